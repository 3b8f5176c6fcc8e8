/*
 * Runs a grid-based 3D maze game on a Panel. The constructor reads a 30 by 18 level file into
 * screen, builds engine objects for the cells, then starts a thread whose run loop applies the
 * last key, advances the game with step and redraws from a camera circling the player. handleEvent
 * only stores a key code; process, called from the loop, either queues a player turn through
 * keyPressed or moves the camera, depending on moveplayer. step moves the player in quarter-cell
 * increments, collects pellets, advances each enemy path and ends the game through ol on a win or
 * loss. Positions are world units of 50 per cell, so the board spans 1500 by 900.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.io.FileInputStream;

class ZoomPac3D extends Panel implements Runnable {
    
    // Thread
    Thread t;
    /**
     * World position of the player's cell corner, 50 units per cell; it changes by 12.5, or 25
     * under turbo, so it sits between cells while a move is under way.
     */
    double xpos, ypos;
    int xdrift, ydrift;
    String name;
    /**
     * Cell codes from the level: 0 pellet, 1 and 2 stones that block movement, 5 turbo pellet, 6
     * an eaten cell; loadScreen turns codes 3 and 4 into 0.
     */
    int[][] screen;
    /**
     * Holds the one removable engine object per cell (pellet or stone) but not its floor, so step
     * can take a pellet out while the floor stays.
     */
    Group[][] groupscreen;
    Group player;
    int width, height;
    int lifes = 3;
    int points;
    /**
     * Cells still to collect, counted by loadScreen and decremented by step; reaching 0 wins.
     */
    int treasures;
    int xstart, ystart;
    boolean wall = true;
    boolean inverse = false;
    boolean moveplayer = true;
    /**
     * alpha is the camera's angle around the player, wrapped into [0, 2π]; beta is its pitch,
     * moved in steps of π/90 and never left above π/2 either way.
     */
    double alpha;
    double beta = Math.PI/4;
    /**
     * camerapos follows the player at height 300; cameraposplus is the horizontal offset of length
     * 300 at angle alpha that run adds to place the eye.
     */
    Vektor camerapos, cameraposplus;
    
    // Paths
    PathPath pp;
    
    // Bombs
    Bomb[] bombs = new Bomb[100];
    
    // The 3D-engine
    EngineZoomPac3D eng;
    
    OpenLevelZoomPac3D ol;
   
    // Game
    boolean endfirst = true;
    boolean running = true;
    Color pcolor, pcolor2;
    /**
     * turbo counts remaining fast ticks and drive the remaining eighth-turns, signed by side;
     * direction is 0 for +x, 1 for +y, 2 for −x, 3 for −y. The b fields hold a queued turn or
     * turbo until the player reaches a cell boundary.
     */
    int turbo, drive, direction;
    int turbob, driveb, directionb;
    /**
     * Quarter-steps left in the current one-cell move; 0 means the player stands on a cell and may
     * turn or start again. Starting at 4 makes the first tick move without a block check.
     */
    int phase = 4;
    /**
     * Written by handleEvent on the AWT thread and consumed once per tick by run, so a later key
     * in the same tick replaces an earlier one.
     */
    int keycode;
    
    public ZoomPac3D(OpenLevelZoomPac3D ol, String name) {
        
        resize(400,440);
        setLayout(null);
        this.ol = ol;
	
        pcolor = new Color(255,255,0);
        pcolor2 = new Color(255,0,0);
                
        eng = new EngineZoomPac3D();
        eng.setStatus("");
	add(eng);
	// The engine fills the panel below a 40-pixel strip at the top of the 400 by 440 area.
	eng.reshape(0,40,400,400);
	show();
                
        // load level
        this.name = name;     
        pp = new PathPath();
        screen = new int[30][18];
        groupscreen = new Group[30][18];
        
        // Moving to the origin and back makes the quarter turn happen about (25,25,25) instead of
        // the origin; the turns in step use the same move, rotate, move back pattern.
        player = ObjectGenerator.getPac(pcolor, Color.darkGray, new Color(254,0,0), Color.blue);
	player.transform(-25,-25,-25);
        player.rotLeft(Math.PI/2.0);
        player.transform(25,25,25);    
        
        // loadScreen must come before build, which reads screen, and before the thread starts,
        // since run reads camerapos, which loadScreen sets on the start cell.
        loadScreen();
        
        build();
        
	requestFocus();
        // Thread
        t = new Thread(this);
        t.start();
    }
    
    public void setWallOn() {
        wall = true;
    }
    
    public void setWallOff() {
        wall = false;
    }
    
    // Levelloader
    public void loadScreen() {
        // Reads 540 bytes column by column, x outer and y inner. Past the end, read returns -1, so
        // no code matches. A file that can't be opened or read ends the start with an error, which
        // the level chooser shows.
        try {
            FileInputStream s = new FileInputStream(name);
            for(int x = 0; x < 30; x++) {
                for(int y = 0; y < 18; y++) {
                    screen[x][y] = s.read();
                    // This test runs before codes 3 and 4 are rewritten to 0, so those cells are
                    // counted once, in their own branches.
                    if(screen[x][y]==0 || screen[x][y]==5)
                        treasures++;
                    if(screen[x][y]==3) {
                        xpos = x*50;
                        ypos = y*50; 
                        xstart = (int) xpos;
                        ystart = (int) ypos;
                        // Both camera vectors are created only here, on a cell with code 3.
                        camerapos = new Vektor(xpos+25,ypos+25,300.0);
                        cameraposplus = new Vektor(-Math.cos(alpha)*300,-Math.sin(alpha)*300,0);
                        player.transform(xpos, ypos, 0);
                        eng.add(player);
                        treasures++;
                        screen[x][y] = 0;
                    }
                    if(screen[x][y]==4) {
                        treasures++;
                        screen[x][y] = 0;
                        // screen already holds 0 for this cell when it is passed to the Path
                        // constructor.
                        Path path = new Path(eng, screen, x, y);
                        pp.add(path);
                    }
                }
            }
            s.close();
        }
        catch(Exception e) {
            throw new RuntimeException(name+" can't be read!");
        }
    }
    
    public void run() {
        int i = 0;
        
        while(running) {
		
	// One key is applied per tick; clearing keycode afterwards stops it from repeating.
	if(keycode!=0)
		process(keycode);
	keycode=0;
		
            // make a move
            step();
            
            if(i>=100) {
                i = 0;
                System.gc();
            }
            i++;
            
            // Puts the eye 300 units from camerapos at angle alpha, with z left at 0, so the eye
            // height is camerapos.z. With alpha 0 the eye is at (xpos+300, ypos, 300).
            cameraposplus.x = Math.cos(alpha)*300;
            cameraposplus.y = Math.sin(alpha)*300;
                        
            double x = camerapos.x + cameraposplus.x;
            double y = camerapos.y + cameraposplus.y;
            double z = camerapos.z + cameraposplus.z;
            double a = alpha;
            double b = beta;
            setWallOn();
            
            // Draw
            eng.transform(-x,-y,-z);
            // Turning by alpha+π makes the view face from the eye back toward the player: alpha 0
            // puts the eye on +x and turns the view to face −x.
            double rot = a+Math.PI;
            if(rot>2*Math.PI)
                rot-=2*Math.PI;
            eng.rotLeft(-rot);
            eng.rotUp(b);
            eng.setOn();
            eng.move();
            eng.repaint();
            
            // The sleep sets the tick rate, about ten steps per second plus the work done.
            try {Thread.sleep(100);}
            catch(Exception e) {
            }
            
            eng.setOff();
            
            // undo the view transformation
            eng.rotUp(-b);
            eng.rotLeft(rot);
            eng.transform(x,y,z);
            setWallOff();
        }
    }
    
    public static void main(String[] args) {
        new OpenLevelZoomPac3D();
    }
    
    // ##############################################################
    // handles events from component
    // ##############################################################
    public boolean handleEvent(Event event)
    {
	// keyDown
	if (event.id==Event.KEY_PRESS || event.id==Event.KEY_ACTION)
		keycode = event.key;
	// Returning false reports the event as not handled, so AWT passes it on.
	return false;
    }
	// ###########################################################
	// Process one command
	// ###########################################################
	public void process(int key)
	{
		// Arrow key down
		if(key == Event.DOWN)
		{
			// With moveplayer set, arrows go to keyPressed; otherwise they move the camera.
			if(moveplayer)
				keyPressed(-4);
			else
			{

				// Down raises beta while not inverted. Passing π/2 flips the view over the top:
				// from 45° in 2° steps, 89° + 2° = 91° becomes 88°, alpha gains π and inverse
				// toggles, so the next presses lower beta again.
				if(!inverse)
				{
					beta+=Math.PI/90;
					if(beta>Math.PI/2.0)
					{
						beta = Math.PI/2.0-Math.PI/90;
						alpha+=Math.PI;
						if(alpha>2*Math.PI)
							alpha-=2*Math.PI;
						inverse=true;
						eng.setInverseOn();
					}
				}
				else
				{
					beta-=Math.PI/90;
					if(beta<-Math.PI/2.0)
					{
						beta = -(Math.PI/2.0-Math.PI/90);
						alpha+=Math.PI;
						if(alpha>2*Math.PI)
							alpha-=2*Math.PI;
						inverse=false;
						eng.setInverseOff();
					}
				}
			}
		}
		// Arrow key up
		if(key == Event.UP)
		{
			if(moveplayer)
				keyPressed(-3);
			else
			{
				// Up steps beta opposite to down in each mode, with the same flip at ±π/2 and the
				// same toggle of inverse.
				if(inverse)
				{
					beta+=Math.PI/90;
					if(beta>Math.PI/2.0)
					{
						beta = Math.PI/2.0-Math.PI/90;
						alpha+=Math.PI;
						if(alpha>2*Math.PI)
							alpha-=2*Math.PI;
						inverse=false;
						eng.setInverseOff();
					}
				}
				else
				{
					beta-=Math.PI/90;
					if(beta<-Math.PI/2.0)
					{
						beta = -(Math.PI/2.0-Math.PI/90);
						alpha+=Math.PI;
						if(alpha>2*Math.PI)
							alpha-=2*Math.PI;
						inverse=true;
						eng.setInverseOn();
					}
				}
			}
		}
		// Arrow key right
		if(key == Event.RIGHT)
		{
			if(moveplayer)
				keyPressed(-1);
			else
			{
				// Turns the camera 2° per press, wrapped back into [0, 2π].
				alpha-=Math.PI/90;
				if(alpha<0)
					alpha+=2*Math.PI;
			}
		}
		// Arrow key left
		if(key == Event.LEFT)
		{
			if(moveplayer)
				keyPressed(-2);
			else
			{
				alpha+=Math.PI/90;
				if(alpha>2*Math.PI)
					alpha-=2*Math.PI;
			}
		}
		//Del
		if(key==Event.DELETE)
		{
			if(moveplayer)
				moveplayer = false;
			else
				moveplayer = true;
		}
		//Escape
		if(key==Event.ESCAPE)
		{
                    // Clearing running ends run's loop after the current tick; the hand-over to ol
                    // matches step's win and loss endings.
                    running=false;
                    ol.la.setText("You used user exit!");
                    ol.zp.hide();
                    ol.remove(ol.zp);
                    ol.p.show();
		}
	}

	
	// KeyPress
	public void keyPressed(int key) {
        // Only −1 (right) and −2 (left) change state: a quarter turn is queued as four
        // eighth-turns plus the new direction, e.g. direction 3 turned right wraps to 0. Other
        // codes leave everything unchanged, and a second call before step takes the turn replaces
        // the queued one.
        if(key==-1) {
            driveb = 4;
            directionb = direction+1;
            if(directionb>3)
                directionb = 0;
        }
        if(key==-2) {
            driveb = -4;
            directionb = direction-1;
            if(directionb<0)
                directionb = 3;
        }
	}
	
	// build screen
	public void build() {
            // Each cell with code 0, 1, 2 or 5 gets a floor tile plus one object kept in
            // groupscreen; other codes get nothing here.
            for(int x = 0; x < 30; x++)
                for(int y = 0; y < 18; y++) {
                    if(x>=0 && y>=0 && x<30 && y<18) {
                        if(screen[x][y]==0) {
                            Group boden = ObjectGenerator.getBoden();
                            boden.transform(x*50, y*50, 0);
                            eng.add(boden);
                            groupscreen[x][y] = ObjectGenerator.getKugel1();
                            groupscreen[x][y].transform(x*50, y*50, 0);
                            eng.add(groupscreen[x][y]);
                        }
                        if(screen[x][y]==1) {
                            groupscreen[x][y] = ObjectGenerator.getSoftStone();
                            groupscreen[x][y].transform(x*50, y*50, 0);
                            Group boden = ObjectGenerator.getBoden();
                            boden.transform(x*50, y*50, 0);
                            eng.add(groupscreen[x][y]);
                            eng.add(boden);
                        }
                        if(screen[x][y]==2) {
                            groupscreen[x][y] = ObjectGenerator.getHardStone();
                            groupscreen[x][y].transform(x*50, y*50, 0);
                            Group boden = ObjectGenerator.getBoden();
                            boden.transform(x*50, y*50, 0);
                            eng.add(groupscreen[x][y]);
                            eng.add(boden);
                        }
                        if(screen[x][y]==5) {
                            Group boden = ObjectGenerator.getBoden();
                            boden.transform(x*50, y*50, 0);
                            eng.add(boden);
                            groupscreen[x][y] = ObjectGenerator.getKugel2();
                            groupscreen[x][y].transform(x*50, y*50, 0);
                            eng.add(groupscreen[x][y]);
                        }
                    }
                }
	}
	
	// Move
	public void step() {
		// Player drives
            if(drive == 0 && phase == 0) {
                // At a cell boundary with no turn running: a queued turn starts first, and only
                // without one is the cell ahead checked and a four-quarter-step move begun.
                if(driveb == 0) {

                    boolean blocked = false;
                    int sx = (int)(xpos / 50);
                    int sy = (int)(ypos / 50);
                    if(sx>=0 && sx<30 && sy>=0 && sy<18) {
                        // At the board edge no neighbour is checked, so the player can drive off
                        // and lose a life through the bounds test below.
                        if (direction==0 && sx<29)
                            if(screen[sx+1][sy]==1 || screen[sx+1][sy]==2)
                                blocked = true;
                        if (direction==1 && sy<17)
                            if(screen[sx][sy+1]==1 || screen[sx][sy+1]==2)
                                blocked = true;
                        if (direction==2 && sx>=1)
                            if(screen[sx-1][sy]==1 || screen[sx-1][sy]==2)
                                blocked = true;
                        if (direction==3 && sy>=1)
                            if(screen[sx][sy-1]==1 || screen[sx][sy-1]==2)
                                blocked = true;
                    }
                    // Turbo starts only here, where phase is about to be 4, so a fast move counts
                    // phase down 4, 2, 0.
                    if(turbob>0) {
                        turbo = turbob;
                        turbob = 0;
                    }
                    phase = 4;
                    // When blocked, phase stays 0 and the check repeats each tick until a turn is
                    // queued.
                    if(blocked)
                        phase = 0;
                }
                else {
                    // direction changes at once while phase stays 0, so the player turns in place
                    // over four ticks before moving.
                    drive = driveb;
                    direction = directionb;
                    driveb = 0;
                }
            }
            // Each tick turns the model π/8 about the centre of its cell; four ticks make the
            // quarter turn.
            if(drive>0) {
                player.transform(-xpos-25, -ypos-25, -25);
                player.rotLeft(Math.PI/8);
                player.transform(xpos+25, ypos+25, 25);
                drive--;
            }
            if(drive<0) {
                player.transform(-xpos-25, -ypos-25, -25);
                player.rotLeft(-Math.PI/8);
                player.transform(xpos+25, ypos+25, 25);
                drive++;
            }
            // Normal speed: four ticks of 12.5 cover one 50-unit cell as phase goes 4, 3, 2, 1, 0.
            if(phase>0 && turbo==0) {
                phase--;
                if(phase>0) {
                    if(direction==0) {
                        player.transform(12.5, 0, 0);
                        xpos+=12.5;
                    }
                    if(direction==1) {
                        player.transform(0, 12.5, 0);
                        ypos+=12.5;
                    }
                    if(direction==2) {
                        player.transform(-12.5, 0, 0);
                        xpos-=12.5;
                    }
                    if(direction==3) {
                        player.transform(0, -12.5, 0);
                        ypos-=12.5;
                    }
                }
                else {
                    if(direction==0) {
                        player.transform(12.5, 0, 0);
                        xpos+=12.5;
                    }
                    if(direction==1) {
                        player.transform(0, 12.5, 0);
                        ypos+=12.5;
                    }
                    if(direction==2) {
                        player.transform(-12.5, 0, 0);
                        xpos-=12.5;
                    }
                    if(direction==3) {
                        player.transform(0, -12.5, 0);
                        ypos-=12.5;
                    }
                }
            }
            // Turbo moves 25 per tick and drops phase by 2, so a cell takes two ticks; if turbo
            // ends at phase 2, the normal branch finishes with two 12.5 steps, still 50 in all.
            if(phase>0 && turbo>0) {
                phase -= 2;
                if(direction==0) {
                    player.transform(25, 0, 0);
                    xpos+=25;
                }
                if(direction==1) {
                    player.transform(0, 25, 0);
                    ypos+=25;
                }
                if(direction==2) {
                    player.transform(-25, 0, 0);
                    xpos-=25;
                }
                if(direction==3) {
                    player.transform(0, -25, 0);
                    ypos-=25;
                }
            }
            
            // Keeps the camera on the player every tick.
            camerapos.x = xpos;
            camerapos.y = ypos;
               
            if(turbo>0) {
                // The colours are swapped back on the last of the 160 turbo ticks.
                if(turbo==1)
                    player.change(pcolor2, pcolor);
                turbo--;
            }

            boolean colls = false;
            // The int cast truncates: moving +x from xpos 100, 112.5 is still cell 2, so the next
            // pellet is taken on arrival at 150; moving −x, 87.5 already maps to cell 1. Eaten
            // cells become 6, so they are not counted twice and do not block.
            int sx = (int)(xpos / 50);
            int sy = (int)(ypos / 50);
            if(sx>=0 && sx<30 && sy>=0 && sy<18) {
                if(screen[sx][sy]==0) {
                    screen[sx][sy] = 6;
                    treasures--;
                    eng.remove(groupscreen[sx][sy]);
                }
                if(screen[sx][sy]==5) {
                    screen[sx][sy] = 6;
                    treasures--;
                    // 160 ticks of turbo, queued until the next cell boundary, while the colour
                    // changes now.
                    turbob = 20*2*4;
                    player.change(pcolor, pcolor2);
                    eng.remove(groupscreen[sx][sy]);
                }
            }
            
            // Move the paths
            Path pathpointer = pp.start;
            while(pathpointer!=null) {
                // An enemy knocked out under turbo is removed from the engine once; clearing first
                // stops a second removal.
                if(!pathpointer.active && pathpointer.first) {
                    pathpointer.first = false;
                    eng.remove(pathpointer.gegner);
                }
                if(pathpointer.active) {
                    
                    
                    int max = pathpointer.xpoint.length;
                    // Past the last point, newpath() is called and cur advanced; this enemy gets
                    // no hit test or move in that tick.
                    if(pathpointer.cur>=max) {
                        pathpointer.newpath();
                        pathpointer.cur++;
                    }
                    else {
                        
                        int cur = pathpointer.cur;
                        // The hit test compares the player's position with path point cur, not
                        // with the enemy's drawn model. Under 40 units, e.g. 30 apart on one axis,
                        // the enemy is knocked out under turbo; otherwise the player loses a life.
                        double dist = Math.sqrt((xpos-pathpointer.xpoint[cur])*(xpos-pathpointer.xpoint[cur])+(ypos-pathpointer.ypoint[cur])*(ypos-pathpointer.ypoint[cur]));
                        if(dist<40)
                            if(turbo>0)
                                pathpointer.active = false;
                            else
                                colls = true;
                        // drive[cur-1] holds the enemy's pending eighth-turns at point cur-1; only
                        // after they are used up does it jump to the next point.
                        if(pathpointer.drive[cur-1]==0) {
                            // The local cur is read before the increment, so the model moves by
                            // the whole vector from point cur−1 to point cur; cur must be at least
                            // 1 here, since index cur−1 is read.
                            pathpointer.cur++;
                            pathpointer.gegner.transform(pathpointer.xpoint[cur]-pathpointer.xpoint[cur-1],pathpointer.ypoint[cur]-pathpointer.ypoint[cur-1],0);
                        }
                        else if(pathpointer.drive[cur-1]>0) {
                            pathpointer.drive[cur-1] = pathpointer.drive[cur-1] - 1;
                            // The enemy turns π/8 about the centre of the cell at point cur−1, the
                            // same way the player turns.
                            pathpointer.gegner.transform(-pathpointer.xpoint[cur-1]-25, -pathpointer.ypoint[cur-1]-25, -25);
                            pathpointer.gegner.rotLeft(Math.PI/8);
                            pathpointer.gegner.transform(pathpointer.xpoint[cur-1]+25, pathpointer.ypoint[cur-1]+25, 25);
                        }
                        else if(pathpointer.drive[cur-1]<0) {
                            pathpointer.drive[cur-1] = pathpointer.drive[cur-1] + 1;
                            pathpointer.gegner.transform(-pathpointer.xpoint[cur-1]-25, -pathpointer.ypoint[cur-1]-25, -25);
                            pathpointer.gegner.rotLeft(-Math.PI/8);
                            pathpointer.gegner.transform(pathpointer.xpoint[cur-1]+25, pathpointer.ypoint[cur-1]+25, 25);
                        }
                        
                    }
                }
                pathpointer=pathpointer.next;
            }
            
            // Leaving the 1500 by 900 board counts as a collision.
            if(xpos<0 || xpos>=1500)
                colls = true;
            if(ypos<0 || ypos>=900)
                colls = true;
            if(treasures==0) {
                ol.la.setText("You won!");
                // endfirst makes the hand-over happen once: if the last pellet and a fatal hit
                // fall in the same tick, the win branch shuts down and the loss branch only
                // rewrites the label.
                if(endfirst) {
                    endfirst = false;
                    running = false;
                    ol.zp.hide();
                    ol.remove(ol.zp);
                    ol.p.show();
                }
            }
            if(colls) {
                lifes--;
                if(lifes<=0) {
                    ol.la.setText("You lost!");            
                    if(endfirst) {
                        endfirst = false;
                        running = false;
                        ol.zp.hide();
                        ol.remove(ol.zp);
                        ol.p.show();
                    }
                }
                else {
                    // Turning by π/8·drive finishes any turn still in progress, so the model faces
                    // direction again once drive is zeroed; it then moves to the start cell.
                    // direction and turbo are kept, and phase 0 makes the next tick check the way
                    // ahead.
                    player.transform(-xpos-25, -ypos-25, 0);
                    player.rotLeft(Math.PI/8*drive);
                    player.transform(xpos+25, ypos+25, 0);
                    player.transform(xstart-xpos, ystart-ypos, 0);
                    xpos=xstart;
                    ypos=ystart;
                    xdrift = 0;
                    ydrift = 0;
                    drive = 0;
                    phase = 0;
                }
            }
	}
}
