/*
 * Plays Dynamite3D levels through key codes and single steps, checking moves, bombs and flames,
 * enemies, lives and the camera against the level grid. open writes the rows, then stops the
 * game's thread and joins it, so afterwards only the test's own process and step calls change the
 * game. Positions are 50 world units to a cell. The application is shared by all tests, so a name
 * added to its list stays there for later tests.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dynamite3D as OpenLevelDynamite3DApplication joins it. The game's own thread is stopped, with
 * the world out of the view transform, so the tests call process and step themselves.
 */
public class Dynamite3DTest {
	static OpenLevelDynamite3DApplication app;

	@BeforeClass
	public static void window() {
		app=new OpenLevelDynamite3DApplication();
	}

	static Dynamite3D open(String... rows) throws Exception {
		Dynamite3D d=new Dynamite3D(app,Levels.write(rows));
		d.running=false;
		d.t.join();
		d.setWallOff();
		return d;
	}

	static void steps(Dynamite3D d,int n) {
		for (int i=0; i<n; i++)
			d.step();
	}

	/**
	 * Matches on the group's first polygon only, walking the engine's list over next.
	 */
	static boolean inEngine(EngineDynamite3D eng,Group g) {
		for (Polygon p=eng.start; p!=null; p=p.next)
			if (p==g.start) return true;
		return false;
	}

	/**
	 * Polls up to 50 times at 100 ms, then asserts once more so that a timeout fails the test.
	 */
	static void waitFor(java.util.function.BooleanSupplier c) throws Exception {
		for (int i=0; i<50 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void listsTheLevelsAndOpensOne() throws Exception {
		assertEquals("level1.d3d",app.l.getItem(0));
		app.l.addItem("nosuch.d3d");
		app.l.select(1);
		app.startb=true;
		waitFor(() -> app.la.getText().equals("nosuch.d3d can't be read!") && app.p1.isVisible());
		Dynamite3D old=app.dyn;
		app.l.select(0);
		app.startb=true;
		waitFor(() -> app.dyn!=old && app.dyn.isVisible() && !app.p1.isVisible());
		assertEquals("Dynamite3D: level1.d3d",app.la.getText());
	}

	@Test
	public void escapeBringsTheListBackAndAnotherLevelOpens() throws Exception {
		app.l.select(0);
		app.startb=true;
		waitFor(() -> app.dyn!=null && app.dyn.running);
		Dynamite3D first=app.dyn;
		first.keycode=27;
		waitFor(() -> !first.t.isAlive() && app.p1.isVisible() && !first.isVisible());
		app.startb=true;
		waitFor(() -> app.dyn!=first && app.dyn.running && !app.p1.isVisible());
	}

	@Test
	public void arrowsMoveOneCellStonesBlockAndLeavingTheGridCostsALife() throws Exception {
		// The player starts at (0,1), with (1,1) and (1,2) open, a soft stone at (2,1) and hard
		// stone everywhere else. As the asserts show, 1005 moves +x, 1004 moves -x, 1006 moves +y
		// and 1007 moves -y.
		Dynamite3D d=open("##############################",
		                  "P.s#",
		                  "#.");
		d.process(1005);
		assertEquals(50,d.xpos);
		d.process(1005);
		assertEquals("soft stone blocks",50,d.xpos);
		d.process(1007);
		assertEquals("hard stone blocks",50,d.ypos);
		d.process(1006);
		assertEquals(100,d.ypos);
		d.process(1007);
		d.process(1004);
		d.process(1004);
		// Two -x moves leave the player off the grid at -50; only the next step takes a life and
		// puts it back on its start.
		assertEquals(-50,d.xpos);
		d.step();
		assertEquals(2,d.lifes);
		assertEquals(0,d.xpos);
		assertEquals(50,d.ypos);
	}

	@Test
	public void aBombExplodesItsFlamesStopAtHardStonesAndBlowSoftStonesAway() throws Exception {
		Dynamite3D d=open("##############################",
		                  "#....................",
		                  "#....................",
		                  "#....................",
		                  "#....................",
		                  "#....P.s.............",
		                  "#....................",
		                  "#....#...............",
		                  "#....................");
		Group soft=d.groupscreen[7][5];
		// Key 10 drops a bomb on the player's cell, (5,5).
		d.process(10);
		Bomb b=d.bombs[0];
		assertEquals(5,b.x);
		assertEquals(5,b.y);
		// Four -y moves reach (5,1), beyond the flames' three cells.
		for (int i=0; i<4; i++) d.process(1007);
		d.step();
		assertTrue("the bomb shows",inEngine(d.eng,b.bomb));
		// With the step above, twenty steps leave no flame yet; the twenty-first sets the bomb
		// off.
		steps(d,19);
		assertNull(d.groupscreenb[5][5]);
		d.step();
		assertFalse(inEngine(d.eng,b.bomb));
		for (int i=1; i<=3; i++) {
			assertNotNull(d.groupscreenb[5+i][5]);
			assertNotNull(d.groupscreenb[5-i][5]);
			assertNotNull(d.groupscreenb[5][5-i]);
		}
		// In +y the flame is set on the hard stone's cell (5,7) but not beyond it; in +x it passes
		// the soft stone and reaches (8,5).
		assertNotNull(d.groupscreenb[5][7]);
		assertNull("a hard stone stops the flame",d.groupscreenb[5][8]);
		assertEquals(0,d.screen[7][5]);
		assertFalse("the soft stone is blown away",inEngine(d.eng,soft));
		steps(d,20);
		assertNull(d.bombs[0]);
		assertNull(d.groupscreenb[6][5]);
		assertEquals(3,d.lifes);
	}

	@Test
	public void anEnemyWalksAndThePlayersFlameInLineKillsItOnce() throws Exception {
		Dynamite3D d=open("##############################",
		                  "#P..................E........#");
		Path path=d.pp.start;
		double x0=path.gegner.start.start.x;
		// The bomb is at (1,1) and the player four cells on at (5,1), out of its reach.
		d.process(10);
		for (int i=0; i<4; i++) d.process(1005);
		steps(d,20);
		assertTrue(path.gegner.start.start.x!=x0);
		// Path points are world units, so /50 gives each cell, and each one must be open.
		for (int i=0; i<path.xpoint.length; i++)
			assertEquals(0,d.screen[path.xpoint[i]/50][path.ypoint[i]/50]);
		assertTrue(path.active);
		// The bomb goes off at this step; its flame takes the level's only enemy, which wins the
		// game.
		d.step();
		assertFalse(path.active);
		assertEquals("You won!",app.la.getText());
		steps(d,3);
		assertEquals(0,d.treasures);
		assertFalse(inEngine(d.eng,path.gegner));
	}

	@Test
	public void flamesOnThePlayerCostLivesUntilTheGameIsLost() throws Exception {
		// The enemy at (1,3) is walled in on every side.
		Dynamite3D d=open("##############################",
		                  "#P.....",
		                  "#",
		                  "#E");
		d.process(10);
		d.process(1005);
		// At (2,1) the player is within the flame's reach: by step 22 one life is gone and the
		// player is back at (1,1).
		steps(d,22);
		assertEquals(2,d.lifes);
		assertEquals(50,d.xpos);
		d.lifes=1;
		steps(d,1);
		assertTrue(d.verloren);
		assertEquals("You lost!",app.la.getText());
		steps(d,20);
		d.process(10);
		for (Bomb b : d.bombs)
			assertNull(b);
	}

	@Test
	public void deleteSwitchesTheArrowsToTheCameraWhichTurnsAndTilts() throws Exception {
		Dynamite3D d=open("##############################",
		                  "#P.....");
		// 127, Delete, hands the arrows to the camera until it is pressed again.
		d.process(127);
		d.process(1005);
		assertEquals("the player stays",50,d.xpos);
		d.process(1006);
		assertEquals(Math.PI/90,d.alpha,1e-9);
		// Each 1005 tilts beta; the 22nd goes over the top, which flips the view and adds pi to
		// alpha.
		for (int i=0; i<21; i++) d.process(1005);
		assertTrue(d.beta<Math.PI/2);
		assertFalse(d.inverse);
		d.process(1005);
		assertTrue("tilting past the top flips the view",d.inverse && d.eng.inverse);
		assertEquals(Math.PI+Math.PI/90,d.alpha,1e-9);
		for (int i=0; i<3 && d.alpha>Math.PI; i++) d.process(1004);
		assertFalse("tilting back over the top turns it upright",d.inverse||d.eng.inverse);
		for (int i=0; i<100; i++) d.process(1004);
		assertTrue("and past the bottom upside down, once",d.inverse&&d.eng.inverse);
		assertEquals(Math.PI+Math.PI/90,d.alpha,1e-9);
		d.process(127);
		d.process(1005);
		assertEquals(100,d.xpos);
	}
}
