import java.awt.Color;

/**
 * Builds the models of the maze games. Each call gives a new Group in one cell's space: x and y
 * from 0 to 50, the ground at z=0.
 */
class ObjectGenerator
{
	/**
	 * A polygon through the points given as x,y,z triples.
	 */
	static Polygon poly(Color col,Color rcol,double[] p)
	{
		// p must hold whole x,y,z triples, or the last read throws ArrayIndexOutOfBoundsException.
		Polygon pol=new Polygon(col,rcol);
		for(int i=0;i<p.length;i+=3)
			pol.add(new Vektor(p[i],p[i+1],p[i+2]));
		return pol;
	}
	
	static Polygon kugel(Color col,double x,double y,double z,double radius)
	{
		// A sphere is one point, its centre, with a radius, and it has no separate edge colour.
		Polygon pol=new Polygon(col,col);
		pol.kugel=true;
		pol.radius=radius;
		pol.add(new Vektor(x,y,z));
		return pol;
	}
	
	/**
	 * A box without its bottom: four sides and the top.
	 */
	static Group box(Color col,Color rcol,double x0,double y0,double x1,double y1,double z1)
	{
		Group g=new Group();
		g.add(poly(col,rcol,new double[] {x0,y0,0, x1,y0,0, x1,y0,z1, x0,y0,z1}));
		g.add(poly(col,rcol,new double[] {x1,y0,0, x1,y1,0, x1,y1,z1, x1,y0,z1}));
		g.add(poly(col,rcol,new double[] {x1,y1,0, x0,y1,0, x0,y1,z1, x1,y1,z1}));
		g.add(poly(col,rcol,new double[] {x0,y1,0, x0,y0,0, x0,y0,z1, x0,y1,z1}));
		g.add(poly(col,rcol,new double[] {x0,y0,z1, x1,y0,z1, x1,y1,z1, x0,y1,z1}));
		return g;
	}
	
	public static Group getBoden()
	{
		Group g=new Group();
		g.add(poly(new Color(170,200,140),new Color(120,150,100),new double[] {0,0,0, 50,0,0, 50,50,0, 0,50,0}));
		return g;
	}
	
	public static Group getSoftStone()
	{
		// 5 in from each edge and 35 high, so it sits inside its cell.
		return box(new Color(200,140,80),new Color(120,80,40),5,5,45,45,35);
	}
	
	public static Group getHardStone()
	{
		// Fills the whole cell, 50 on every side.
		return box(Color.gray,Color.darkGray,0,0,50,50,50);
	}
	
	/**
	 * A pyramid of flames: its four sides and its base.
	 */
	public static Group getExplosion()
	{
		Group g=new Group();
		Color c=Color.orange;
		// The base is at z=1, just above the ground at z=0.
		g.add(poly(c,Color.red,new double[] {0,0,1, 50,0,1, 25,25,40}));
		g.add(poly(c,Color.red,new double[] {50,0,1, 50,50,1, 25,25,40}));
		g.add(poly(c,Color.red,new double[] {50,50,1, 0,50,1, 25,25,40}));
		g.add(poly(c,Color.red,new double[] {0,50,1, 0,0,1, 25,25,40}));
		g.add(poly(c,Color.red,new double[] {0,0,1, 50,0,1, 50,50,1, 0,50,1}));
		return g;
	}
	
	public static Group getPlayer()
	{
		Group g=box(Color.blue,Color.black,15,15,35,35,30);
		// The head's centre at 38 minus its radius 8 meets the body's top at 30.
		g.add(kugel(Color.pink,25,25,38,8));
		return g;
	}
	
	/**
	 * Centred on (25,25,25), its eyes to the front, +x.
	 */
	public static Group getGegner()
	{
		Group g=box(Color.red,Color.black,10,10,40,40,45);
		// Lifts the body to run from z=5 to z=50.
		g.transform(0,0,5);
		// The eyes at x=42 stand just out of the front face at x=40.
		g.add(kugel(Color.white,42,18,35,4));
		g.add(kugel(Color.white,42,32,35,4));
		return g;
	}
	
	/**
	 * Centred on (25,25,25), its face to the front, -y. c1 body, c2 eyes, c3 mouth, c4 cap.
	 */
	public static Group getPac(Color c1,Color c2,Color c3,Color c4)
	{
		Group g=new Group();
		g.add(kugel(c1,25,25,25,18));
		// The body reaches y=25-18=7, so the eyes sit on its front.
		g.add(kugel(c2,19,7,32,3));
		g.add(kugel(c2,31,7,32,3));
		// At y=6 the mouth lies one unit in front of the body.
		g.add(poly(c3,c3,new double[] {17,6,22, 33,6,22, 25,6,15}));
		g.add(kugel(c4,25,25,45,6));
		return g;
	}
	
	public static Group getKugel1()
	{
		Group g=new Group();
		g.add(kugel(Color.yellow,25,25,15,5));
		return g;
	}
	
	public static Group getKugel2()
	{
		Group g=new Group();
		g.add(kugel(Color.magenta,25,25,20,12));
		return g;
	}
}
