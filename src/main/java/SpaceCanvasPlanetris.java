/*
 * Runs a ball-stacking game: attached balls sit in slots 0 to pos-1, and one incoming ball flies
 * toward them. Every 100 ms, update moves and spins the incoming ball and attaches it when its
 * kern comes within 25 of any attached ball's kern. It then depth-sorts all stripes and kerns and
 * draws them into an offscreen image. process turns the cluster on arrow keys and can restart the
 * game. Game over is set when an attached ball takes more hits than its col value, which stops the
 * thread until restart starts a new one.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

class SpaceCanvasPlanetris extends Canvas implements Runnable {
	Ball[] boules=new Ball[1000];
	/**
	 * The ball in flight; zoomver is its per-frame step.
	 */
	Ball insball;
	Vector zoomver;
	/**
	 * Count of attached balls; slots from pos upward are skipped by every loop.
	 */
	int pos=1;
	Thread t;
	Image img;
	Graphics h;
	int cits;
	boolean halted=false;
	ZDpoint[] zd=new ZDpoint[100];
	public void restart() {
		// Resetting pos to 1 drops every attached ball but slot 0, whose hit count is cleared too.
		pos=1;
		cits=0;
		boules[0].hits=0;
		newInsBall();
		if (halted) {
			// A thread that has returned cannot be started again, so a fresh one is made.
			t=new Thread(this);
			halted=false;
			t.start();
		}
	}
	public SpaceCanvasPlanetris() {
		for (int i=0; i<100; i++)
			zd[i]=new ZDpoint((int)(400*Math.random()),(int)(400*Math.random()));
		boules[0]=new Ball(25,3);
		boules[0].nullify();
		boulestranslate(200,0,0);
		newInsBall();
		t=new Thread(this);
		ImageFramePlanetris fp=new ImageFramePlanetris();
		img=fp.img;
		h=img.getGraphics();
	}

	private static final long serialVersionUID = -1398313419523211681L;

	public void start() {
		t.start();
	}
	/**
	 * Repaints every 100 ms until halted, ignoring any exception.
	 */
	public void run() {
		while (true) {
			try {
				t.sleep(100);
				repaint();
				if (halted) return;
			} catch(Exception e) {}
		}
	}//run
	/**
	 * Each arrow key turns the cluster by π/45, that is 4 degrees.
	 */
	public synchronized void process(int res) {
		if (res==Event.LEFT) rotl(Math.PI/45);
		if (res==Event.RIGHT) rotl(-Math.PI/45);
		if (res==Event.UP) rotu(Math.PI/45);
		if (res==Event.DOWN) rotu(-Math.PI/45);
		// Enter restarts, and so does code 13.
		if ((res==Event.ENTER)||(res==13)) restart();
	}
	public void paint(Graphics g) {
	}
	/**
	 * The cluster is moved back 200 along x, rotated, and then moved forward again, so the turn is
	 * about (200,0,0) rather than the origin.
	 */
	public void rotl(double winkel) {
		boulestranslate(-200,0,0);
		for (int i=0; i<pos; i++)
		   boules[i].rotRight(winkel);
		boulestranslate(200,0,0);
	}
	public void rotu(double winkel) {
		boulestranslate(-200,0,0);
		for (int i=0; i<pos; i++)
		   boules[i].rotDown(winkel);
		boulestranslate(200,0,0);
	}
	/**
	 * Spawns at offset (50, y, z) with y and z in [-150, 150). Fifty steps of (3, -y/50, -z/50)
	 * add (150, -y, -z), bringing the offset to (200, 0, 0), where the constructor shifts the
	 * cluster; for example, y=100 gives a y step of -2.
	 */
	public void newInsBall() {
		int y=(int)(Math.random()*300-150);
		int z=(int)(Math.random()*300-150);
		insball=new Ball(25,(int)(4*Math.random()));
		insball.translate(50,y,z);
		zoomver=new Vector(3,-y/50.0,-z/50.0);
	}
	public void boulestranslate(double x,double y, double z) {
		for (int i=0; i<pos; i++)
		   boules[i].translate(x,y,z);
	}
	public synchronized void update(Graphics g) {
		h.setColor(Color.black);
		h.fillRect(0,0,500,500);
		h.setColor(Color.magenta);
		insball.translate(zoomver.x,zoomver.y,zoomver.z);
		h.drawString("Balls "+(cits+1),100,80);
		h.drawString("planetgames.example",100,60);
		if (halted) h.drawString("Game over! Planets: "+(cits+1),100,100);
		//100 sterne
		h.setColor(Color.white);
		for (int j=0; j<100; j++)
			  h.fillOval(zd[j].x,zd[j].y,2,2);
		//drehung ball
		double winki=Math.atan(zoomver.y/zoomver.x);
		insball.leftturn(winki);
		insball.downturn(Math.PI/45);
		insball.leftturn(-winki);
		//kollision mit den angehängten kugeln
		for (int i=0; i<pos; i++) {
			Vector k2=boules[i].kern;
			Vector kins=insball.kern;
			double dist=Math.sqrt((k2.x-kins.x)*(k2.x-kins.x)+(k2.y-kins.y)*(k2.y-kins.y)+
					(k2.z-kins.z)*(k2.z-kins.z));
			// Attaching stores the incoming ball in slot pos, credits the ball it touched and
			// spawns the next one before pos grows.
			if (dist<25) {
				boules[pos]=insball;
				boules[i].hits++;
				cits++;
				// For example, col 2 allows two hits, and the third ends the game.
				if (boules[i].hits>boules[i].col)
					halted=true;
				newInsBall();
				pos++;
			}
		}
		//alle insgesamt: 93 stripes und kern je kugel
	  int insgesamt=(pos*94+94);
		// The extra 94 covers the incoming ball; for example, pos=2 gives 282 entries.
		Sortelem[] s=new Sortelem[insgesamt];
		Sortelem[] s2=new Sortelem[insgesamt];
		int n=0;
		for (int i=0; i<pos; i++) {
			for (int str=0; str<93; str++) {
				s[n]=new Sortelem(0);
				s[n].t=boules[i].stripes[str];
				s[n].entf=s[n].t.entf();
				n++;
			}
			//kern
			s[n]=new Sortelem(1);
			s[n].v=boules[i].kern;
			s[n].entf=boules[i].kern.entf();
			s[n].col=boules[i].colo;
			n++;
		}
		//ins
		for (int str=0; str<93; str++) {
			s[n]=new Sortelem(0);
			s[n].t=insball.stripes[str];
			s[n].entf=s[n].t.entf();
			n++;
		}
		//kern
		s[n]=new Sortelem(1);
		s[n].v=insball.kern;
		s[n].entf=insball.kern.entf();
		s[n].col=insball.colo;

		//dann alle nach entfernung sortieren und abbilden
		int z=0;
		boolean[] j=new boolean[insgesamt];
		// Farthest-first selection sort, so nearer stripes and kerns paint over farther ones.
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
		for (int i=0; i<insgesamt; i++) {
			if (s2[i].type==0) {
				h.setColor(Color.black);
				Tuple qu=s2[i].t;
				Vector a=qu.a;
				Vector b=qu.b;
				// A stripe is drawn when either end has x > 0.
				if ((a.x>0)||(b.x>0)) {
					int x=(int)(Math.atan(a.y/a.x)/(xwink2/2)*200);		//winkel soll ganzes bild ausgeben
					int y=(int)(Math.atan(a.z/a.x)/(xwink2/2)*200);
					int x2=(int)(Math.atan(b.y/b.x)/(xwink2/2)*200);
					int y2=(int)(Math.atan(b.z/b.x)/(xwink2/2)*200);
					h.drawLine(200+x,240+y,200+x2,240+y2);
				}
			}
			else {
				h.setColor(s2[i].col);
				Vector kv=s2[i].v;
				if (kv.x>0) {
					int x=(int)(Math.atan(kv.y/kv.x)/(xwink2/2)*200);		//winkel soll ganzes bild ausgeben
					int y=(int)(Math.atan(kv.z/kv.x)/(xwink2/2)*200);
					// The kern's radius uses 12.5, half of 25.
					int d=(int)(Math.atan(12.5/kv.entf())/(xwink2/2)*200);
					h.fillOval(200+x-d,240+y-d,2*d,2*d);
				}
			}

		}
		g.drawImage(img,0,0,this);
		paint(g);
	}
}
