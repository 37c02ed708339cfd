/*
 * Builds a 1200x600 two-colour picture in a JUnit temp dir and pushes it through ImgUploader and
 * PBMUploader into 60x60 destinations. Each output is then checked for size, real format and
 * padding. Destinations are registered by id with setDest before uploadFile refers to that id. A
 * separate test checks that plain Uploader moves a file into a directory it creates.
 */
package com.dravavik.util.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Files moved by Uploader; images stored scaled and padded, by ImgUploader (javax.imageio) and PBMUploader (netpbm). */
public class ImgUploaderTest {
	/**
	 * Fresh for each test, so output names such as out.gif never collide between tests.
	 */
	@TempDir
	Path dir;

	// a wide picture: scaled into a square it gets white bands above and below.
	private File picture(String name, String format) throws Exception {
		// The left half is blue and the right half red. At 2:1 the picture scales to 60x30 inside
		// the 60x60 square, leaving 30 rows to fill with white.
		BufferedImage bi = new BufferedImage(1200, 600, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 1200; x++) {
			for (int y = 0; y < 600; y++) {
				bi.setRGB(x, y, x < 600 ? 0x2040c0 : 0xc04020);
			}
		}
		File f = dir.resolve(name).toFile();
		ImageIO.write(bi, format, f);
		return f;
	}

	private static void assertPadded(File f, String format) throws Exception {
		BufferedImage out = ImageIO.read(f);
		// The format is read from the file's own header through the first ImageIO reader, not from
		// its extension.
		assertEquals(format, ImageIO.getImageReaders(ImageIO.createImageInputStream(f)).next()
				.getFormatName().toLowerCase());
		assertEquals(60, out.getWidth());
		assertEquals(60, out.getHeight());
		// Masking with 0xf0f0f0 keeps the top four bits of each channel; all of them set means
		// near-white, which tolerates JPEG's small colour shifts. Row 3 lies in the top band;
		// pixel (10, 30) falls in the scaled blue half, and its low byte is the blue channel.
		assertEquals(0xf0f0f0, out.getRGB(30, 3) & 0xf0f0f0, "white band on top");
		assertTrue((out.getRGB(10, 30) & 0xff) > 0x80, "blue left half in the middle");
	}

	@Test
	public void imgUploaderScalesToGifAndJpegAgainUnderOneId() throws Exception {
		File src = picture("pic.jpg", "jpeg");
		ImgUploader up = new ImgUploader();
		String gif = dir.resolve("out.gif").toString();
		up.setDest("gif", gif, ImgUploader.IMG_GIF, 60, 60);
		up.setDest("jpg", dir.resolve("out.jpg").toString(), ImgUploader.IMG_JPG, 60, 60);
		up.uploadFile("gif", src);
		up.uploadFile("jpg", src);
		assertPadded(new File(gif), "gif");
		assertPadded(dir.resolve("out.jpg").toFile(), "jpeg");
		// a second upload under the same id waits for the new image's size again; the name's case
		// does not matter
		new File(gif).delete();
		up.uploadFile("gif", picture("PIC.JPG", "jpeg"));
		assertPadded(new File(gif), "gif");
	}

	@Test
	public void uploaderMovesIntoAFolderItMakes() throws Exception {
		File src = dir.resolve("a.txt").toFile();
		Files.write(src.toPath(), "text".getBytes("UTF-8"));
		Uploader up = new Uploader();
		File dest = dir.resolve("new").resolve("b.txt").toFile();
		up.setDest("f", dest.toString());
		up.uploadFile("f", src);
		assertEquals("text", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
		assertFalse(src.exists(), "moved, not copied");
	}

	@Test
	public void imgUploaderRefusesUnknownTypeAndNoImage() throws Exception {
		ImgUploader up = new ImgUploader();
		up.setDest("gif", dir.resolve("out.gif").toString(), ImgUploader.IMG_GIF, 60, 60);
		UploadException e = assertThrows(UploadException.class,
				() -> up.uploadFile("gif", picture("pic.png", "png")));
		assertTrue(e.getMessage().contains("unknown type"), e.getMessage());
		File junk = dir.resolve("junk.jpg").toFile();
		Files.write(junk.toPath(), "no image here".getBytes("UTF-8"));
		// The timeout bounds the attempt to convert bytes that are no image, so a hang fails the
		// test instead of blocking the run.
		e = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> assertThrows(UploadException.class, () -> up.uploadFile("gif", junk)));
		assertTrue(e.getMessage().contains("conversion failed"), e.getMessage());
	}

	@Test
	public void pbmUploaderScalesAndPadsWithNetpbm() throws Exception {
		// PBMUploader takes the same setDest arguments and IMG_ constants, and here it also reads
		// a GIF source.
		PBMUploader up = new PBMUploader();
		up.setDest("jpg", dir.resolve("out.jpg").toString(), ImgUploader.IMG_JPG, 60, 60);
		up.uploadFile("jpg", picture("pic.jpg", "jpeg"));
		assertPadded(dir.resolve("out.jpg").toFile(), "jpeg");
		up.setDest("gif", dir.resolve("out.gif").toString(), ImgUploader.IMG_GIF, 60, 60);
		up.uploadFile("gif", picture("pic.gif", "gif"));
		assertPadded(dir.resolve("out.gif").toFile(), "gif");
	}
}
