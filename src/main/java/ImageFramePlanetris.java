/*
 * Packs the frame so that createImage yields an 800 by 600 image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFramePlanetris extends Frame
{
	Image img;
	private static final long serialVersionUID = -1700676276316853012L;

	public ImageFramePlanetris()
	{
		pack();
		img=createImage(800,600);
	}
}
