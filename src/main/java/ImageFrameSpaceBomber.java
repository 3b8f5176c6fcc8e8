/*
 * Packs the frame so that createImage yields an 800 by 600 image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImageFrameSpaceBomber extends Frame
{
	Image img;
	private static final long serialVersionUID = -8414518622180044692L;

	public ImageFrameSpaceBomber()
	{
		pack();
		img=createImage(800,600);
	}
}
