/*
 * Drives Planetris canvases and applications by calling update on a shared off-screen graphics,
 * checking how an incoming ball joins the cluster, how many balls each colour takes, how the
 * arrows turn the cluster, and how the dialog and Enter start a game.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Planetris as PlanetrisApplication joins it; the frames are drawn by calling update.
 */
public class PlanetrisTest {
	static Graphics g=new BufferedImage(400,440,BufferedImage.TYPE_INT_RGB).getGraphics();

	/**
	 * A ball of colour col comes to rest at x, y, z in the next frame.
	 */
	static void roll(SpaceCanvasPlanetris sc,int col,double x,double y,double z) {
		sc.insball=new Ball(25,col);
		// The ball is one unit short of x and zoomver is one unit +x, so the next update brings it
		// onto x.
		sc.insball.translate(x-1,y,z);
		sc.zoomver=new Vector(1,0,0);
		sc.update(g);
	}

	@Test
	public void theStartDialogShowsTheRulesAndStartBeginsTheGame() {
		PlanetrisApplication app=new PlanetrisApplication();
		assertTrue(app.sc.halted);
		PDialogPlanetris d=null;
		for (Window w : Window.getWindows())
			if (w instanceof PDialogPlanetris && ((PDialogPlanetris)w).pt==app) d=(PDialogPlanetris)w;
		assertTrue(d.isVisible());
		assertTrue(d.ta.getText().contains("Gray balls can be connected with 3"));
		// Sends the button's action event, as a click would.
		d.handleEvent(new Event(d.but,Event.ACTION_EVENT,null));
		assertFalse(d.isVisible());
		assertFalse(app.sc.halted);
		assertTrue(app.sc.t.isAlive());
	}

	@Test
	public void theArrowsTurnTheClusterAboutItsCentreStripesAndAll() {
		SpaceCanvasPlanetris sc=new SpaceCanvasPlanetris();
		roll(sc,3,200,24,0);
		assertEquals(2,sc.pos);
		Vector end=sc.boules[0].stripes[0].a;
		double ex=end.x-200,ey=end.y;
		// 1006 turns the cluster by pi/45 about the centre ball at (200,0,0): the ball at (200,24)
		// moves to (200-24 sin w, 24 cos w), and its stripe points turn the same way.
		sc.process(1006);
		double w=Math.PI/45;
		assertEquals(200,sc.boules[0].kern.x,1e-9);
		assertEquals(200-24*Math.sin(w),sc.boules[1].kern.x,1e-9);
		assertEquals(24*Math.cos(w),sc.boules[1].kern.y,1e-9);
		assertEquals(200+ex*Math.cos(w)-ey*Math.sin(w),end.x,1e-9);
		assertEquals(ex*Math.sin(w)+ey*Math.cos(w),end.y,1e-9);
	}

	@Test
	public void anIncomingBallSticksToTheFirstBallItTouches() {
		SpaceCanvasPlanetris sc=new SpaceCanvasPlanetris();
		Ball first=sc.insball;
		for (int i=0; i<60 && sc.pos==1; i++)
			sc.update(g);
		assertEquals(2,sc.pos);
		assertSame(first,sc.boules[1]);
		assertEquals(1,sc.cits);
		assertEquals(1,sc.boules[0].hits);
		assertNotSame(first,sc.insball);
	}

	@Test
	public void ballsTouchAtTwentyFiveAndEachColourTakesItsNumberOfBalls() {
		SpaceCanvasPlanetris sc=new SpaceCanvasPlanetris();
		roll(sc,0,175,0,0);
		// Centres exactly 25 apart stay apart; one more frame brings the ball closer and it
		// sticks.
		assertEquals("centres 25 apart do not touch",1,sc.pos);
		sc.update(g);
		assertEquals(2,sc.pos);
		sc.restart();
		assertEquals(Color.gray,sc.boules[0].colo);
		// Four gray balls are placed round the gray centre: three fit and the fourth halts the
		// game.
		roll(sc,3,200,24,0);
		roll(sc,3,200,-24,0);
		roll(sc,3,200,0,24);
		assertFalse("gray takes 3",sc.halted);
		roll(sc,3,200,0,-24);
		assertTrue(sc.halted);
		sc.restart();
		assertFalse(sc.halted);
		// Yellow at (200,24) takes no ball, so gray at (200,48), touching only the yellow, halts
		// the game.
		roll(sc,0,200,24,0);
		assertEquals(Color.yellow,sc.boules[1].colo);
		roll(sc,3,200,48,0);
		assertTrue("yellow takes none",sc.halted);
	}

	@Test
	public void enterStartsANewGame() {
		PlanetrisApplication app=new PlanetrisApplication();
		SpaceCanvasPlanetris sc=app.sc;
		roll(sc,3,200,24,0);
		assertEquals(2,sc.pos);
		// Key 10, Enter, restarts the game: one ball, no hits and a running thread.
		app.handleEvent(new Event(app,0,Event.KEY_PRESS,0,0,10,0));
		assertFalse(sc.halted);
		assertTrue(sc.t.isAlive());
		assertEquals(1,sc.pos);
		assertEquals(0,sc.cits);
	}
}
