import java.awt.Color;

/**
 * A polygon of the 3D engine, owning its chain of points from start, or a sphere (kugel) with its
 * centre in start. next links the engine's list, grnext its Group, gnext its PaintGroup.
 */
class Polygon
{
	Vektor start,end;
	
	Polygon next,grnext,gnext;
	
	PaintGroup pg;
	
	boolean kugel=false;
	
	double radius;
	
	Color col,rcol;
	
	public Polygon(Color col,Color rcol)
	{
		this.col=col;
		this.rcol=rcol;
	}
	
	public void add(Vektor v)
	{
		// end is only read once start is set.
		if(start==null)
			start=v;
		else
			end.next=v;
		end=v;
	}
	
	/**
	 * Takes the snapshot that painting reads.
	 */
	public void move()
	{
		// Only move() copies x,y,z into xb,yb,zb, so any change made after it only shows at the
		// next move().
		for(Vektor v=start;v!=null;v=v.next)
		{
			v.xb=v.x;
			v.yb=v.y;
			v.zb=v.z;
		}
	}
	
	public void transform(double dx,double dy,double dz)
	{
		for(Vektor v=start;v!=null;v=v.next)
		{
			v.x+=dx;
			v.y+=dy;
			v.z+=dz;
		}
	}
	
	/**
	 * Turns about the z axis by w, x towards y.
	 */
	public void rotLeft(double w)
	{
		// cos and sin are taken once for all the points.
		double c=Math.cos(w),s=Math.sin(w);
		for(Vektor v=start;v!=null;v=v.next)
		{
			// x is kept aside because the new y needs the old x. With w=pi/2, (1,0) becomes (0,1).
			double x=v.x*c-v.y*s;
			v.y=v.x*s+v.y*c;
			v.x=x;
		}
	}
	
	/**
	 * Turns in the x/z plane by w, x towards z.
	 */
	public void rotUp(double w)
	{
		double c=Math.cos(w),s=Math.sin(w);
		for(Vektor v=start;v!=null;v=v.next)
		{
			// The old x is kept the same way. With w=pi/2, (1,0,0) becomes (0,0,1).
			double x=v.x*c-v.z*s;
			v.z=v.x*s+v.z*c;
			v.x=x;
		}
	}
}
