import java.awt.Color;

/**
 * A bomb on cell x,y. cur is its clock: above 20 it waits, at 20 it explodes, from 19 to 1 its
 * flames burn, at 0 it is gone.
 */
class Bomb
{
	int x,y;
	
	boolean yours;
	
	/**
	 * Starts at 40, so 20 counts pass before it reaches 20.
	 */
	int cur=40;
	
	boolean isnew=true;
	
	Group bomb;
	
	public Bomb(int x,int y,boolean yours)
	{
		this.x=x;
		this.y=y;
		this.yours=yours;
		bomb=new Group();
		// A sphere of radius 12 resting on the ground at the centre of cell 0,0.
		bomb.add(ObjectGenerator.kugel(Color.black,25,25,12,12));
		// Cells are 50 wide, so this moves it to cell x,y.
		bomb.transform(x*50,y*50,0);
	}
	
	public void inserted()
	{
		isnew=false;
	}
}
