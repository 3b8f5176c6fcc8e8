/**
 * A point of the 3D engine. x, y, z are moved by the game; xb, yb, zb are the snapshot that
 * move() takes and that the engine paints from. next chains the points of one polygon.
 */
class Vektor
{
	double x,y,z;
	
	double xb,yb,zb;
	
	Vektor next;
	
	/**
	 * xb, yb and zb stay 0 until the Polygon's move() copies them.
	 */
	public Vektor(double x,double y,double z)
	{
		this.x=x;
		this.y=y;
		this.z=z;
	}
}
