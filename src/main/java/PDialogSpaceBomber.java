/*
 * Shows the SpaceBomber intro window: a text area with the game's instructions and a Start button,
 * laid out by absolute bounds. Dismissing the window, by Start or by closing it, hides it and
 * starts the owning application's canvas through pt.sc.start().
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;

class PDialogSpaceBomber extends Dialog {

    Label a;

    Label l;

    Button but;

    SpaceBomberApplication pt;

    TextArea ta;

    private static final long serialVersionUID = -3597286250272604037L;


    public PDialogSpaceBomber(SpaceBomberApplication pt) {
        super(new Frame());
        setTitle("SpaceBomber");
        this.pt = pt;
        resize(340, 360);
        setLayout(null);
        l = new Label("");
        but = new Button("Start");
        ta = new TextArea("Space Bomber 3D\n");
        ta.appendText("(c) Nova Games 2003\n");
        ta.appendText("You fly through space and have to\n");
        ta.appendText("bomb asteroids. \n");
        ta.appendText("Move your spacecraft with the cursor keys.  \n");
        ta.appendText("Press DELETE to shoot, ENTER to restart. \n");
        ta.appendText("http://www.novagames.example");
        add(ta);
        add(but);
        add(l);
        ta.reshape(10, 30, 280, 200);
        but.reshape(10, 240, 100, 27);
    }


    /**
     * Start and window-close lead to the same result, so the game starts however the window is
     * dismissed. Returning false leaves the event to default handling.
     */
    public boolean handleEvent(Event e) {
        if (e.id == Event.ACTION_EVENT) {
            if (e.target == but) {
                hide();
                pt.sc.start();
            }
        }
        if (e.id == Event.WINDOW_DESTROY) {
            hide();
            pt.sc.start();
        }
        return false;
    }
}
