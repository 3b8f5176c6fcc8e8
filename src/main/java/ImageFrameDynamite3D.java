/*
 * Packs the frame so that createImage yields an 800 by 600 image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFrameDynamite3D extends Frame
{
	Image img;

	private static final long serialVersionUID = -7056513742949639722L;
	
	public ImageFrameDynamite3D()
	{
		pack();
		img=createImage(800,600);
	}
}
