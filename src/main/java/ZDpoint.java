/**
 * A point on the screen, a background star.
 */
class ZDpoint {
	int x;
	int y;
	/**
	 * Screen pixels, not world coordinates.
	 */
	public ZDpoint(int x,int y) {
		this.x=x;
		this.y=y;
	}
}
