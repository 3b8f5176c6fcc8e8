/*
 * Holds Polygon objects in a linked list, moves and rotates each of them, and renders them onto an
 * 800 by 600 offscreen image that update copies onto the canvas. Each update clears group flags,
 * rebuilds the PaintGroup list, sorts the groups by entf and projects every vertex through
 * getCoord. Drawing starts only after setOn clears first, and every method that reads or changes
 * the lists is synchronized on the canvas.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class EngineZoomPac3D extends java.awt.Canvas
{
	Thread t;
	ImageFrameZoomPac3D imf;
	Image img;
	Graphics h;
	
	Polygon start,end;
	
	PaintGroup pgstart,pgend;
	
	String status="examplegames.example";
	
	/**
	 * update draws nothing while first is true; setOn is the only place that clears it.
	 */
	boolean first=true,ison=false;
	
	Graphics paintg;
	
	/**
	 * When true, projected y is added to the screen centre rather than subtracted, mirroring the
	 * image vertically.
	 */
	boolean inverse=false;
	
	public EngineZoomPac3D()
	{
		imf=new ImageFrameZoomPac3D();
		img=imf.img;
		h=img.getGraphics();
	}
	
	synchronized public void setOn()
	{
		first=false;
		ison=true;
	}
	
	synchronized public void setOff()
	{
		ison=false;
	}
	
	synchronized public void setInverseOn()
	{inverse=true;}
	
	synchronized public void setInverseOff()
	{inverse=false;}
	
	public synchronized void run()
	{
		
	}
	
	synchronized public void setNotProcessed()
	{
		Polygon next=start;
		while(next!=null)
		{
			if(next.pg!=null)
				next.pg.setNotProcessed();
			next=next.next;
		}
	}
	
	/**
	 * Removes p from the list and from its PaintGroup, updating start or end when p sat at the
	 * head or the tail.
	 */
	synchronized public void remove(Polygon p)
	{
		Polygon next=start;
		Polygon previous=null;
		while(next!=null)
		{
			if(next==p)
			{
				if(next.pg!=null)
					next.pg.remove(next);
				if(previous==null)
					start=next.next;
				if(next.next==null)
					end=previous;
				if(previous!=null)
					previous.next=next.next;
			}
			previous=next;
			next=next.next;
		}
	}
	
	synchronized public void remove(Group g)
	{
		Polygon next=g.start;
		while(next!=null)
		{
			remove(next);
			next=next.grnext;
		}
	}
	
	
	
	synchronized public void move()
	{
		Polygon next=start;
		while(next!=null)
		{
			next.move();
			next=next.next;
		}
	}
	
	synchronized public void rotUp(double rotS)
	{
		Polygon next=start;
		while(next!=null)
		{
			next.rotUp(rotS);
			next=next.next;
		}
	}
	
	synchronized public void rotLeft(double rotS)
	{
		Polygon next=start;
		while(next!=null)
		{
			next.rotLeft(rotS);
			next=next.next;
		}
	}
	
	synchronized public void transform(double dx,double dy,double dz)
	{
		Polygon next=start;
		while(next!=null)
		{
			next.transform(dx,dy,dz);
			next=next.next;
		}
	}
	
	/**
	 * setNotProcessed must run before this, since groups still marked processed are skipped; that
	 * is what keeps a shared group from being listed twice. A polygon with no group gets its own
	 * one-member PaintGroup, kept for later frames.
	 */
	synchronized public void getPaintGroups()
	{
		pgstart=null;
		pgend=null;
		
		Polygon next=start;
		while(next!=null)
		{
			if(next.pg==null)
			{
				next.pg=new PaintGroup();
				next.pg.add(next);
				next.pg.setProcessed();
				addPaintGroup(next.pg);
			}
			else
			{
				if(!next.pg.processed)
				{
					addPaintGroup(next.pg);
					next.pg.setProcessed();
				}
			}
			
			next=next.next;
		}
	}
	
	synchronized public void addPaintGroup(PaintGroup pg)
	{
		pg.next=null;
		if(pgstart==null)
		{
			pgstart=pg;
			pgend=pgstart;
		}
		else
		{
			pgend.next=pg;
			pgend=pgend.next;
		}
	}
	
	public synchronized void add(Polygon g)
	{
		g.next=null;
		if(start==null)
		{
			start=g;
			end=start;
		}
		else
		{
			end.next=g;
			end=end.next;
		}
	}
	
	public synchronized void add(Group g)
	{
		Polygon next=g.start;
		while(next!=null)
		{
			add(next);
			next=next.grnext;
		}
	}
	
	
	
	
	
	/**
	 * Ascending three-way quicksort on entf. Lower values go to the front of smaller, higher
	 * values to the back of greater, and values equal to the pivot to the front of greater. They
	 * are copied back in that order, and only the lower and higher runs recurse. Example: 5,2,5,9
	 * with pivot 2 gives 2,9,5,5, then 2,5,5,9.
	 */
	public static void sort(PaintGroup sort[],int s,int e)
	{
		if(s>=e)
			return;
		
		PaintGroup smaller[]=new PaintGroup[e-s+1];
		PaintGroup greater[]=new PaintGroup[e-s+1];
		
		double mid=sort[(s+e)/2].entf;
		
		int smaller_index=0;
		int greater_index=e-s;
		
		int mid_index=0;
		
		for(int i=s;i<=e;i++)
		{
			if(sort[i].entf<mid)
			{
				smaller[smaller_index]=sort[i];
				smaller_index++;
			}
			else
			{
				if(sort[i].entf>mid)
				{
					greater[greater_index]=sort[i];
					greater_index--;
				}
				else
				{
					greater[mid_index]=sort[i];
					mid_index++;
				}
			}
		}
		
		for(int i=0;i<smaller_index;i++)
			sort[i+s]=smaller[i];
		
		for(int i=0;i<mid_index;i++)
			sort[smaller_index+i+s]=greater[i];
		
		for(int i=e-s;i>greater_index;i--)
			sort[i+s]=greater[i];
		
		sort(sort,s,smaller_index-1+s);
		sort(sort,greater_index+1+s,e);
		
	}
	
	/**
	 * A point π/6 off the xb axis lands half the canvas width from the centre. For width 400 and
	 * yb equal to xb, x is atan(1)/(π/6)·200 = 300. xb is passed through as z.
	 */
	public synchronized Vektor getCoord(Vektor v)
	{
		double xb=v.xb;
		double yb=v.yb;
		double zb=v.zb;
		
		double x,y,z;
		z=xb;
		int wi=getSize().width/2;
		x=Math.atan(yb/xb)/(Math.PI/6)*wi;
		y=Math.atan(zb/xb)/(Math.PI/6)*wi;
		
		return new Vektor(x,y,z);
	}
	
	/**
	 * Left empty: update does all the drawing and calls this only after copying the image.
	 */
	public void paint(Graphics g)
	{
		
	}
	
	public synchronized void update(Graphics g)
	{
		if(first==true)
		return;
		
		h.setColor(Color.white);
		h.fillRect(0,0,800,600);


		// Flags are cleared before grouping, or groups marked during the previous frame would be
		// missing.
		setNotProcessed();
		getPaintGroups();
		PaintGroup next=pgstart;

		int i=0;
		while(next!=null)
		{
			next.getEntf();
			next=next.next;
			i++;
		}

		next=pgstart;
		PaintGroup sort[]=new PaintGroup[i];

		for(int k=0;k<i;k++)
		{
			sort[k]=next;
			next=next.next;
		}

		sort(sort,0,sort.length-1);


		int wi=getSize().width;
		int hi=getSize().height;

		// Runs from the largest entf down to the smallest, so groups with smaller entf are painted
		// over the others.
		for(int l=(sort.length)-1;l>=0;l--)
		{
			Polygon n=sort[l].start;
			while(n!=null)
			{
				Vektor v=n.start;
				if(n.kugel==false)
				{
					java.awt.Polygon h2=new java.awt.Polygon();

					boolean infront=true;

					while(v!=null)
					{
						Vektor f=getCoord(v);
						// Any vertex with z at or below zero keeps the whole polygon from being
						// drawn.
						if(f.z<=0)
							infront=false;
						if(inverse==false)
							h2.addPoint((int)(wi/2+f.x),(int)(hi/2-f.y));
						else
							h2.addPoint((int)(wi/2+f.x),(int)(hi/2+f.y));
						v=v.next;
					}

					if(infront==true)
					{
						h.setColor(n.col);
						h.fillPolygon(h2);
						// This is a reference comparison, so the outline is drawn unless rcol and
						// col are the same Color object.
						if(n.col!=n.rcol)
						{
							h.setColor(n.rcol);
							h.drawPolygon(h2);
						}
					}
				}
				else
				{
					Vektor f=getCoord(v);
					if(f.z>0)
					{
						// The group's entf sets the size, not the point's z, and truncation before
						// doubling keeps r even.
						int r=(int)(Math.atan(n.radius/sort[l].entf)/(Math.PI/6)*wi/2)*2;
						h.setColor(n.col);
					if(inverse==false)
						h.fillOval(wi/2-r/2+(int)(f.x),hi/2-r/2-(int)(f.y),r,r);
					else
						h.fillOval(wi/2-r/2+(int)(f.x),hi/2-r/2+(int)(f.y),r,r);
					}

				}
				n=n.gnext;
			}
		}

		h.setColor(Color.blue);
		h.drawString(status,10,90);

		g.drawImage(img,0,0,this);
		paintg=g;
		paint(paintg);
	}
	
	synchronized public void setStatus(String s)
	{
		status=s;
	}
	
	
}
