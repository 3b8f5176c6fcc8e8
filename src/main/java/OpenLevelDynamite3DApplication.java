/*
 * Shows a list of level names read line by line from levs.ini. When open is pressed with a line
 * selected, it hides the list panel and adds a Dynamite3D for that level in its place. handleEvent
 * only sets startb; a background thread polls it every 100 ms, repaints and performs the swap. Key
 * presses are passed to the game's keycode once the game exists.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OpenLevelDynamite3DApplication extends Frame implements Runnable
{
	Label la;
	List l;
	Thread t;
	Button b;
	boolean startb=false;
	
	/**
	 * Set by the constructor. getImage reads its toolkit, so calling getImage before that ends in
	 * the catch and returns null.
	 */
	static OpenLevelDynamite3DApplication app;
	
	Panel p1;
	Dynamite3D dyn;
	
	public OpenLevelDynamite3DApplication()
	{
		super("Dynamite3D Application");
		
		pack();
		app=this;
		setLayout(null);
		
		la=new Label("Dynamite3D");
		add(la);
		la.reshape(10,40,200,27);
		
		resize(440,520);
		
		setLayout(null);
		
		l=new List();
		b=new Button("open");
		
		p1=new Panel();
		p1.setLayout(null);
		add(p1);
		p1.reshape(0,80,400,400);
		
		p1.add(l);
		p1.add(b);
		
		l.reshape(10,40,380,300);
		b.reshape(10,350,380,27);
		
		show();
		
		readLevelList();
		
		requestFocus();
		
		
		
		t=new Thread(this);
		t.start();
		
		
	}
	
	public void run()
	{
		while(true)
		{
			try
			{
				repaint();
			
				Thread.sleep(100);
			
				if(startb==true)
				{
					startb=false;
				
					int ix=l.getSelectedIndex();
					if(ix!=-1)
					{
						String st=l.getItem(ix);
						la.setText("Dynamite3D: "+st);
					
						p1.hide();
						dyn=new Dynamite3D(this,st);
						add(dyn);
						dyn.reshape(0,80,400,400);
						requestFocus();
					}
				}
			}
			catch(Exception e)
			{
				// If opening the level fails, its message is shown and the list panel comes back.
				la.setText(e.getMessage());
				p1.show();
			}
		}
	}
	
	public static void main(String args[])
	{
		new OpenLevelDynamite3DApplication();
	}
	
	public boolean handleEvent(Event e)
	{
		if(e.id==Event.WINDOW_DESTROY)
			System.exit(0);
		if(e.id==Event.ACTION_EVENT)
		{
			if(e.target==b)
				startb=true;
		}
		if((e.id==Event.KEY_PRESS)||(e.id==Event.KEY_ACTION))
		{
			if(dyn!=null)
				dyn.keycode=e.key;
		}
		
		// Returning false lets AWT continue its default handling for every event.
		return false;
	}
	
	
	public static InputStream getInputStream(String name)
	{
		try
		{
			return new FileInputStream(name);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			return null;
		}
	}
	
	public static Image getImage(String name)
	{
		try
		{
			return app.getToolkit().getImage(name);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public void readLevelList()
	{
		try
		{
			// Any failure is swallowed, leaving whatever lines were already added in the list.
			InputStream in=getInputStream("levs.ini");
			BufferedReader reader=new BufferedReader(new InputStreamReader(in));
			String line="";
				
			while((line=reader.readLine())!=null)
			{
				l.addItem(line);
			}
			
			in.close();
		}
		catch(Exception e)
		{}
	}
	
	
}
