import java.awt.Color;

//Viereck der Oberflaeche, Ecken a, b, c, d der Reihe nach; eine Linie a-b mit zwei Ecken mehr
class Quartle extends Tuple {
	Vector c;
	Vector d;
	Color colo;
	public Quartle(Vector a,Vector b,Vector c,Vector d,Color colo) {
		super(a,b);
		this.c=c;
		this.d=d;
		this.colo=colo;
	}
	//entfernung der mitte vom betrachter
	public double entf() { return getMid().entf(); }
	public Vector getMid() {
		// A new vector each call, so changing it leaves the corners alone.
		return new Vector((a.x+b.x+c.x+d.x)/4,(a.y+b.y+c.y+d.y)/4,(a.z+b.z+c.z+d.z)/4);
	}
	/**
	 * Distance from the centre to the farthest corner.
	 */
	public double radi() {
		// Example: a square of side 2 gives sqrt(2).
		Vector m=getMid();
		double r=0;
		Vector[] e={a,b,c,d};
		for (int i=0; i<4; i++) {
			double dx=e[i].x-m.x, dy=e[i].y-m.y, dz=e[i].z-m.z;
			r=Math.max(r,Math.sqrt(dx*dx+dy*dy+dz*dz));
		}
		return r;
	}
}
