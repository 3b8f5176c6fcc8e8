import java.awt.Color;

/**
 * A ball of Planetris (a sphere drawn with stripes) or an asteroid of SpaceBomber (an ellipsoid of
 * quads). punkte holds the points of its stripes or quads, each owned by one of them.
 */
class Ball {
	Vector kern=new Vector(0,0,0);
	Tuple[] stripes=new Tuple[0];
	Quartle[] surface=new Quartle[0];
	Vector[] punkte;
	//wie viele kugeln sie noch nehmen kann: 3 grau, 2 blau, 1 gruen, 0 gelb
	int col;
	Color colo;
	int hits;
	Vector flugdir=new Vector(0,0,0);
	double linksrot;
	double untenrot;
	boolean fading=false;
	boolean getroffen=false;
	/**
	 * d is the diameter; col indexes farbe, so it must be 0 to 3.
	 */
	public Ball(int d,int col) {
		this.col=col;
		colo=farbe(col);
		double r=d/2.0;
		//3 grosskreise aus je 31 stripes
		stripes=new Tuple[93];
		// Two points per stripe, none shared with a neighbour, so 93 stripes need 186 points.
		punkte=new Vector[186];
		for (int i=0; i<93; i++) {
			double w1=2*Math.PI*(i%31)/31;
			double w2=2*Math.PI*(i%31+1)/31;
			punkte[2*i]=kreis(i/31,r*Math.cos(w1),r*Math.sin(w1));
			punkte[2*i+1]=kreis(i/31,r*Math.cos(w2),r*Math.sin(w2));
			stripes[i]=new Tuple(punkte[2*i],punkte[2*i+1]);
		}
	}
	public Ball(double a,double b,double c,int col) {
		this.col=col;
		colo=farbe(col);
		//16 rundherum, 9 von pol zu pol
		surface=new Quartle[144];
		// Four points per quad, none shared, so 144 quads need 576 points.
		punkte=new Vector[576];
		for (int i=0; i<144; i++) {
			int k=i%16;
			int j=i/16;
			for (int e=0; e<4; e++) {
				// Corners e=0..3 go (k,j), (k+1,j), (k+1,j+1), (k,j+1), so a, b, c, d run round
				// the quad.
				double theta=2*Math.PI*(k+((e==1)||(e==2)?1:0))/16;
				// For j=0 both upper corners have phi=0 and meet at (0,0,c), so the quads at the
				// poles are triangles.
				double phi=Math.PI*(j+(e>=2?1:0))/9;
				punkte[4*i+e]=new Vector(a*Math.sin(phi)*Math.cos(theta),b*Math.sin(phi)*Math.sin(theta),c*Math.cos(phi));
			}
			surface[i]=new Quartle(punkte[4*i],punkte[4*i+1],punkte[4*i+2],punkte[4*i+3],colo);
		}
	}
	/**
	 * Any col outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	static Color farbe(int col) {
		Color[] farben={Color.yellow,Color.green,Color.blue,Color.gray};
		return farben[col];
	}
	/**
	 * Plane 0 is x/y, plane 1 is x/z, and any other value gives y/z.
	 */
	static Vector kreis(int ebene,double u,double v) {
		if (ebene==0) return new Vector(u,v,0);
		if (ebene==1) return new Vector(u,0,v);
		return new Vector(0,u,v);
	}
	/**
	 * Moves the points with kern, so the shape is kept while its centre lands on the origin.
	 */
	public void nullify() {
		translate(-kern.x,-kern.y,-kern.z);
	}
	/**
	 * flugdir is left alone because it is a direction, not a place.
	 */
	public void translate(double x,double y,double z) {
		kern.translate(x,y,z);
		for (int i=0; i<punkte.length; i++)
			punkte[i].translate(x,y,z);
	}
	//dreht die ganze kugel um den betrachter, mit ihrer flugrichtung
	public void rotRight(double winkel) {
		kern.rotRight(winkel);
		flugdir.rotRight(winkel);
		for (int i=0; i<punkte.length; i++)
			punkte[i].rotRight(winkel);
	}
	public void rotDown(double winkel) {
		kern.rotDown(winkel);
		flugdir.rotDown(winkel);
		for (int i=0; i<punkte.length; i++)
			punkte[i].rotDown(winkel);
	}
	//dreht die kugel um ihren kern
	public void leftturn(double winkel) {
		// Each point is turned about kern, which itself stays put; flugdir keeps its direction.
		for (int i=0; i<punkte.length; i++) {
			punkte[i].translate(-kern.x,-kern.y,-kern.z);
			punkte[i].rotRight(winkel);
			punkte[i].translate(kern.x,kern.y,kern.z);
		}
	}
	public void downturn(double winkel) {
		for (int i=0; i<punkte.length; i++) {
			punkte[i].translate(-kern.x,-kern.y,-kern.z);
			punkte[i].rotDown(winkel);
			punkte[i].translate(kern.x,kern.y,kern.z);
		}
	}
}
