import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a level file for the maze games: rows are y, characters x, padded with hard stone to 30
 * by 18. '.' 0, 's' 1, '#' 2, 'P' 3 start, 'E' 4 enemy, '*' 5 turbo treasure.
 */
class Levels {
	static String write(String... rows) throws Exception {
		// 540 is 30 by 18. Byte x*18+y holds cell x,y, so the file runs one x column after
		// another.
		byte[] b=new byte[540];
		for (int x=0; x<30; x++)
			for (int y=0; y<18; y++) {
				char c=y<rows.length && x<rows[y].length() ? rows[y].charAt(x) : '#';
				// A character outside ".s#PE*" makes indexOf return -1, stored as byte -1.
				b[x*18+y]=(byte)".s#PE*".indexOf(c);
			}
		File f=File.createTempFile("level",".lev");
		// The file is removed when the JVM exits.
		f.deleteOnExit();
		FileOutputStream o=new FileOutputStream(f);
		o.write(b);
		o.close();
		return f.getAbsolutePath();
	}
}
