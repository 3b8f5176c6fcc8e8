/**
 * A 3D point or direction changed in place: shifted, rotated about the origin in the x-y plane
 * (rotRight) or the x-z plane (rotDown), with entf() giving its length.
 */
class Vector {
		double x;
		double y;
		double z;
		public Vector(double x, double y, double z) {
			this.x=x;
			this.y=y;
			this.z=z;
		}
		public void translate(double x, double y, double z) {
			this.x+=x;
			this.y+=y;
			this.z+=z;
		}
		public void rotRight(double winkel) {
			if ((x!=0)||(y!=0)) {
			    // atan covers only half the circle, so π is added for negative x; (-1, 1) gives
			    // -π/4+π = 3π/4.
			    double omgr=Math.atan(y/x);
			    if (x<0) omgr+=Math.PI;
			    omgr+=winkel;
			    double r=Math.sqrt(x*x+y*y);
			    x=r*Math.cos(omgr);
			    y=r*Math.sin(omgr);
			}
		}
		public void rotDown(double winkel) {
			if ((x!=0)||(z!=0)) {
			    double omgr=Math.atan(z/x);
			    if (x<0) omgr+=Math.PI;
			    omgr+=winkel;
			    double r=Math.sqrt(x*x+z*z);
			    x=r*Math.cos(omgr);
			    z=r*Math.sin(omgr);
			}
		}
		public double entf() { return Math.sqrt(x*x+y*y+z*z); }
	}
