/**
 * A star of SpaceBomber; 5-m is the size of its dot.
 */
class Veks {
	double x;
	double y;
	double z;
	int m;
	/**
	 * m is stored as given and never checked.
	 */
	public Veks(double x,double y,double z,int m) {
		this.x=x;
		this.y=y;
		this.z=z;
		this.m=m;
	}
}
