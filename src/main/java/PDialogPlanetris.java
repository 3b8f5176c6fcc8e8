/*
 * Shows the Planetris instructions and a Start button while the game is paused, because the
 * constructor sets pt.sc.halted. Closing the dialog or pressing Start hides it, clears halted,
 * calls pt.sc.start and returns focus to pt.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;

class PDialogPlanetris extends Dialog
{
	Label title;
	Button but;
	Label message;
	TextArea ta;

	PlanetrisApplication pt;
	private static final long serialVersionUID = -4298829028471683230L;

	public PDialogPlanetris(PlanetrisApplication pt)
	{
		// The owner is a new Frame created just for this dialog.
		super(new Frame());
		setTitle("Planetris");
		this.pt=pt;
		resize(360,400);
		message=new Label("");
		but=new Button("Start");
		ta=new TextArea("Planetris 3D\n");
		ta.appendText("(c) Example Games 2003\n");
		ta.appendText("Turn your balls with the cursor keys\n");
		ta.appendText("and connect them with colliding balls. \n");
		ta.appendText("Gray balls can be connected with 3 other \n");
		ta.appendText("balls, blue balls with 2 and green balls with 1,\n");
		ta.appendText("yellow balls cannot be connected with \n");
		ta.appendText("further balls. Press ENTER to restart. \n");
		ta.appendText("http://www.examplegames.example");
		add(ta);
		add(but);
		add(message);
		ta.reshape(10,30,280,200);
		but.reshape(10,240,100,27);
		// Pauses the game while the instructions are up; handleEvent undoes this.
		pt.sc.halted=true;
	}
	
	public boolean handleEvent(Event e)
	{
		if((e.id==Event.WINDOW_DESTROY)||((e.id==Event.ACTION_EVENT)&&(e.target==but)))
		{
			setVisible(false);
			pt.sc.halted=false;
			pt.sc.start();
			pt.requestFocus();
		}
		return false;
	}
}
