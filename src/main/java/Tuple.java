//Punkt-Punkt Linie
class Tuple {
	Vector a;
	Vector b;
	public Tuple(Vector a,Vector b) {
		this.a=a;
		this.b=b;
	}
	public void translate(double x,double y,double z) {
		a.translate(x,y,z);
		b.translate(x,y,z);
	}
	public void rotRight(double winkel) {
		a.rotRight(winkel);
		b.rotRight(winkel);
	}
	public void rotDown(double winkel) {
		a.rotDown(winkel);
		b.rotDown(winkel);
	}
	/**
	 * Depth key for sorting: the mean of the two endpoints' distances from the origin, so
	 * distances 3 and 5 give 4.
	 */
	public double entf() { return (a.entf()+b.entf())/2; }
}
