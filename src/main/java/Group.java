import java.awt.Color;

/**
 * A model made of polygons, chained over grnext in the order they were added.
 */
class Group
{
	Polygon start,end;
	
	public void add(Polygon p)
	{
		// end is only read once start is set, so the first add just fills both.
		if(start==null)
			start=p;
		else
			end.grnext=p;
		end=p;
	}
	
	public void transform(double dx,double dy,double dz)
	{
		for(Polygon p=start;p!=null;p=p.grnext)
			p.transform(dx,dy,dz);
	}
	
	public void rotLeft(double w)
	{
		for(Polygon p=start;p!=null;p=p.grnext)
			p.rotLeft(w);
	}
	
	/**
	 * Polygons whose colour equals from take to.
	 */
	public void change(Color from,Color to)
	{
		for(Polygon p=start;p!=null;p=p.grnext)
			if(p.col.equals(from))
				p.col=to;
	}
}
