/*
 * Packs the frame so createImage yields an 800 by 600 image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFrameZoomPac3D extends Frame
{
	Image img;
	public ImageFrameZoomPac3D()
	{
		pack();
		img=createImage(800,600);
	}
}
