/*
 * Runs a 3D shooter view. A timer thread repaints every 100 ms, and each update call moves, spins,
 * fades and removes flying balls and shots, detects hits and game over, then draws stars, ball
 * faces and shots into an offscreen image and copies it to the screen. The star field is read once
 * from a resource into v. rotl and rotu turn stars, balls, shots and shot directions together,
 * while boulestranslate shifts balls and shots. newBall and newShot fill the first free slot of
 * fixed 1000-entry arrays, and update frees a slot by setting it null; process and update are
 * synchronized on the canvas, so a process call never overlaps a frame.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class SpaceCanvas extends Canvas implements Runnable {
	/**
	 * Slot pool where a null entry is free; newBall reuses such slots, and update clears a slot
	 * when its ball fades out or passes oob.
	 */
	Ball[] boules=new Ball[1000];
	/**
	 * Distance from the origin beyond which balls and shots are dropped; newBall also scales spawn
	 * positions and speeds by it.
	 */
	double oob=1600;
	Thread t;
	Image img;
	Graphics h;
	boolean halted=false;
	/**
	 * Balls hit at least once; the getroffen flag keeps a ball from being counted twice.
	 */
	int cits;
	/**
	 * Number of star records read by loadVeks; it bounds every loop over v.
	 */
	int countero;
	/**
	 * Stars whose m exceeds this are not drawn.
	 */
	int grenze=10;
	Veks[] v;
	/**
	 * Half the star view angle: a star π/4 off the z axis lands 200 pixels from the centre.
	 */
	double winkel=0.25*Math.PI;
	ZDpoint[] zd=new ZDpoint[100];
	/**
	 * Shot positions and their per-frame velocities in kugdir share an index and are always set
	 * together by newShot.
	 */
	Vector[] kug=new Vector[1000];
	Vector[] kugdir=new Vector[1000];
	boolean running=true;
	public SpaceCanvas() {
		for (int i=0; i<100; i++)
			zd[i]=new ZDpoint((int)(400*Math.random()),(int)(400*Math.random()));
		// The starting ball goes in slot 0 and is shifted 200 along x with everything else.
		boules[0]=new Ball(25,25,50,0);
		boulestranslate(200,0,0);
		t=new Thread(this);  //thread für flug
		ImageFrameSpaceBomber fsp=new ImageFrameSpaceBomber();
		img=fsp.img;
		// h draws into the offscreen image that update fills each frame before copying it to the
		// screen.
		h=img.getGraphics();
		// update loops over v, so the stars are loaded before the thread can be started.
		loadVeks();
		show();
	}

	private static final long serialVersionUID = -1212379940059756995L;

	public void start() {
		t.start();
	}
	/**
	 * Sleeps 100 ms and requests a repaint, which AWT routes to the overridden update, giving
	 * about ten frames a second; exceptions are printed and the loop goes on.
	 */
	public void run() {
		while (true) {
			if (!running) return;
			try {
				t.sleep(100);
				repaint();
				if (halted) return;
			} catch(Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}//run
	public void paint(Graphics g) {
	}
	/**
	 * Hands the value on while holding the canvas lock, the same lock update takes.
	 */
	public synchronized void process(SpaceBomberApplication sba,int res) {
		sba.process(res);
	}
	/**
	 * Puts one shot in the first free slot at (10,0,0), moving (6,0,0) per frame; if all 1000
	 * slots are taken, nothing happens.
	 */
	public void newShot() {
		for (int i=0;i<1000; i++) {
			boolean set=false;
			if (kug[i]==null) {
				kug[i]=new Vector(10,0,0);
				kugdir[i]=new Vector(6,0,0);
				set=true;
			}
			if (set) return;
		}
	}
	/**
	 * Shot directions are turned along with positions so shots keep flying along the rotated view.
	 */
	public void rotl(double winkel) {
		rotLeft2(winkel);
		for (int i=0; i<1000; i++)
		   if (boules[i]!=null) boules[i].rotRight(winkel);
		for (int i=0; i<1000; i++)
		   if (kug[i]!=null) kug[i].rotRight(winkel);
		for (int i=0; i<1000; i++)
		   if (kugdir[i]!=null) kugdir[i].rotRight(winkel);
	}
	/**
	 * Same as rotl, using rotUp2 for the stars and rotDown for balls and shots.
	 */
	public void rotu(double winkel) {
		rotUp2(winkel);
		for (int i=0; i<1000; i++)
		   if (boules[i]!=null) boules[i].rotDown(winkel);
		for (int i=0; i<1000; i++)
		   if (kug[i]!=null) kug[i].rotDown(winkel);
		for (int i=0; i<1000; i++)
		   if (kugdir[i]!=null) kugdir[i].rotDown(winkel);
	}
	/**
	 * Shot directions are left alone here because they are velocities, not positions.
	 */
	public void boulestranslate(double x,double y, double z) {
		for (int i=0; i<1000; i++)
		   if (boules[i]!=null) boules[i].translate(x,y,z);
		for (int i=0; i<1000; i++)
		   if (kug[i]!=null) kug[i].translate(x,y,z);
	}
	/**
	 * Reads the star resource twice: once to count lines, then again to parse four lines per star
	 * (x, y, z, then an integer m).
	 */
	public void loadVeks() {
		BufferedReader r;
		try {
			InputStream i=SpaceBomberApplication.getInputStream("stg");
			r=new BufferedReader(new InputStreamReader(i));
			String line;
			while ((line=r.readLine())!=null) countero++;
			r.close();
			i.close();
			// Example: 403 lines give 100 stars, and the three extra lines are never read.
			countero=countero/4;
			v=new Veks[countero];
			InputStream j=SpaceBomberApplication.getInputStream("stg");
			r=new BufferedReader(new InputStreamReader(j));
			for (int koun=0; koun<countero; koun++) {
				Double x=new Double(r.readLine());
				Double y=new Double(r.readLine());
				Double z=new Double(r.readLine());
				Integer m=new Integer(r.readLine());
				v[koun]=new Veks(x.doubleValue(),y.doubleValue(),z.doubleValue(),m.intValue());
			}
			r.close();
			j.close();
		} catch(Exception e) {
			// Any read or parse error is printed and loading stops at that point.
			System.out.println(e);
		}
	}
	
	/**
	 * Rotates each star in the x-z plane by -winkel. The polar angle comes from atan, plus π for
	 * negative x, wrapped into [0, 2π). Example: x=1, z=0, winkel=π/2 gives angle -π/2, so the
	 * star moves to x=0, z=-1.
	 */
	public void rotLeft2(double winkel) {
		for (int i=0; i<countero; i++) {
			double ut=v[i].x;
			double nv=v[i].z;
			double omgr=Math.atan(nv/ut);
			if (ut<0) omgr+=Math.PI;
			if (omgr<0) omgr=Math.PI*2+omgr;
			omgr-=winkel;
			double r=Math.sqrt(ut*ut+nv*nv);
			ut=r*Math.cos(omgr);
			nv=r*Math.sin(omgr);
			v[i].x=(ut);
			v[i].z=(nv);
		}
	}
	/**
	 * Same rotation as rotLeft2, in the y-z plane.
	 */
	public void rotUp2(double winkel) {
		for (int i=0; i<countero; i++) {
			double ut=v[i].y;
			double nv=v[i].z;
			double omgr=Math.atan(nv/ut);
			if (ut<0) omgr+=Math.PI;
			if (omgr<0) omgr=Math.PI*2+omgr;
			omgr-=winkel;
			double r=Math.sqrt(ut*ut+nv*nv);
			ut=r*Math.cos(omgr);
			nv=r*Math.sin(omgr);
			v[i].y=(ut);
			v[i].z=(nv);
		}
	}
	/**
	 * Fills the first free slot with a ball of random size 20 to 39 on each axis and spin rates in
	 * [-π/32, π/32).
	 */
	public void newBall() {
		for (int i=0; i<1000; i++) {
			boolean set=false;
			if (boules[i]==null) {
				int a=(int)(20*Math.random()+20);
				int b=(int)(20*Math.random()+20);
				int c=(int)(20*Math.random()+20);
				boules[i]=new Ball(a,b,c,0);
				boules[i].linksrot=(Math.random()*Math.PI/16-Math.PI/32);
				boules[i].untenrot=(Math.random()*Math.PI/16-Math.PI/32);
				// x is redrawn until it is at least 0.7*oob, so it ends in [1120, 1440) with
				// oob=1600.
				double x=0;
				while (x<7*oob/10) x=Math.random()*9*oob/10;
				double y=Math.random()*3*oob/10;
				double z=Math.random()*3*oob/10;
				// The velocity is the spawn offset divided by 20 (oob/20 = 80). For example,
				// x=1200, y=240, z=0 gives (15, 3, 0); update subtracts it each frame, so 20
				// frames cancel that offset.
				boules[i].flugdir=new Vector(x/(oob/20),y/(oob/20),z/(oob/20));
				boules[i].translate(oob/10+x,y,z);
				set=true;
			}
			if (set) return;
		}
	}
	public synchronized void update(Graphics g) {
		h.setColor(Color.black);
		h.fillRect(0,0,500,500);
		h.setColor(Color.white);
		int rando=(int)(30*Math.random());
		// About one frame in 30 spawns a ball.
		if (rando==0) newBall();
		for (int i=0; i<1000; i++)
			if (boules[i]!=null) {
			    boules[i].translate(-boules[i].flugdir.x,-boules[i].flugdir.y,-boules[i].flugdir.z);
			    boules[i].downturn(boules[i].untenrot);
			    boules[i].leftturn(boules[i].linksrot);
			}
		// A hit ball darkens all 144 faces each frame, and its slot is freed once every face is
		// black.
		for (int i=0; i<1000; i++)
			if ((boules[i]!=null)&&(boules[i].fading)) {
				boolean komplett=true;
				for (int j=0; j<144; j++) {
					boules[i].surface[j].colo=boules[i].surface[j].colo.darker();
					if (!boules[i].surface[j].colo.equals(Color.black)) komplett=false;
				}
				if (komplett) boules[i]=null;
			}
		for (int i=0; i<1000; i++)
		    if (kug[i]!=null) {
				kug[i].x+=kugdir[i].x;
				kug[i].y+=kugdir[i].y;
				kug[i].z+=kugdir[i].z;
			}
		for (int i=0; i<1000; i++)
		    if ((kug[i]!=null)&&(kug[i].entf()>oob)) kug[i]=null;
		for (int i=0; i<1000; i++)
		    if ((boules[i]!=null)&&(boules[i].kern.entf()>oob)) boules[i]=null;
		// Game over is set when any face's distance from the origin falls below its radi() value.
		for (int i=0; i<1000; i++)
		    if (boules[i]!=null)
		    	for (int j=0; j<144; j++)
		    	   if (boules[i].surface[j].entf()<boules[i].surface[j].radi()) halted=true;
		// Every ball and shot drifts 2 units toward negative x each frame.
		boulestranslate(-2,0,0);
		
		h.setColor(Color.white);
		//sterne abbilden
		for (int i=0; i<countero; i++) {
			// Stars are projected along z, so only those with positive z are drawn.
			if (v[i].z>0) {
				double xwink=Math.atan(v[i].x/v[i].z);
				double ywink=Math.atan(v[i].y/v[i].z);
				int x=(int)(xwink/winkel*200);		//winkel soll ganzes bild ausgeben
				int y=(int)(ywink/winkel*200);
				if ((Math.abs(x)<200)&&(Math.abs(y)<200)) {
					// Dot size shrinks as m grows: m=1 gives a 4-pixel dot.
					int m=5-v[i].m;
					if (v[i].m<=grenze) h.fillOval(200+x-m/2,240+y-m/2,m,m);
				}
			}
		}
		int boule=0;
		int kuge=0;
		// p1 and p2 hold the slot indices of live balls and shots, counted once the hit scan is
		// done.
		int[] p1=new int[1000];
	  int[] p2=new int[1000];
	  //alle quartle abbilden	
		for (int i=0; i<1000; i++) {
			boolean gut=false;
			if (boules[i]!=null) {
				for (int j=0;j<1000; j++) {
					if (kug[j]!=null) {
						//kreiskollision
						for (int k=0; k<144; k++) {
							// A shot hits when it lies within radi() of a face's getMid() point;
							// the shot is removed and the ball starts fading.
							Vector mit=boules[i].surface[k].getMid();
							Vector kugk=kug[j];
							double dist=Math.sqrt((mit.x-kugk.x)*(mit.x-kugk.x)+(mit.y-kugk.y)*(mit.y-kugk.y)+(mit.z-kugk.z)*(mit.z-kugk.z));
							if (dist<boules[i].surface[k].radi()) {
								kug[j]=null;
								boules[i].fading=true;
								gut=true;
								if (!boules[i].getroffen) {boules[i].getroffen=true; cits++;}
							}
							if (gut) break;
						}
						if (gut) break;
					}
					if (gut) break;
				}
				// After the first hit the whole scan stops, so at most one ball and one shot are
				// resolved per frame.
				if (gut) break;
			}
		}
		for (int i=0; i<1000; i++) {
			if (boules[i]!=null) p1[boule++]=i;
			if (kug[i]!=null) p2[kuge++]=i;
		}
	  //alle insgesamt
	  int insgesamt=(boule*16*9+kuge);
		// One entry per face (144 per ball) plus one per shot; for example, 2 balls and 3 shots
		// give 291.
		Sortelem[] s=new Sortelem[insgesamt];
		Sortelem[] s2=new Sortelem[insgesamt];
		int n=0;
		for (int i=0; i<boule; i++) {
			for (int str=0; str<144; str++) {
				s[n]=new Sortelem(0);
				s[n].t=boules[p1[i]].surface[str];
				s[n].entf=s[n].t.entf();
				n++;
			}
		}
		for (int i=0; i<kuge; i++) {
				s[n]=new Sortelem(1);
				s[n].v=kug[p2[i]];
				s[n].entf=s[n].v.entf();
				n++;
			}
		//dann alle nach entfernung sortieren und abbilden
		int z=0;
		boolean[] j=new boolean[insgesamt];
		// Selection sort by descending distance into s2, so the farthest item is drawn first and
		// nearer ones paint over it; each pass scans every entry.
		for (int i=0; i<insgesamt; i++) {
			double grent=0;
			int groesst=0;
			for (int q=0; q<insgesamt; q++) {
				if (!j[q])
					if (s[q].entf>grent) {
						grent=s[q].entf;
						groesst=q;
					}
			}
			s2[z]=s[groesst];
			j[groesst]=true;
			z++;
		}
		//abbildung vek, parallel coloured black!
		double xwink2=Math.PI/2;
		// Faces and shots use a view along x, where an angle of π/4 maps to 200 pixels from the
		// centre (200, 240).
		for (int i=0; i<insgesamt; i++) {
			if (s2[i].type==0) {
				h.setColor(Color.black);
				Quartle qu=(Quartle)s2[i].t;
				Vector a=qu.a;
				Vector b=qu.b;
				Vector c=qu.c;
				Vector d=qu.d;
				// A face is drawn only when all four corners have x > 0, which also keeps the
				// divisions below away from zero.
				if ((a.x>0)&&(b.x>0)&&(c.x>0)&&(d.x>0)) {
					int x=(int)(Math.atan(a.y/a.x)/(xwink2/2)*200);		//winkel soll ganzes bild ausgeben
					int y=(int)(Math.atan(a.z/a.x)/(xwink2/2)*200);
					int x2=(int)(Math.atan(b.y/b.x)/(xwink2/2)*200);
					int y2=(int)(Math.atan(b.z/b.x)/(xwink2/2)*200);
					int x3=(int)(Math.atan(c.y/c.x)/(xwink2/2)*200);
					int y3=(int)(Math.atan(c.z/c.x)/(xwink2/2)*200);
					int x4=(int)(Math.atan(d.y/d.x)/(xwink2/2)*200);
					int y4=(int)(Math.atan(d.z/d.x)/(xwink2/2)*200);
					Polygon p=new Polygon();
					p.addPoint(200+x,240+y);
					p.addPoint(200+x2,240+y2);
					p.addPoint(200+x3,240+y3);
					p.addPoint(200+x4,240+y4);
					h.setColor(qu.colo);
					h.fillPolygon(p);
					h.setColor(Color.black);
					h.drawPolygon(p);
				}
			}
			else {
				h.setColor(Color.gray);
				Vector kv=s2[i].v;
				if (kv.x>0) {
					int x=(int)(Math.atan(kv.y/kv.x)/(xwink2/2)*200);		//winkel soll ganzes bild ausgeben
					int y=(int)(Math.atan(kv.z/kv.x)/(xwink2/2)*200);
					// The circle radius is the projected angular size of radius 5; a shot at
					// distance 100 gives atan(0.05)/(π/4)*200, about 12 pixels.
					int d=(int)(Math.atan(5/kv.entf())/(xwink2/2)*200);
					h.fillOval(200+x-d,240+y-d,2*d,2*d);
				}
			}
		
		}
		// Blanks a box behind the status text so the lines stay readable over the scene.
		if (halted) {h.setColor(Color.black); h.fillRect(90,60,200,50);}
		
		h.setColor(Color.white);
		h.drawString("Eliminated: "+cits,100,80);
		if (halted) h.drawString("Game over! Planets: "+cits,100,100);
		// Copies the finished offscreen frame to the screen in one step.
		g.drawImage(img,0,0,this);
		paint(g);
	}
}
