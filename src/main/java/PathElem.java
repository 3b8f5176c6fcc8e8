/**
 * A cell of the breadth-first search; fore is the cell it was reached from.
 */
class PathElem
{
	int x,y;
	
	PathElem fore,next;
	
	/**
	 * fore is null for the cell the search starts from.
	 */
	public PathElem(int x,int y,PathElem fore)
	{
		this.x=x;
		this.y=y;
		this.fore=fore;
	}
}
