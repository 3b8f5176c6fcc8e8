/**
 * Moves one enemy across a 30 by 18 tile grid. The constructor places the enemy group at tile (x,
 * y) scaled by 50. Each newpath call runs a breadth-first search from that tile over free cells
 * (level value 0), stops after 25 dequeued cells, and takes the last cell dequeued as the
 * destination. The route becomes pixel points, four per tile step, stored start-first in xpoint
 * and ypoint with a turn per point in drive. x and y then move to the destination, so the next
 * call continues from there. The next field lets PathPath chain Path objects.
 */
class Path {
    int cur;

    Path next;

    int[] xpoint = new int[0];

    int[] ypoint = new int[0];

    int[][] level;

    int x;

    int y;

    boolean active;

    Group gegner;

    boolean first = true;
    
    /**
     * The eighth-turns the enemy makes at point i before it moves on to point i+1: +4 or -4 a
     * quarter turn, 8 back, 0 straight on.
     */
    int[] drive = new int[0];

    /**
     * The way the enemy faces, as ZoomPac3D's direction: 0 +x, 1 +y, 2 -x, 3 -y.
     */
    int direction;

    public Path(EngineDynamite3D d, int[][] l, int x, int y) {
    	this(l,x,y);
    	d.add(gegner);
    }

    public Path(EngineZoomPac3D d, int[][] l, int x, int y) {
    	this(l,x,y);
    	d.add(gegner);
    }

    /**
     * x and y are tile coordinates; the group is moved to x*50, y*50, so one tile spans 50 units.
     */
    Path(int[][] l, int x, int y) {
    	level=l;
    	this.x=x;
    	this.y=y;
        active=true;
        gegner = ObjectGenerator.getGegner();
        gegner.transform(x*50,y*50,0);
    }
    
    public void newpath() {
    	PathQueue q = new PathQueue();
    	// Cells are flagged when queued, so each cell enters the queue at most once; level must
    	// cover at least 30 by 18.
    	boolean f[][]= new boolean[30][18];
    	q.add(x,y,null);
    	f[x][y]=true;
    	// After 25 dequeues the last cell taken is at most 24 tile steps from the start; if the
    	// queue empties first, o is the last reachable cell.
    	int max=25;
    	int steps=0;
    	PathElem o=null;
    	while (steps<max && !q.empty()) {
    		PathElem t = q.top();
    		o=t;
    		int a=t.x;
    		int b=t.y;
    		if (a+1>=0 && a+1<30 && b>=0 && b<18) {
    	        if (!f[a+1][b] && level[a+1][b]==0) {
    		    	q.add(a+1,b,t);
    	        	f[a+1][b]=true;
    	        }            		
    		}
    		if (a-1>=0 && a-1<30 && b>=0 && b<18) {
    	    	if (!f[a-1][b] && level[a-1][b]==0) {
    		    	q.add(a-1,b,t);
    	    		f[a-1][b]=true;
    	    	}
    		}

    		if (a>=0 && a<30 && b-1>=0 && b-1<18) {
    	    	if (!f[a][b-1] && level[a][b-1]==0) {
    		    	q.add(a,b-1,t);
    	    		f[a][b-1]=true;
    	    	}
    		}

    		if (a>=0 && a<30 && b+1>=0 && b+1<18) {
    	    	if (!f[a][b+1] && level[a][b+1]==0) {
    		    	q.add(a,b+1,t);
    	    		f[a][b+1]=true;
    	    	}            		
    		}
    		steps++;
    	}

    	PathElem n = o;
    	int r=0;
    	// Walks fore links from the destination back to the start, whose fore is null, counting
    	// cells.
    	while (n!=null) {
    		r++;
    		n=n.fore;
    	}
    	
    	// Four points per tile step plus the end point: a 3-cell chain gives (3-1)*4+1 = 9 points,
    	// while an enemy with no free neighbour gives r=1 and a single point.
    	int p=(r-1)*4+1;
    	xpoint=new int[p];
    	ypoint=new int[p];

    	n = o;
    	r=0;
    	// one segment of 4 points between each pair of path elements
    	while (r<(p-1)/4) {
    		PathElem pe = n.fore;
    		int l1 = pe.x-n.x;
    		int l2 = pe.y-n.y;
    		for (int i=0;i<4;i++) {
    			// 50/4 is 12 in integer arithmetic, so a step from tile 2 to tile 3 yields x
    			// values 100, 112, 124 and 136.
    			xpoint[r*4+i]=n.x*50+l1*i*(50/4);
    			ypoint[r*4+i]=n.y*50+l2*i*(50/4);
    		}
    		n=n.fore;
    		r++;
    	}
    	// n has reached the start cell, so the last slot holds the start until the reversal below.
    	xpoint[p-1]=n.x*50;
    	ypoint[p-1]=n.y*50;
    	
    	int[] xpo = new int[p];
    	int[] ypo = new int[p];
    	
    	// Reversed so index 0 is the start and index p-1 is the destination.
    	for (int i=0;i<p;i++) {
    		xpo[i]=xpoint[p-1-i];
    		ypo[i]=ypoint[p-1-i];
    	}

    	xpoint=xpo;
    	ypoint=ypo;
    	
    	// Each step's direction, turned to from the way the enemy faced before it.
    	drive=new int[p];
    	for (int i=0;i<p-1;i++) {
    		int dx=xpoint[i+1]-xpoint[i];
    		int dy=ypoint[i+1]-ypoint[i];
    		// Adjacent points always differ on exactly one axis, so exactly one of the four
    		// directions applies.
    		int dir=dx>0 ? 0 : dy>0 ? 1 : dx<0 ? 2 : 3;
    		int turn=(dir-direction+4)%4;
    		// For example, facing 3 and moving in +x (0) gives turn (0-3+4)%4=1, stored as 4;
    		// facing 0 and moving to 3 gives turn 3, stored as -4. The last slot stays 0.
    		drive[i]=turn==3 ? -4 : turn*4;
    		direction=dir;
    	}
    	
    	// The destination tile becomes the next search's start.
    	x=xpoint[p-1]/50;
    	y=ypoint[p-1]/50;
    	cur=0;
    }
}
