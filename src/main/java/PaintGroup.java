/**
 * Polygons that the engine sorts and paints as one, chained over gnext. next links the engine's
 * list of paint groups, which it rebuilds each frame.
 */
class PaintGroup
{
	Polygon start;
	
	PaintGroup next;
	
	boolean processed;
	
	double entf;
	
	public void add(Polygon p)
	{
		// Adds at the head, so the chain runs newest first.
		p.pg=this;
		p.gnext=start;
		start=p;
	}
	
	public void remove(Polygon p)
	{
		if(start==p)
			start=p.gnext;
		// Also runs after the head is unlinked and relinks any other place where p appears.
		for(Polygon n=start;n!=null;n=n.gnext)
			if(n.gnext==p)
				n.gnext=p.gnext;
		// Clearing gnext and pg lets p join another group without dragging this chain along.
		p.gnext=null;
		p.pg=null;
	}
	
	public void setProcessed()
	{
		processed=true;
	}
	
	public void setNotProcessed()
	{
		processed=false;
	}
	
	/**
	 * Distance from the eye, the origin of the snapshot, to the centre of the group's points; 0
	 * for a group without points.
	 */
	public double getEntf()
	{
		double x=0,y=0,z=0;
		int n=0;
		for(Polygon p=start;p!=null;p=p.gnext)
			for(Vektor v=p.start;v!=null;v=v.next)
			{
				x+=v.xb;
				y+=v.yb;
				z+=v.zb;
				n++;
			}
		if(n>0)
			entf=Math.sqrt(x*x+y*y+z*z)/n;
		else
			entf=0;
		return entf;
	}
}
