/*
 * Stands in for ACME Labs' Acme.JPM.Encoders.GifEncoder, which no registry serves.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an AWT Image to a stream as a GIF through javax.imageio's GIF writer (which builds the
 * palette).
 */
public class GifEncoder {
	private Image image;
	private OutputStream out;

	public GifEncoder(Image image, OutputStream out) {
		this.image = image;
		this.out = out;
	}

	/** writes the whole image; the stream is flushed, not closed. */
	public void encode() throws IOException {
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!pg.grabPixels()) {
				throw new IOException("GifEncoder: image could not be read");
			}
		} catch (InterruptedException e) {
			throw new IOException("GifEncoder: interrupted while reading the image");
		}
		int w = pg.getWidth();
		BufferedImage bi = new BufferedImage(w, pg.getHeight(), BufferedImage.TYPE_INT_RGB);
		bi.setRGB(0, 0, w, pg.getHeight(), (int[]) pg.getPixels(), 0, w);
		if (!ImageIO.write(bi, "gif", out)) {
			throw new IOException("GifEncoder: no GIF writer");
		}
		out.flush();
	}
}
