/*
 * Runs Planetris in a 400 by 440 frame filled by a SpaceCanvasPlanetris, then opens a
 * PDialogPlanetris. Closing the window exits the program, and key presses and key actions are
 * passed to the canvas.
 */
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;

public class PlanetrisApplication extends Frame {

    Label l;

    SpaceCanvasPlanetris sc;

	private static final long serialVersionUID = -4112861432632531062L;

	
    public PlanetrisApplication() {
        super("Nova Games Planetris Application");
        pack();
        resize(400, 440);
        l = new Label();
        sc = new SpaceCanvasPlanetris();
        add(sc);
        add(l);
        sc.reshape(0,0,400,440);
        show();
        (new PDialogPlanetris(this)).show();
    }


    public static void main(String[] argv) {

        new PlanetrisApplication();
    }

    /**
     * Keys reach the canvas through process, which skips them while sc is null; returning false
     * keeps default handling.
     */
    public boolean handleEvent(Event e) {
        if (e.id == Event.WINDOW_DESTROY) {
            System.exit(0);
        }
        if ((e.id == Event.KEY_PRESS) || (e.id == Event.KEY_ACTION)) {
            process(e.key);
        }
        return false;
    }

    public void process(int key) {
        if (sc != null) {
            sc.process(key);
        }
    }
}
