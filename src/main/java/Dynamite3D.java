/*
 * Runs a grid-based bomb game in 3D: a level of 30 by 18 cells, each 50 units wide, is read into
 * screen and turned into engine models by build. A thread then loops in run, calling step once per
 * frame, placing the camera around the player, rendering, sleeping 100 ms and handling at most one
 * pending key. step moves enemies along their paths, takes every bomb through waiting, blast, burn
 * and cleanup, and settles collisions, lives and the win or loss. Keys either move the player a
 * cell or turn the camera, depending on moveplayer. The grid, the player position and the engine's
 * model set are shared by step, the key handling and the renderer, and the wall flag marks when
 * the engine's scene holds the view transform.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.io.InputStream;

class Dynamite3D extends Panel implements Runnable {
  Thread     t;
  /**
   * Player position in world units, the cell index times 50; keyPressed may push it one cell off
   * the grid, and step then resets it to the start.
   */
  int        xpos;
  int        ypos;
  int        xdrift;
  int        ydrift;
  String     name;
  /**
   * Cell values by column then row: 0 is open, 1 and 2 block moves, 1 is cleared by blasts and 2
   * or more stops blast arms; values 3 and 4 exist only while the file is read and are then set to
   * 0.
   */
  int[][]    screen;
  /**
   * Model built for each cell by build; a stone model is removed from the engine when a blast
   * clears its cell.
   */
  Group[][]  groupscreen;
  /**
   * Explosion model per cell, null where no blast shows; a non-null entry keeps another blast from
   * adding a second model there until a bomb's cleanup nulls it.
   */
  Group[][]  groupscreenb;
  Group      player;
  int        width;
  int        height;
    int        lifes=3;
  int        points;
  /**
   * Number of still active enemy paths, one per value-4 cell; the game is won when it reaches 0.
   */
  int        treasures;
  int        xstart;
  int        ystart;
  /**
   * True while run holds the view transform on the engine's scene; keyPressed waits for it to be
   * false before moving the player model.
   */
  boolean    wall=true;
  /**
   * Set while the pitch has passed a vertical and the engine is in inverse view; it swaps which
   * key raises beta.
   */
  boolean    inverse=false;
  /**
   * Chooses what the arrow keys do: move the player when true, turn the camera when false.
   */
  boolean    moveplayer=true;
  /**
   * Camera yaw in radians, wrapped back into 0 to 2*PI after each change; beta is the pitch,
   * starting at PI/4.
   */
  double     alpha;
  double     beta=Math.PI/4;
  /**
   * The cell centre the camera circles; cameraposplus is the offset of radius 300 from it set by
   * alpha.
   */
  Vektor     camerapos;
  Vektor     cameraposplus;
  PathPath   pp;
  /**
   * Fixed slots shared by player and enemy bombs; a null slot is free.
   */
  Bomb[]     bombs=new Bomb[100];
  EngineDynamite3D eng;
  OpenLevelDynamite3DApplication ol;
  /**
   * Makes the setVisible call on ol happen once, at the first win or loss.
   */
  boolean endfirst=true;
  /**
   * Loop flag for run; only ESCAPE clears it.
   */
  boolean running=true;
  /**
   * Set when lives run out; afterwards the player can't drop bombs and no win is declared.
   */
  boolean verloren=false;
  /**
   * 0 while undecided, 1 after a win, 2 after a loss; only the first outcome sets the label text.
   */
  int      winstatus;
  /**
   * Key waiting for run; a positive value is handled once after the next frame and then reset to
   * 0.
   */
  int      keycode;
  
  /**
   * Sets up the 400 by 400 engine view and the grids, then reads the level before build, because
   * build needs the values after loadScreen has turned start and path cells into 0 so they get
   * open-cell models. The thread starts last, once loadScreen has placed the player and camera.
   */
  public Dynamite3D(OpenLevelDynamite3DApplication ol,String name) {
    setLayout(null);
    this.ol=ol;
    eng=new EngineDynamite3D();
    eng.setStatus("");
    add(eng);
    eng.reshape(0,0,400,400);
    show();
    this.name=name;
    pp=new PathPath();

    screen=new int[30][18];
    groupscreen=new Group[30][18];
    groupscreenb=new Group[30][18];
    player=ObjectGenerator.getPlayer();
    loadScreen();
    build();
    t=new Thread(this);
    t.start();
  }

  public void setWallOn() {
    wall=true;
  }

  public void setWallOff() {
    wall=false;
  }

  public void loadScreen() {
    try {
      InputStream is=OpenLevelDynamite3DApplication.getInputStream(name);
      
      // The level is read column by column: 30 columns of 18 bytes each. A file that can't be
      // opened or read ends the start with an error, which the level chooser shows.
      for(int x=0;x<30;x++) {
        for(int y=0;y<18;y++) {

          // read returns -1 at the end of the stream, so a short file leaves -1 in the remaining
          // cells, and build gives those no model.
          screen[x][y]=is.read();
        
          // Start cell: column 4, row 2 gives xpos 200, ypos 100 and a camera point of
          // (225,125,300); with alpha 0 the offset is (-300,0,0), which run replaces each frame.
          if(screen[x][y]==3) {
            xpos =x*50;
            ypos =y*50;      
            xstart=xpos;            
            ystart=ypos;
            camerapos=new Vektor(xpos+25,ypos+25,300);
            cameraposplus=new Vektor(-Math.cos(alpha)*300,-Math.sin(alpha)*300,0);
            player.transform(xpos,ypos,0);
            eng.add(player);
            screen[x][y]=0;
          }
          
          // Each value-4 cell starts an enemy path from that cell and adds one to treasures.
          if(screen[x][y]==4) {
            Path path=new Path(eng,screen,x,y);
            pp.add(path);
            treasures++;
            screen[x][y]=0;
          }
                
        }      
      }      
      is.close();
    } catch (Exception e) {
      throw new RuntimeException(name+" can't be read!");
    }
  }  // loadScreen

  /**
   * Per frame: step, then the view transform, render and sleep, then an undo of that transform
   * with negated arguments in reverse order, then at most one key. Game logic, which moves models
   * by world offsets, thus works on the untransformed scene.
   */
  public void run() {
    int framecounter=0;
    
    while(running) {
      step();

      // Requests garbage collection once every 100 frames, so at least every 10 seconds given the
      // 100 ms sleep.
      if(framecounter>=100) {
        framecounter=0;
        System.gc();
      }

      framecounter++;

      // The eye sits on a circle of radius 300 around the cell centre: with alpha 0 it is 300
      // units along +x from (xpos+25, ypos+25).
      camerapos.x=xpos+25;
      camerapos.y=ypos+25;
      cameraposplus.x=Math.cos(alpha)*300;
      cameraposplus.y=Math.sin(alpha)*300;
    
      double xplus;
      double yplus;
      double zplus;
      double laalpha;
      double labeta;

      xplus=camerapos.x+cameraposplus.x;
      yplus=camerapos.y+cameraposplus.y;
      zplus=camerapos.z+cameraposplus.z;
      laalpha=alpha;
      labeta =beta;

      setWallOn();
      eng.transform(-xplus,-yplus,-zplus);
      // The scene is turned by the yaw plus PI, the direction from the eye back to the cell
      // centre; alpha 3*PI/2 gives 5*PI/2, wrapped to PI/2.
      laalpha=laalpha+Math.PI;

      if(laalpha>2*Math.PI) 
        laalpha=laalpha-2*Math.PI;

      eng.rotLeft(-laalpha);
      eng.rotUp(labeta);
      eng.setOn();
      eng.move();
      eng.repaint();

      try { 
        Thread.sleep(100); 
      } catch (Exception e) { }
      
      // Each call here undoes one made before the sleep, in reverse order; leaving one out would
      // keep the scene offset or turned for step and the next frame.
      eng.setOff();
      eng.rotUp(-labeta);      
      eng.rotLeft(laalpha);
      eng.transform(xplus,yplus,zplus);
      setWallOff();

      // Keys are taken only here, after setWallOff, so keyPressed does not wait when called from
      // this loop.
      if(keycode>0) {
        process(keycode);
        keycode=0;
      }
      
    }  // while(running)
    
      repaint();    
  } // run

  /**
   * Maps one key: ESCAPE ends the loop and switches panels; in move mode arrows go to keyPressed
   * as -1 to -4 and ENTER or code 13 as -5; in camera mode arrows change yaw or pitch by PI/90,
   * two degrees, per press.
   */
  public void process(int keycode) {
       if(keycode==Event.ESCAPE) {
          running=false;
          hide();
          OpenLevelDynamite3DApplication.app.p1.show();
        }

        if(keycode==Event.DOWN) {
          if(moveplayer)
            keyPressed(-4);
          else {
            if(inverse==false) {
              // Pitch moves in steps of PI/90. Past PI/2 it clamps to PI/2-PI/90, the yaw flips by
              // PI and the engine is switched to inverse view.
              beta=beta+Math.PI/90;
              // From the start pitch PI/4 the 23rd press gives 45.5*PI/90, above PI/2, so beta
              // becomes 44*PI/90.
              if(beta>Math.PI/2) {
                beta=Math.PI/2-Math.PI/90;
                alpha=alpha+Math.PI;
                if(alpha>2*Math.PI)
                  alpha=alpha-2*Math.PI;
                inverse=true;
                eng.setInverseOn();
              }
            } else {
              // In inverse view this key lowers beta instead; past -PI/2 it clamps to
              // -(PI/2-PI/90), turns the yaw by PI and leaves inverse view.
              beta=beta-Math.PI/90;
              if(beta<-Math.PI/2) {
                beta=-(Math.PI/2-Math.PI/90);
                alpha=alpha+Math.PI;
                if(alpha>2*Math.PI)
                  alpha=alpha-2*Math.PI;
                inverse=false;
                eng.setInverseOff();
              }
            }
          }
        }
        if(keycode==Event.UP) {
          if(moveplayer)
            keyPressed(-3);
          else {
            // UP mirrors DOWN: in inverse view it raises beta and leaves inverse view past PI/2,
            // otherwise it lowers beta and enters inverse view past -PI/2.
            if(inverse) {
              beta=beta+Math.PI/90;
              if(beta>Math.PI/2) {
                beta=Math.PI/2-Math.PI/90;
                alpha=alpha+Math.PI;
                if(alpha>2*Math.PI)
                  alpha=alpha-2*Math.PI;
                inverse=false;
                eng.setInverseOff();
              }
            } else {
              beta=beta-Math.PI/90;
              if(beta<-Math.PI/2) {
                beta=-(Math.PI/2-Math.PI/90);
                alpha=alpha+Math.PI;
                if(alpha>2*Math.PI)
                  alpha=alpha-2*Math.PI;
                inverse=true;
                eng.setInverseOn();
              }
            }
          }
        }
        if(keycode==Event.RIGHT) {
          if(moveplayer)
            keyPressed(-1);
          else {
            // From alpha 0 one press gives -PI/90, wrapped to 179*PI/90.
            alpha=alpha-Math.PI/90;
            if(alpha<0)
              alpha=alpha+2*Math.PI;
          }
        }
        if(keycode==Event.LEFT) {
          if(moveplayer)
            keyPressed(-2);
          else {
            alpha=alpha+Math.PI/90;
            if(alpha>2*Math.PI)
              alpha=alpha-2*Math.PI; 
          }
        }  

        // DELETE toggles between moving the player and turning the camera.
        if(keycode==Event.DELETE) {
          if(moveplayer)
            moveplayer=false;
          else
            moveplayer=true;
        }

        if((keycode==Event.ENTER||keycode==13)&&moveplayer) {
          keyPressed(-5);
        }  

    return;      
  } // process

  /**
   * Moves the player one cell for codes -1 to -4, or drops a player bomb at the current cell for
   * -5 unless the game is lost. -3 and -4 change xpos, -2 and -1 change ypos; a target cell of
   * value 1 or 2 blocks the move.
   */
  public void keyPressed(int keycode) {

        if(keycode==-3) {
          double laxpos=xpos;
          // On the edge the position is pushed one cell off the grid, e.g. xpos 0 becomes -50; the
          // check below then fails, and step counts the position as a collision and puts the
          // player back at the start.
          if(xpos==0)
            xpos=xpos-50;
          if(xpos-50>=0)      
            if(screen[(xpos-50)/50][ypos/50]!=1&&
               screen[(xpos-50)/50][ypos/50]!=2)
              xpos=xpos-50;
          camerapos.x=xpos;

          // Waits until run has undone the view transform before moving the player model.
          while(wall==true) {
              try { 
                Thread.yield();
              } catch (Exception ex) { }
          }
          // The model is moved by the change only: 0 or minus 50 here.
          player.transform(xpos-laxpos,0,0);
        }
        if(keycode==-4) {
          double laxpos=xpos;
          if(xpos==1500-50)
            xpos=xpos+50;
          if(xpos+50<1500)
            if(screen[(xpos+50)/50][ypos/50]!=1&&
               screen[(xpos+50)/50][ypos/50]!=2)
              xpos=xpos+50;
          camerapos.x=xpos;

          while(wall==true) {
              try { 
                Thread.yield();
              } catch (Exception ex) { }
          }
          player.transform(xpos-laxpos,0,0);
        }
        if(keycode==-2) {
          double laypos=ypos;
          if(ypos==900-50)
            ypos=ypos+50;
          if(ypos+50<900)
            if(screen[xpos/50][(ypos+50)/50]!=1&&
               screen[xpos/50][(ypos+50)/50]!=2)
              ypos=ypos+50;
          camerapos.y=ypos;

          while(wall==true) {
              try { 
                Thread.yield();
              } catch (Exception ex) { }
          }
          player.transform(0,ypos-laypos,0);
        }
        if(keycode==-1) {
          double laypos=ypos;
          if(ypos==0)
            ypos=ypos-50;
          if(ypos-50>=0)
            if(screen[xpos/50][(ypos-50)/50]!=1&&
               screen[xpos/50][(ypos-50)/50]!=2)    
              ypos=ypos-50;
          camerapos.y=ypos;

          while(wall==true) {
              try { 
                Thread.yield();
              } catch (Exception ex) { }
          }
          player.transform(0,ypos-laypos,0);
        }
        if(keycode==-5&&!verloren) {
          newbomb(xpos/50,ypos/50,true);
       }
  } // keyPressed

  /**
   * Adds a model for each cell of value 0, 1 or 2 at (x*50, y*50, 0); other values get none. Under
   * each value-1 or value-2 model the same model as for a value-0 cell is added but not kept in
   * groupscreen, so removing a cleared stone leaves it in place.
   */
  public void build() {        
    for(int x=0;x<30;x++)      
      for(int y=0;y<18;y++) { 

        if(x<0||y<0||x>=30||y>=18) continue; 

        if(screen[x][y]==0) {
          groupscreen[x][y]=ObjectGenerator.getBoden();
          groupscreen[x][y].transform(x*50,y*50,0);
          eng.add(groupscreen[x][y]);
        }
        
           if(screen[x][y]==1) {
          groupscreen[x][y]=ObjectGenerator.getSoftStone();
                  groupscreen[x][y].transform(x*50,y*50,0);
          Group gg;
          gg=ObjectGenerator.getBoden();
          gg.transform(x*50,y*50,0);
          eng.add(groupscreen[x][y]);
          eng.add(gg);
        }
    
        if(screen[x][y]==2) {
          groupscreen[x][y]=ObjectGenerator.getHardStone();
          groupscreen[x][y].transform(x*50,y*50,0);
          Group gg;
          gg=ObjectGenerator.getBoden();
          gg.transform(x*50,y*50,0);
          eng.add(groupscreen[x][y]);
          eng.add(gg);
        }
        
      }
  } // build

  /**
   * One frame in three passes: enemy paths, bombs, then collisions and the outcome. colls gathers
   * every hit of the frame, so several hits cost one life.
   */
  public void step() {
                int x,y;

    boolean colls=false;
                  
    int axpos=xpos/50;
    int aypos=ypos/50;
                                                        
    // Walks the paths through next; an inactive path has its enemy model removed once, with first
    // guarding against a second removal.
    Path path=pp.start;
                                                        
            while(path!=null) {
        if(!path.active&&path.first==true) {
          path.first=false;
          eng.remove(path.gegner);
        }

        if(path.active) {

          int length=path.xpoint.length;
          int cur=path.cur;

          if(cur<length) {

            x=path.xpoint[cur]/50;    
            y=path.ypoint[cur]/50;    
                        
            // half is 0 to 34, so an active enemy drops a bomb with chance 1 in 35 per frame.
            int half=(int)(Math.random()*35);

            if(half<0) 
              half=-half;

            if(half==0) 
              newbomb(x,y,false); 
                                                        
/*
Look if one of our bombs can reach this path.
*/

            for(int c=0;c<100;c++) 
              if(bombs[c]!=null&&bombs[c].yours==true) {

                // Only player bombs that have exploded or are burning, cur 20 or less, count. The
                // path is hit on the bomb's cell, or in its row or column when every cell from the
                // bomb to it, both inclusive, is below value 2.
                if(bombs[c].cur<=20) {
                  int xb=bombs[c].x;
                  int yb=bombs[c].y;
                  int yb1=y-yb;
                  int xb1=x-xb;

                  if(xb1==0&&yb1==0) {
                    if(path.active) {
                               treasures--;
                               path.active=false;
                    }
                  } else
                    if(xb1==0) {
                      int low=yb1;

                      if(low<0) 
                        low=-low;

                          int stepcount=yb1/low;
                      int bcur=0;
                      int ycur=yb;
                      
                      // Bomb at row 2, path at row 6: low 4, step +1, rows 2 to 6 are checked; if
                      // none is 2 or more, bcur ends at 5, low+1, and the path is hit. Value-1
                      // cells do not stop this walk.
                      while(bcur<=low&&ycur>=0&&ycur<18&&screen[x][ycur]<2) {
                        ycur=ycur+stepcount;
                                bcur++;
                      }

                      // The active check keeps treasures from dropping twice for one path.
                      if(bcur==low+1&&path.active) {
                        treasures--;
                        path.active=false;
                      }

                          } else
                    if(yb1==0) {

                      int low=xb1;

                      if(low<0) 
                        low=-low;

                              int stepcount=xb1/low;
                      int bcur=0;
                      int xcur=xb;

                      while(bcur<=low&&xcur>=0&&xcur<30&&screen[xcur][y]<2) {
                        xcur=xcur+stepcount;
                                bcur++;
                          }
       
                      if(bcur==low+1&&path.active) {
                        treasures--;
                        path.active=false;
                      }

                        }
                }

              }

        // An enemy on the player's cell is a collision.
        if((x==axpos)&&
           (y==aypos)) colls=true;

        path.cur++;

        // Moves the enemy model by the offset between the current and the previous point, so it
        // follows the path one point per frame.
        path.gegner.transform(
                (path.xpoint[cur]-path.xpoint[cur-1]),
                (path.ypoint[cur]-path.ypoint[cur-1]),0
        );

          } else {
                  path.newpath();                                     
                  path.cur++;
          }
                                                
        }

      path=path.next;            
    }  // while   
                                                                
/*
Main loop that checks the bombs.
*/

    for(int c=0;c<100;c++) {
      // cur counts down one per frame: above 20 the bomb waits, at 20 it explodes, from 19 to 1
      // the blast burns, and after the frame at 1 it is cleared and its slot freed.
      if(bombs[c]!=null) {
        int cur=bombs[c].cur;
        x=bombs[c].x;
        y=bombs[c].y;
/*
Step 1
*/
        if(cur>20) {
          // The bomb model is added on a waiting frame while isnew is set.
          if(bombs[c].isnew) {
            eng.add(bombs[c].bomb);
            bombs[c].inserted();          
          }
        } else 
/*
Step 2
*/        
          if(cur==20) { 
          eng.remove(bombs[c].bomb);

          // Explosion models go on the centre and up to three cells per direction; a cell that
          // already has one keeps it.
          if(groupscreenb[x][y]==null) {

            groupscreenb[x][y]=ObjectGenerator.getExplosion(); 
                    groupscreenb[x][y].transform(x*50,y*50,0);
                  eng.add(groupscreenb[x][y]);
          }
      
          boolean b=true;
          boolean c01=true;
          boolean c02=true;
          boolean c03=true;

          // Each arm flag stops its arm after a newly covered cell of value 2 or more, which still
          // gets a model; value-1 cells are set to 0, their model removed, and the arm goes on.
          // Arms are cut at the edge: a bomb at column 28 reaches only column 29 to the right.
          for(int ax=1;ax<=3;ax++) {

            if(x+ax<30) {
              if(groupscreenb[x+ax][y]==null&&b) {
                groupscreenb[x+ax][y]=ObjectGenerator.getExplosion(); 
                    groupscreenb[x+ax][y].transform((x+ax)*50,y*50,0);
                  eng.add(groupscreenb[x+ax][y]);
                        if(screen[x+ax][y]>1) b=false;
                        if(screen[x+ax][y]==1) {
                          screen[x+ax][y]=0;
                  eng.remove(groupscreen[x+ax][y]);
                }               
              }
            }

            if(x-ax>=0) {
              if(groupscreenb[x-ax][y]==null&&c01) {
                groupscreenb[x-ax][y]=ObjectGenerator.getExplosion(); 
                    groupscreenb[x-ax][y].transform((x-ax)*50,y*50,0);
                  eng.add(groupscreenb[x-ax][y]);
                        if(screen[x-ax][y]>1) c01=false;
                        if(screen[x-ax][y]==1) {
                          screen[x-ax][y]=0;
                  eng.remove(groupscreen[x-ax][y]);
                }               
              }
            }

            if(y-ax>=0) {
              if(groupscreenb[x][y-ax]==null&&c02) {
                groupscreenb[x][y-ax]=ObjectGenerator.getExplosion(); 
                    groupscreenb[x][y-ax].transform(x*50,(y-ax)*50,0);
                  eng.add(groupscreenb[x][y-ax]);
                        if(screen[x][y-ax]>1) c02=false;
                        if(screen[x][y-ax]==1) {
                          screen[x][y-ax]=0;
                  eng.remove(groupscreen[x][y-ax]);
                }               
              }
            }

            if(y+ax<18) {
              if(groupscreenb[x][y+ax]==null&&c03) {
                groupscreenb[x][y+ax]=ObjectGenerator.getExplosion(); 
                    groupscreenb[x][y+ax].transform(x*50,(y+ax)*50,0);
                  eng.add(groupscreenb[x][y+ax]);
                        if(screen[x][y+ax]>1) c03=false;
                        if(screen[x][y+ax]==1) {
                          screen[x][y+ax]=0;
                  eng.remove(groupscreen[x][y+ax]);
                }               
              }
            }
          }    

        } else
/*
Step 3
*/
        {  
                // Each burning frame the arms are walked again, the right arm including the
                // centre: a cell of 2 or more ends an arm before it, a player inside marks a
                // collision, each cell is set to 0, and a value-1 cell ends its arm after itself
                // by setting the index to 4.
                int ax=0;
                while(ax<=3&&x+ax<30&&
                  screen[x+ax][y]<2) {
                        
                  if(x+ax==axpos&&y==aypos) colls=true;
                  Group g=groupscreenb[x+ax][y];
                  // i is 0 to 255 and Color(i*256*256) is the RGB value with red i and green and
                  // blue 0, so the explosion flickers in shades of red.
                  int i=(int)(Math.random()*256);
                  Color o=new Color(i*256*256);

                  // Recolours the first five entries linked from start, so the explosion model
                  // must have at least five.
                  if(g!=null) {
                    g.start.col=o;
                    g.start.rcol=Color.red;
                    g.start.next.col=o;
                    g.start.next.rcol=Color.red;
                    g.start.next.next.col=o;                            
                    g.start.next.next.rcol=Color.red;
                    g.start.next.next.next.col=o;                              
                    g.start.next.next.next.rcol=Color.red;
                    g.start.next.next.next.next.col=o; 
                    g.start.next.next.next.next.rcol=Color.red;
                  }
                        
                  int set=screen[x+ax][y];
                  screen[x+ax][y]=0;
                  ax++;                                   
                  if(set==1) ax=4;
                }

                int ax1=1;
                while(ax1<=3&&x-ax1>=0&&
                  screen[x-ax1][y]<2) {
                        
                  if(x-ax1==axpos&&y==aypos) colls=true;
                  Group g=groupscreenb[x-ax1][y];
                  int i=(int)(Math.random()*256);
                  Color o=new Color(i*256*256);
          
                  if(g!=null) {
                    g.start.col=o;
                    g.start.rcol=Color.red;
                    g.start.next.col=o;                    
                    g.start.next.rcol=Color.red;
                    g.start.next.next.col=o;                              
                    g.start.next.next.rcol=Color.red;
                        g.start.next.next.next.col=o;  
                        g.start.next.next.next.rcol=Color.red;
                        g.start.next.next.next.next.col=o; 
                        g.start.next.next.next.next.rcol=Color.red;
                  }

                  int set=screen[x-ax1][y];
                  screen[x-ax1][y]=0;
                  ax1++;                                  
                  if(set==1) ax1=4;
                }

                ax=1;
                while(ax<=3&&y+ax<18&&
                  screen[x][y+ax]<2) {
                        
                  if(x==axpos&&y+ax==aypos) colls=true;
                  Group g=groupscreenb[x][y+ax];
                  int i=(int)(Math.random()*256);
                  Color o=new Color(i*256*256);
          
                  if(g!=null) {
                    g.start.col=o;
                    g.start.rcol=Color.red;
                    g.start.next.col=o;                    
                    g.start.next.rcol=Color.red;
                    g.start.next.next.col=o;                              
                    g.start.next.next.rcol=Color.red;
                        g.start.next.next.next.col=o;  
                        g.start.next.next.next.rcol=Color.red;
                        g.start.next.next.next.next.col=o; 
                        g.start.next.next.next.next.rcol=Color.red;
                  }
                
                  int set=screen[x][y+ax];
                  screen[x][y+ax]=0;
                  ax++;                                   
                  if(set==1) ax=4;
                }

                ax1=1;
                while(ax1<=3&&y-ax1>=0&&
                  screen[x][y-ax1]<2) {
                        
                  if(x==axpos&&y-ax1==aypos) colls=true;
                  Group g=groupscreenb[x][y-ax1];
                  int i=(int)(Math.random()*256);
                  Color o=new Color(i*256*256);
                 
                  if(g!=null) {
                    g.start.col=o;
                    g.start.rcol=Color.red;
                    g.start.next.col=o;
                    g.start.next.rcol=Color.red;
                    g.start.next.next.col=o;                              
                    g.start.next.next.rcol=Color.red;
                        g.start.next.next.next.col=o;  
                        g.start.next.next.next.rcol=Color.red;
                        g.start.next.next.next.next.col=o; 
                        g.start.next.next.next.next.rcol=Color.red;
                  }

                  int set=screen[x][y-ax1];
                  screen[x][y-ax1]=0;
                  ax1++;                                  
                  if(set==1) ax1=4;
                }

        }

/*
Step 4
*/        

        bombs[c].cur=bombs[c].cur-1;          

        // Removes every explosion model within three cells each way of the bomb, whichever bomb
        // placed it, and frees the slot.
        if(bombs[c].cur<=0) {

          for(int addit2=0;addit2<=3;addit2++) {

            if(x-addit2>=0)
              if(groupscreenb[x-addit2][y]!=null) {
                eng.remove(groupscreenb[x-addit2][y]);
                groupscreenb[x-addit2][y]=null;
            }

            if(x+addit2<30)
              if(groupscreenb[x+addit2][y]!=null) {
                eng.remove(groupscreenb[x+addit2][y]);
                groupscreenb[x+addit2][y]=null;
            }

            if(y-addit2>=0)
              if(groupscreenb[x][y-addit2]!=null) {
                eng.remove(groupscreenb[x][y-addit2]);
                groupscreenb[x][y-addit2]=null;
            }

            if(y+addit2<18)
              if(groupscreenb[x][y+addit2]!=null) {
                eng.remove(groupscreenb[x][y+addit2]);
                groupscreenb[x][y+addit2]=null;
            }
        
          }
          if(groupscreenb[x][y]!=null) {
            eng.remove(groupscreenb[x][y]);
            groupscreenb[x][y]=null;
          }
          bombs[c]=null;
        }

      }
    } // for
                                      
    // A position pushed off the grid by keyPressed counts as a collision.
    if(xpos<0) colls=true;
    if(xpos>=1500) colls=true;
    if(ypos<0) colls=true;
    if(ypos>=900) colls=true;
        
    // Win when no active path is left, unless lost first; winstatus keeps the label to the first
    // outcome.
    if(treasures==0&&!verloren) {
            if(winstatus==0) {
              OpenLevelDynamite3DApplication.app.la.setText("You won!");
            winstatus=1; 
            }
            if(endfirst==true) {
              endfirst=false;
              ol.setVisible(true);
            }
        }

    // Each colliding frame costs a life and puts the player back at the start; with 3 lives the
    // third such frame loses the game. After a loss the loop keeps running and later collisions
    // still reset the player.
    if(colls==true) {
      lifes--;

      if(lifes<=0) {
          verloren=true;
                      
          if(winstatus==0) {
            OpenLevelDynamite3DApplication.app.la.setText("You lost!");
          winstatus=2; 
          }
          
          if(endfirst==true) {
            endfirst=false;
            ol.setVisible(true);
          }
      
          // The model is moved by the offset back to the start: from (300,100) to a start at
          // (200,100) by (-100,0).
          player.transform(xstart-xpos,ystart-ypos,0);
          xpos=xstart;
          ypos=ystart;
          xdrift=0;
          ydrift=0; 
          return;    
        }

                player.transform(xstart-xpos,ystart-ypos,0);
        xpos=xstart;
        ypos=ystart;
        xdrift=0;
        ydrift=0;

    }
        
  } // step

  /**
   * Puts the bomb into the first free slot; when all 100 are taken it is dropped without notice.
   */
  public void newbomb(int x,int y,boolean yours) {
    int cur=0;

    while(cur<100&&
          bombs[cur]!=null) cur++;

    if(cur<100) 
      bombs[cur]=new Bomb(x,y,yours);     
  } // newbomb

}
