/*
 * Checks EngineDynamite3D's polygon list, its tail and its paint groups through adds and removes,
 * and reads painted pixels for depth order, projection and a running game's camera. pixel paints
 * one frame into a fresh 400 by 400 image while holding the engine's monitor.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The 3D engine: its lists and its painting, alone and as Dynamite3D's camera drives it.
 */
public class EngineTest {
	/**
	 * A square facing the eye at depth x, its half size s.
	 */
	static Polygon square(Color c,double x,double s) {
		return ObjectGenerator.poly(c,c,new double[] {x,-s,-s, x,s,-s, x,s,s, x,-s,s});
	}

	static int pixel(EngineDynamite3D eng,int x,int y) {
		synchronized (eng) {
			eng.setOn();
			eng.update(new BufferedImage(400,400,BufferedImage.TYPE_INT_RGB).getGraphics());
			return ((BufferedImage)eng.img).getRGB(x,y)&0xffffff;
		}
	}

	@Test
	public void addAndRemoveKeepTheListItsTailAndThePaintGroups() {
		EngineDynamite3D eng=new EngineDynamite3D();
		Polygon a=square(Color.red,100,10),b=square(Color.green,100,10),c=square(Color.blue,100,10);
		eng.add(a);
		eng.add(b);
		eng.add(c);
		pixel(eng,0,0);
		assertSame(a,eng.pgstart.start);
		// Removing the tail must move end back to b; removing the head must move start to b.
		eng.remove(c);
		assertSame(b,eng.end);
		eng.remove(a);
		assertSame(b,eng.start);
		// c must link behind b, which needs end to have been kept right by the removals.
		eng.add(c);
		assertSame(c,b.next);
		pixel(eng,0,0);
		eng.remove(c);
		pixel(eng,0,0);
		// Painting after c's removal must leave b's paint group alone in the chain.
		int n=0;
		for (PaintGroup pg=eng.pgstart; pg!=null; pg=pg.next) {
			assertSame(b,pg.start);
			n++;
		}
		assertEquals("no removed group stays linked",1,n);
		EngineZoomPac3D z=new EngineZoomPac3D();
		Polygon d=square(Color.red,100,10),e=square(Color.green,100,10);
		z.add(d);
		z.add(e);
		java.awt.Graphics g=new BufferedImage(400,400,BufferedImage.TYPE_INT_RGB).getGraphics();
		z.setOn();
		z.update(g);
		z.remove(e);
		z.setOn();
		z.update(g);
		assertNull("nor in ZoomPac3D's engine",z.pgstart.next);
		// A group without points reads 0 rather than 0/0.
		assertEquals(0,new PaintGroup().getEntf(),0);
	}

	@Test
	public void groupsArePaintedFarToNearWhereGetCoordProjectsThem() {
		EngineDynamite3D eng=new EngineDynamite3D();
		eng.reshape(0,0,400,400);
		// Green, half size 50 at depth 100, covers the middle of red, half size 150 at depth 200,
		// so green must be painted after red; red still shows just beyond green's edge.
		eng.add(square(Color.green,100,50));
		eng.add(square(Color.red,200,150));
		eng.move();
		// The near square's edge is atan(50/100) off the axis, pi/6 being 200 pixels.
		int edge=200+(int)(Math.atan(0.5)/(Math.PI/6)*200);
		assertEquals(0x00ff00,pixel(eng,200,200));
		assertEquals(0x00ff00,pixel(eng,edge-2,200));
		assertEquals(0xff0000,pixel(eng,edge+2,200));
	}

	/**
	 * Stops the constructor's thread, runs a fresh one on the same game for 400 ms, then stops
	 * that and paints once.
	 */
	static int frame(Dynamite3D d) throws Exception {
		d.running=false;
		d.t.join();
		d.running=true;
		d.t=new Thread(d);
		d.t.start();
		Thread.sleep(400);
		d.running=false;
		d.t.join();
		return pixel(d.eng,200,200);
	}

	@Test
	public void aLevelShowsItsPlayerFromBehindAndAboveAndFollowsIt() throws Exception {
		Dynamite3D d=new Dynamite3D(null,Levels.write("##############################",
		                                              "#..........",
		                                              "#....P.....",
		                                              "#..........",
		                                              "#",
		                                              "#E"));
		assertEquals("the player's front",0x0000ff,frame(d));
		// 1004 moves -x and 1007 moves -y: from (5,2) to (4,1), so xpos is 200 and ypos 50.
		d.process(1004);
		d.process(1007);
		assertEquals(200,d.xpos);
		assertEquals(50,d.ypos);
		assertEquals(0x0000ff,frame(d));
		// After Delete, fifteen 1006 presses turn the camera by pi/90 each, 30 degrees in all.
		d.process(127);
		for (int i=0; i<15; i++)
			d.process(1006);
		assertEquals("the turned camera still looks at the player",0x0000ff,frame(d));
	}
}
