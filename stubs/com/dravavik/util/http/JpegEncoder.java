/*
 * Stands in for the outside JpegEncoder that ImgUploader uses under this name and no registry
 * serves.
 */
package com.dravavik.util.http;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an AWT Image to a stream as a JPEG at the given quality (0-100) through javax.imageio's
 * JPEG writer.
 */
public class JpegEncoder {
	private Image image;
	private int quality;
	private OutputStream out;

	public JpegEncoder(Image image, int quality, OutputStream out) {
		this.image = image;
		this.quality = quality;
		this.out = out;
	}

	/** writes the whole image; the stream is flushed, not closed. */
	public void Compress() throws IOException {
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!pg.grabPixels()) {
				throw new IOException("JpegEncoder: image could not be read");
			}
		} catch (InterruptedException e) {
			throw new IOException("JpegEncoder: interrupted while reading the image");
		}
		int w = pg.getWidth();
		BufferedImage bi = new BufferedImage(w, pg.getHeight(), BufferedImage.TYPE_INT_RGB);
		bi.setRGB(0, 0, w, pg.getHeight(), (int[]) pg.getPixels(), 0, w);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100f);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(bi, null, null), param);
		} finally {
			writer.dispose();
			ios.close();
		}
		out.flush();
	}
}
