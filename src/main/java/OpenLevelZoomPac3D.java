/*
 * Lists level names read line by line from lev.ini. When open is pressed with a selection, it
 * hides the list panel and adds a ZoomPac3D for that level, filling the frame. handleEvent only
 * sets startb; a background thread checks it every 100 ms and performs the swap.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.FileInputStream;

public class OpenLevelZoomPac3D extends Frame implements Runnable
{
	Label la;
	List l;
	Thread t;
	Button b;
	Panel p;
	
	ZoomPac3D zp;
	
	boolean startb=false;
	
	public OpenLevelZoomPac3D()
	{
		super("ZoomPac3D Open Level");
		
		pack();
		
		resize(400,480);
		
		setLayout(null);
		
		la=new Label("ZoomPac3D Open Level");
		
		l=new List();
		
		b=new Button("open");
		
		p=new Panel();
		
		p.setLayout(null);
		
		p.add(la);
		p.add(l);
		p.add(b);
		
		la.reshape(10,40,380,27);
		l.reshape(10,70,380,270);
		b.reshape(10,350,380,27);
		
		add(p);
		
		p.reshape(0,40,400,400);
		
		p.show();
		
		show();
		
		readLevelList();
		
		t=new Thread(this);
		t.start();
		
		
	}
	
	public void run()
	{
		while(true)
		{
			try
			{
				Thread.sleep(100);
			
				if(startb==true)
				{
					startb=false;
				
					int ix=l.getSelectedIndex();
					if(ix!=-1)
					{
						String st=l.getSelectedItem();
					
						p.hide();
						zp=new ZoomPac3D(this,st);
						add(zp);
						zp.reshape(0,0,400,440);
						// The game takes focus itself, because this frame forwards no key events.
						zp.requestFocus();
					}
				}
			}
			catch(Exception e)
			{
				// On failure the message goes to the label, which sits inside p, and p is shown
				// again.
				la.setText(e.getMessage());
				p.show();
			}
		}
	}
	
	public static void main(String args[])
	{
		new OpenLevelZoomPac3D();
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
		
		return false;
	}
	
	public void readLevelList()
	{
		try
		{
			FileInputStream in=new FileInputStream("lev.ini");
			DataInputStream reader=new DataInputStream(in);
				
			String line="";
				
			while((line=reader.readLine())!=null)
			{
				l.addItem(line);
			}
			
			reader.close();
			in.close();
		}
		catch(Exception e)
		{
			// Read errors are printed, and lines already read stay in the list.
			e.printStackTrace(System.out);
		}
	}
	
	
}
