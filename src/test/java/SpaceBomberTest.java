/*
 * Runs SpaceBomber canvases frame by frame against a shared 400 by 440 off-screen graphics,
 * checking the star data, how the arrows turn the whole scene, how asteroids arrive and spin, how
 * shots hit and when the flight ends. Tests that need the dialog or keys build a
 * SpaceBomberApplication; the rest use a bare SpaceCanvas.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * SpaceBomber as SpaceBomberApplication joins it, in the data folder; the frames are drawn by
 * calling update.
 */
public class SpaceBomberTest {
	static Graphics g=new BufferedImage(400,440,BufferedImage.TYPE_INT_RGB).getGraphics();

	static void frames(SpaceCanvas sc,int n) {
		for (int i=0; i<n; i++)
			sc.update(g);
	}

	@Test
	public void theStartDialogBeginsTheFlight() {
		SpaceBomberApplication app=new SpaceBomberApplication();
		PDialogSpaceBomber d=null;
		for (Window w : Window.getWindows())
			if (w instanceof PDialogSpaceBomber && ((PDialogSpaceBomber)w).pt==app) d=(PDialogSpaceBomber)w;
		assertTrue(d.isVisible());
		assertFalse(app.sc.t.isAlive());
		d.handleEvent(new Event(d.but,Event.ACTION_EVENT,null));
		assertFalse(d.isVisible());
		assertTrue(app.sc.t.isAlive());
	}

	@Test
	public void theStarsLoadAndTheArrowsTurnStarsAsteroidsAndShotsTogether() {
		SpaceBomberApplication app=new SpaceBomberApplication();
		SpaceCanvas sc=app.sc;
		assertEquals(300,sc.countero);
		// The first star has m 1, so its dot is 4 in size.
		assertEquals(-977.6,sc.v[0].x,0);
		assertEquals(22.8,sc.v[0].z,0);
		assertEquals(1,sc.v[0].m);
		app.process(Event.DELETE);
		sc.newBall();
		Vector flug=sc.boules[1].flugdir;
		double flugw=Math.atan2(flug.y,flug.x);
		double star=Math.atan2(sc.v[0].z,sc.v[0].x);
		// LEFT turns by 4 degrees: the flight direction, the first asteroid, the shot and its
		// direction gain w in the x/y plane, while the star loses w in the x/z plane.
		app.process(Event.LEFT);
		double w=Math.PI/180*4;
		assertEquals(flugw+w,Math.atan2(flug.y,flug.x),1e-9);
		assertEquals(star-w,Math.atan2(sc.v[0].z,sc.v[0].x),1e-9);
		assertEquals(w,Math.atan2(sc.boules[0].kern.y,sc.boules[0].kern.x),1e-9);
		assertEquals(w,Math.atan2(sc.kug[0].y,sc.kug[0].x),1e-9);
		assertEquals(w,Math.atan2(sc.kugdir[0].y,sc.kugdir[0].x),1e-9);
		// The shot, its direction and the first asteroid lie on one ray from the viewer, so after
		// UP their z/x ratios still agree.
		app.process(Event.UP);
		assertEquals(sc.kug[0].z/sc.kug[0].x,sc.kugdir[0].z/sc.kugdir[0].x,1e-9);
		assertEquals(sc.boules[0].kern.z/sc.boules[0].kern.x,sc.kugdir[0].z/sc.kugdir[0].x,1e-9);
	}

	@Test
	public void asteroidsAppearFarAheadSpinningAndFlyTowardsTheViewer() {
		SpaceCanvas sc=new SpaceCanvas();
		assertEquals(200,sc.boules[0].kern.x,0);
		sc.newBall();
		Ball b=sc.boules[1];
		double far=b.kern.entf();
		// A new asteroid starts at least 1120 away.
		assertTrue(far>=0.7*1600);
		Vector p=b.surface[20].a;
		double px=p.x-b.kern.x,py=p.y-b.kern.y;
		frames(sc,1);
		// It moves 2 a frame along x towards the viewer, from 200 to 198.
		assertEquals("the first one waits straight ahead",198,sc.boules[0].kern.x,1e-9);
		assertEquals(0,sc.boules[0].kern.y,1e-9);
		assertTrue(b.kern.entf()<far-2);
		assertTrue("it spins",Math.abs(p.x-b.kern.x-px)+Math.abs(p.y-b.kern.y-py)>1e-6);
	}

	@Test
	public void aShotThatReachesAnAsteroidDarkensItAndCountsItOnce() {
		SpaceCanvas sc=new SpaceCanvas();
		// The first shot gets a one-frame start, so two shots are in flight at once.
		sc.newShot();
		frames(sc,1);
		sc.newShot();
		Ball b=sc.boules[0];
		for (int i=0; i<30 && !b.getroffen; i++)
			frames(sc,1);
		assertTrue(b.getroffen);
		assertEquals(1,sc.cits);
		assertNull(sc.kug[0]);
		// Until the darkened asteroid leaves boules[0], the second shot's slot stays empty each
		// frame and the hit counts only once.
		for (int i=0; i<30 && sc.boules[0]!=null; i++) {
			frames(sc,1);
			assertNull(sc.kug[1]);
		}
		assertNull(sc.boules[0]);
		assertEquals(Color.black,b.surface[0].colo);
		assertEquals(1,sc.cits);
		assertFalse(sc.halted);
	}

	@Test
	public void aShotShowsWithNoAsteroidLeft() {
		SpaceCanvas sc=new SpaceCanvas();
		sc.boules[0]=null;
		sc.newShot();
		BufferedImage bi=new BufferedImage(400,440,BufferedImage.TYPE_INT_RGB);
		sc.update(bi.getGraphics());
		assertEquals(0x808080,bi.getRGB(200,240)&0xffffff);
	}

	@Test
	public void touchingAnAsteroidEndsTheGame() {
		SpaceCanvas sc=new SpaceCanvas();
		int i=0;
		// At 2 a frame, 70 frames bring the asteroid only 140 nearer, with its surface still short
		// of the viewer.
		for (; i<150 && !sc.halted; i++)
			frames(sc,1);
		assertTrue(sc.halted);
		assertTrue("not before its surface reaches the viewer",i>70);
	}

	@Test
	public void enterStartsANewFlight() {
		SpaceBomberApplication app=new SpaceBomberApplication();
		SpaceCanvas old=app.sc;
		// Key 10 after a halt replaces the canvas: the old one stops and a new one flies.
		old.halted=true;
		app.handleEvent(new Event(app,0,Event.KEY_PRESS,0,0,10,0));
		assertNotSame(old,app.sc);
		assertFalse(old.running);
		assertFalse(app.sc.halted);
		assertTrue(app.sc.t.isAlive());
	}
}
