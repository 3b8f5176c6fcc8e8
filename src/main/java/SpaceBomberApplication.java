/*
 * Runs SpaceBomber in a 400 by 440 frame holding one SpaceCanvas and shows the PDialogSpaceBomber
 * intro, whose dismissal starts the canvas. Key events go to the canvas through sc.process(this,
 * key). process maps the arrow keys to 4-degree rotations, DELETE to a shot and ENTER to a fresh
 * canvas. The static app2 refers to the most recently constructed frame, which getImage depends
 * on.
 */
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.io.FileInputStream;
import java.io.InputStream;

public class SpaceBomberApplication extends Frame {

    Label l;

    SpaceCanvas sc;

    boolean b;

	private static final long serialVersionUID = -2928313113523705241L;
	
    static SpaceBomberApplication app2;

    public SpaceBomberApplication() {
        super("SpaceBomber Application");
        pack();
        app2 = this;
        resize(400, 440);
        setLayout(null);
        l = new Label();
        sc = new SpaceCanvas();
        add(sc);
        add(l);
        sc.reshape(0, 0, 400, 440);
        show();
        if (!b) {
            (new PDialogSpaceBomber(this)).show();
        }
        b = true;
    }


    /**
     * Returns null when the file cannot be opened, after printing the stack trace to standard
     * output.
     */
    public static InputStream getInputStream(String fn) {
        try {
            return new FileInputStream(fn);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return null;
    }


    /**
     * Uses app2's toolkit, so it needs a frame constructed first; any exception, including a null
     * app2, is swallowed and yields null.
     */
    public static Image getImage(String name) {
        try {
            return app2.getToolkit().getImage(name);
        } catch (Exception e) {
        }
        return null;
    }


    public static void main(String[] argv) {
        new SpaceBomberApplication();
    }


    public boolean handleEvent(Event e) {
        if (e.id == Event.WINDOW_DESTROY) {
            System.exit(0);
        }
        if ((e.id == Event.KEY_PRESS) || (e.id == Event.KEY_ACTION)) {
            if (sc != null) {
                sc.process(this, e.key);
            }
        }
        return false;
    }


    public void process(int key) {
        if (key == Event.LEFT) {
            // Math.PI / 180 * 4 converts 4 degrees to radians, about 0.0698; the opposite key uses
            // the negative.
            sc.rotl(Math.PI / 180 * 4);
        }
        if (key == Event.RIGHT) {
            sc.rotl(Math.PI / 180 * -4);
        }
        if (key == Event.UP) {
            sc.rotu(Math.PI / 180 * 4);
        }
        if (key == Event.DOWN) {
            sc.rotu(Math.PI / 180 * -4);
        }
        // Restarts by replacing the canvas: the old one's running flag is cleared and it is
        // removed, then a new one is placed at the same bounds and started. Focus returns to the
        // frame so key events keep reaching it.
        if ((key == Event.ENTER) || (key == 0x0d)) {
            sc.running = false;
            remove(sc);
            sc = new SpaceCanvas();
            add(sc);
            sc.reshape(0, 0, 400, 440);
            sc.start();
            requestFocus();
        }
        if (key == Event.DELETE) {
            sc.newShot();
        }
    }
}
