/*
 * Keeps Polygon objects in a linked list, applies move, rotation and translation to each, and
 * draws them onto an 800 by 600 offscreen image that update then copies to the canvas. On each
 * frame, update clears the group flags, rebuilds the PaintGroup list, sorts it by entf and
 * projects every vertex with getCoord. Nothing is drawn until setOn clears first, and every method
 * that touches the lists is synchronized on the canvas.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class EngineDynamite3D extends java.awt.Canvas
{
	Thread t;
	ImageFrameDynamite3D imf;
	Image img;
	Graphics h;
	
	Polygon start,end;
	
	PaintGroup pgstart,pgend;
	
	String status="examplegames.example";
	
	/**
	 * While first is true, update returns at once; only setOn clears it.
	 */
	boolean first=true,ison=false;
	
	Graphics paintg;
	
	/**
	 * When true, projected y is added to the centre instead of subtracted, which flips the picture
	 * vertically.
	 */
	boolean inverse=false;

	private static final long serialVersionUID = -3248559261959425469L;
	
	public EngineDynamite3D()
	{
		imf=new ImageFrameDynamite3D();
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
	 * Unlinks p and drops it from its PaintGroup, moving start or end when p was the head or the
	 * tail.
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
	 * Needs setNotProcessed to have run first, because a group already marked processed is
	 * skipped; this is how a shared group gets listed once. A polygon with no group gets a
	 * one-member PaintGroup that stays attached for later frames.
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
	 * Three-way quicksort by entf, ascending. Smaller values fill smaller from the front, larger
	 * ones fill greater from the back, and pivot-equal ones fill greater from the front. The runs
	 * are copied back in that order, and only the outer two recurse. Example: 5,2,5,9 with pivot 2
	 * becomes 2,9,5,5, then 2,5,5,9.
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
	 * An angle of π/6 off the xb axis maps to half the canvas width. With width 400 and yb equal
	 * to xb, x is atan(1)/(π/6)·200 = 300. xb is returned as z.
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
	
	public synchronized void paint(Graphics g)
	{
		;
	}
	
	public synchronized void update(Graphics g)
	{
		if(first==true)
		return;
		
		h.setColor(Color.white);
		h.fillRect(0,0,800,600);
		
		
		// Flags must be cleared first, or groups marked in the last frame would be left out of the
		// new list.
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
		
		// Goes from the largest entf down, so groups with smaller entf are painted last and cover
		// the rest.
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
						// A single vertex at or behind z zero hides the whole polygon.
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
						// Colors are compared by reference, so an outline is drawn unless rcol is
						// the same object as col.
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
						// The size comes from the group's entf, not the point's z, and is
						// truncated before doubling, so r is always even.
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
