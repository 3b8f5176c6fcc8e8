/*
 * Plays ZoomPac3D levels a step at a time, checking how the pac runs and turns, treasures and
 * turbo, enemies, winning and losing, the camera keys, and Path's routes on a bare grid. open
 * writes the level, stops the game's thread and hands the game to the shared OpenLevelZoomPac3D,
 * whose label and panel report how each game ended. count shows colour swaps, and facing shows
 * which way a model faces. The pac moves 12.5 a step, a quarter cell.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ZoomPac3D as OpenLevelZoomPac3D joins it. The game's own thread is stopped, after one step at
 * most, so the tests call process and step themselves, one step a frame.
 */
public class ZoomPac3DTest {
	static OpenLevelZoomPac3D ol;

	@BeforeClass
	public static void window() {
		ol=new OpenLevelZoomPac3D();
	}

	static ZoomPac3D open(String... rows) throws Exception {
		ZoomPac3D z=new ZoomPac3D(ol,Levels.write(rows));
		z.running=false;
		z.t.join();
		ol.zp=z;
		ol.add(z);
		return z;
	}

	static void steps(ZoomPac3D z,int n) {
		for (int i=0; i<n; i++)
			z.step();
	}

	static int count(Group g,Color c) {
		int n=0;
		for (Polygon p=g.start; p!=null; p=p.grnext)
			if (p.col.equals(c)) n++;
		return n;
	}

	/**
	 * Where the polygons of colour front sit from those of colour ref: the way the model faces.
	 */
	static double[] facing(Group g,Color front,Color ref) {
		double[][] c=new double[2][3];
		for (Polygon p=g.start; p!=null; p=p.grnext)
			for (Vektor v=p.start; v!=null; v=v.next) {
				int i=p.col.equals(front) ? 0 : p.col.equals(ref) ? 1 : -1;
				if (i>=0) { c[i][0]+=v.x; c[i][1]+=v.y; c[i][2]++; }
			}
		// Mean x and y of one colour's points minus the other's; a colour with no points gives
		// NaN, which fails any comparison.
		return new double[] {c[0][0]/c[0][2]-c[1][0]/c[1][2],c[0][1]/c[0][2]-c[1][1]/c[1][2]};
	}

	@Test
	public void listsTheLevelsOpensOneAndEscapeBringsTheListBack() throws Exception {
		assertEquals("level1.zp3",ol.l.getItem(0));
		ol.l.addItem("nosuch.zp3");
		ol.l.select(1);
		ol.startb=true;
		for (int i=0; i<50 && !ol.la.getText().equals("nosuch.zp3 can't be read!"); i++) Thread.sleep(100);
		assertTrue(ol.p.isVisible());
		assertEquals("nosuch.zp3 can't be read!",ol.la.getText());
		// Cleared so the loop below can see when the next level has opened.
		ol.zp=null;
		ol.l.select(0);
		ol.startb=true;
		for (int i=0; i<50 && ol.zp==null; i++) Thread.sleep(100);
		ZoomPac3D z=ol.zp;
		assertTrue(z.running && !ol.p.isVisible());
		z.keycode=27;
		z.t.join(3000);
		assertFalse(z.t.isAlive());
		assertEquals("You used user exit!",ol.la.getText());
		assertTrue(ol.p.isVisible());
	}

	@Test
	public void thePacRunsCellByCellStopsBeforeAStoneAndTurnsAQuarter() throws Exception {
		// The pac is at (1,1) in a corridor running +x to (4,1) and then +y to (4,3); the open
		// cell (1,5) can't be reached, so the level is not won meanwhile.
		ZoomPac3D z=open("##############################",
		                 "#P...#",
		                 "####.",
		                 "####.",
		                 "#",
		                 "#.");
		double x=z.xpos;
		z.step();
		assertEquals(x+12.5,z.xpos,0);
		// It stops at x=200, before the stone at (5,1), with the mouth more than 10 ahead of the
		// blue in x.
		steps(z,40);
		assertEquals(200,z.xpos,0);
		assertTrue(facing(z.player,new Color(254,0,0),Color.blue)[0]>10);
		// RIGHT steers +y here; after two steps the pac is still at y=50, and it then runs on to
		// (4,3).
		z.process(Event.RIGHT);
		steps(z,2);
		assertEquals(50,z.ypos,0);
		steps(z,40);
		assertEquals(200,z.xpos,0);
		assertEquals(150,z.ypos,0);
		assertTrue("the face turned to +y",facing(z.player,new Color(254,0,0),Color.blue)[1]>10);
	}

	@Test
	public void treasuresCountOnceAndTurboMakesThePacRedAndFastForItsTime() throws Exception {
		ZoomPac3D z=open("##############################",
		                 "#P.*...#",
		                 "#",
		                 "#.");
		// Five steps eat the treasure at (2,1): treasures reads 5 and the eaten cell is marked 6.
		steps(z,5);
		assertEquals(5,z.treasures);
		assertEquals(6,z.screen[2][1]);
		// Eating the turbo cell (3,1), marked 5, swaps the pac's pcolor polygon to pcolor2.
		for (int i=0; i<5 && z.screen[3][1]==5; i++) z.step();
		assertEquals(4,z.treasures);
		assertEquals(0,count(z.player,z.pcolor));
		assertEquals(1,count(z.player,z.pcolor2));
		// Once turbo is set, a step covers 25, twice the usual 12.5.
		for (int i=0; i<5 && z.turbo==0; i++) z.step();
		double x=z.xpos;
		z.step();
		assertEquals(x+25,z.xpos,0);
		steps(z,160);
		assertEquals(0,z.turbo);
		assertEquals(1,count(z.player,z.pcolor));
		assertEquals("the mouth keeps its colour",1,count(z.player,new Color(254,0,0)));
	}

	@Test
	public void meetingAnEnemyCostsALifeUnlessTurboKnocksItOut() throws Exception {
		ZoomPac3D z=open("##############################",
		                 "#P..........E#",
		                 "#",
		                 "#.");
		Path path=z.pp.start;
		// The enemy model faces +x: its eyes sit at x=42 and its body's mean x is 25.
		assertTrue(facing(path.gegner,Color.white,Color.red)[0]>10);
		steps(z,12);
		assertTrue("it turned to walk -x",facing(path.gegner,Color.white,Color.red)[0]<-10);
		for (int i=0; i<60 && z.lifes==3; i++) z.step();
		assertEquals(2,z.lifes);
		assertEquals(50,z.xpos,0);
		assertTrue(path.active);

		// Here turbo from the '*' at (2,1) knocks the enemy out: no life is lost, and one step
		// later its first polygon leaves the engine.
		z=open("##############################",
		       "#P*.........E#",
		       "#",
		       "#.");
		path=z.pp.start;
		for (int i=0; i<60 && path.active; i++) z.step();
		assertFalse(path.active);
		assertEquals(3,z.lifes);
		z.step();
		for (Polygon p=z.eng.start; p!=null; p=p.next)
			assertNotSame(path.gegner.start,p);
	}

	@Test
	public void allTreasureEatenWinsAndNoLivesLeftLoses() throws Exception {
		ZoomPac3D z=open("##############################",
		                 "#P.#");
		steps(z,8);
		assertEquals("You won!",ol.la.getText());
		assertFalse(z.isVisible());
		assertTrue(ol.p.isVisible());

		ol.p.hide();
		// The pac at (28,1) has one open cell, (29,1), at the grid's edge; stepping until endfirst
		// clears must use up every life.
		z=open("############################",
		       "############################P.",
		       "#",
		       "#.");
		for (int i=0; i<30 && z.endfirst; i++) z.step();
		assertEquals(0,z.lifes);
		assertEquals("You lost!",ol.la.getText());
		assertTrue(ol.p.isVisible());
	}

	@Test
	public void deleteSwitchesTheArrowsBetweenSteeringAndTheCamera() throws Exception {
		ZoomPac3D z=open("##############################",
		                 "#P..#",
		                 "#",
		                 "#.");
		// After Delete, LEFT and DOWN leave alpha at pi/90 and beta at pi/4 plus pi/90, and driveb
		// stays 0.
		z.process(127);
		z.process(Event.LEFT);
		z.process(Event.DOWN);
		assertEquals(0,z.driveb);
		assertEquals(0.0349065850398865915,z.alpha,1e-12);
		assertEquals(Math.PI/4+0.0349065850398865915,z.beta,1e-12);
		for (int i=0; i<100; i++) z.process(Event.UP);
		assertTrue("tilting past the bottom turns the view upside down, once",z.inverse&&z.eng.inverse);
		assertEquals(Math.PI+0.0349065850398865915,z.alpha,1e-12);
		z.process(127);
		z.process(Event.RIGHT);
		assertEquals(4,z.driveb);
	}

	@Test
	public void newpathTurnsTheEnemyAtEachCornerFromTheWayItFaced() {
		// Hard stone everywhere except an L of open cells: (1,1) to (3,1), then on to (3,3).
		int[][] level=new int[30][18];
		for (int x=0; x<30; x++)
			for (int y=0; y<18; y++)
				level[x][y]=2;
		level[1][1]=level[2][1]=level[3][1]=level[3][2]=level[3][3]=0;
		Path path=new Path(new EngineZoomPac3D(),level,1,1);
		// Four cells of route give 17 points, four to a cell; only point 8, the corner (3,1),
		// turns, by 4.
		path.newpath();
		assertEquals(17,path.drive.length);
		for (int i=0; i<17; i++)
			assertEquals("point "+i,i==8 ? 4 : 0,path.drive[i]);
		// The next route starts from the way the enemy faced: drive[0] is 8, twice the corner's 4,
		// and the corner turn is now -4.
		path.newpath();
		assertEquals(8,path.drive[0]);
		assertEquals(-4,path.drive[8]);
	}
}
