/*
 * Extends Uploader so each destination id can carry a RequestSpec of image type, width and height.
 * On upload the source type is taken from the file name and the bytes are decoded through AWT,
 * with the spec acting as the ImageObserver whose flags the uploading thread polls. An image of
 * another size is drawn centred, aspect ratio kept, on a white canvas of exactly the requested
 * size, then encoded as GIF or JPEG into the destination. Ids without a spec, or images already of
 * the requested type and size, go through the plain Uploader path.
 */
package com.dravavik.util.http;

import Acme.JPM.Encoders.GifEncoder;

import com.dravavik.util.log.Logger;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** extends a {@link Uploader Uploader} to add a bunch of
    automatic image-uploadage detail.  specifically when the
    uploaded file is "sufficiently different" from the
    {@link #setDest destination} (which can be currently thought of
    as expected format and size) it converts it.  if the
    destination is bound multiple times by the same name,
    only the last one will be used as the upload
    destination.

    <br><br>this does *nasty* massaging on the images.
*/
public class ImgUploader extends Uploader {
    public static final int IMG_UNKNOWN  = -1;
    public static final int IMG_GIF      = 1;
    public static final int IMG_JPG      = 2;

    /** requested image specs by identifier */
    protected Map requests = new HashMap();

    /** same as {@link Uploader#setDest(String, String)
	 Uploader}.  however the int value /will/ be set to
	a value in this interface.
    */
    public void setDest(String id, String dest, int type,
			int width, int height) {
	if (id == null) {
	    throw new IllegalArgumentException("identifier cannot "+
					       "be null in "+
					       "ImgUploader.setDest");
	}
	if (dest == null) {
	    throw new IllegalArgumentException("destination cannot "+
					       "be null in "+
					       "ImgUploader.setDest");
	}
	// A later call with the same id replaces both the destination and the spec.
	dests.put(id, dest);
	requests.put(id, new RequestSpec(type, width, height));
    }

    protected void psuedoUpload(String id, UploadedFile src)
	throws UploadException, IOException {
	File dest = getDest(id);
	RequestSpec spec = (RequestSpec)requests.get(id);
	if (spec == null) {
	    super.psuedoUpload(id, src);
	    return;
	}

	int srctype=IMG_UNKNOWN;
	try {
	    // Only the upload's file name decides the type, not the file content.
	    srctype = getType(src);
	} catch (UnknownTypeException ute) {
	    throw new UploadException("can't upload file "+
				      src.getWebname()+": "+
				      ute.toString());
	}

	ImageWrap iw = makeDestImage(src.getFile(), spec);

	int spectype = spec.getType();
	// Both type and size must match to copy the file unchanged; a resized image is always
	// re-encoded, even in its original format.
	if ((spectype == srctype) && (!iw.isScaled())) {
	    // need to make sure it's not already scaled.
	    super.psuedoUpload(id, src);
	    return;
	}

	switch (spectype) {
	case IMG_GIF:
	    uploadToGif(iw, dest, spec);
	    break;
	case IMG_JPG:
	    uploadToJpg(iw, dest, spec);
	    break;
	}
    }

    private int getType(UploadedFile src) throws UnknownTypeException {
	String webname = src.getWebname();
	// Locale.ROOT keeps the lowercasing independent of the server locale, so "PHOTO.JPEG" maps to
	// IMG_JPG.
	String lower = webname.toLowerCase(java.util.Locale.ROOT);
	if (lower.endsWith(".jpg"))  return IMG_JPG;
	if (lower.endsWith(".jpeg")) return IMG_JPG;
	if (lower.endsWith(".gif"))  return IMG_GIF;
	throw new UnknownTypeException("unknown type from name "+webname);
    }

    private byte[] fileToBytes(File src) throws IOException {
	long len = src.length();
	// The byte array is indexed by int, so any length of Integer.MAX_VALUE or more is rejected
	// before allocation.
	if (len >= Integer.MAX_VALUE) {
	    throw new RuntimeException("image source file '"+src.toString()+
				       "' is WAY too big");
	}
	byte[] srcbytes = new byte[(int)len];
	try (FileInputStream in = new FileInputStream(src)) {
	    in.read(srcbytes);
	}
	return srcbytes;
    }

    private ImageWrap makeDestImage(File src, RequestSpec spec)
	throws IOException, UploadException {
	byte[] filbytes = fileToBytes(src);
	Image i = null;
	try {
	    i = Toolkit.getDefaultToolkit().createImage(filbytes);
	} catch (Throwable t) {
	    throw new RuntimeException(t.toString());
	}
	spec.readDone = spec.failed = false; // a spec is reused by each upload under its id
	// Width and height of -1 ask for the image at its natural size; the spec's imageUpdate sets
	// readDone, possibly on another thread, which the loop below polls.
	Toolkit.getDefaultToolkit()
	    .prepareImage(i, -1, -1, spec);
	
	try {
	    while (! spec.doneReading()) {
		Thread.sleep(0);
	    }
	} catch (InterruptedException e) {
	    throw new RuntimeException("ImgUploader interrupted while "+
				       "reading file: "+e.toString());
	}
	if (spec.failed) {
	    throw new UploadException("awt image conversion failed!");
	}
	
	// Safe to read once readDone is set, because imageUpdate sets it only after both width and
	// height are reported.
	int width  = i.getWidth(spec);
	int height = i.getHeight(spec);
	int reqwidth  = spec.getWidth();
	int reqheight = spec.getHeight();

	if ((width == reqwidth) && 
	    (height == reqheight)) {
	    return new ImageWrap(i);
	}

	int realh = reqheight;
	int realw = reqwidth;

	float ratio = ((float)width)/((float)height);
	float reqratio = ((float)reqwidth)/((float)reqheight);

	Image fullscaled = fastScaled(i, reqwidth, reqheight);

	Graphics g = fullscaled.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, reqwidth, reqheight);

	// Trace: an 800x400 source (ratio 2.0) into 200x200 (ratio 1.0) is scaled to 200x100 and drawn
	// at top 50; a 300x600 source (ratio 0.5) takes the else branch, is scaled to 100x200 and
	// drawn at left 50.
	if (ratio > reqratio) {
	    // scaled to full width
	    realh = (int)(((float)realw)/ratio);
	    Image scaled = makeScaled(i, realw, realh);
	    int top = (reqheight-realh)/2;

	    // drawImage returns false while the scaled image is still loading, so the draw is retried
	    // every 2 ms until it completes.
	    while (!g.drawImage(scaled, 0, top, null)) {
		try {
		    Thread.sleep(2);
		} catch (InterruptedException e) {
		    throw new RuntimeException("ImgUploader interrupted "+
					       "while waiting: "+
					       e.toString());
		}
	    }
	} else {
	    // scaled to full height
	    realw = (int)(((float)realh)*ratio);
	    Image scaled = makeScaled(i, realw, realh);
	    int left = (reqwidth-realw)/2;

	    while (!g.drawImage(scaled, left, 0, null)) {
		try {
		    Thread.sleep(2);
		} catch (InterruptedException e) {
		    throw new RuntimeException("ImgUploader interrupted "+
					       "while waiting: "+
					       e.toString());
		}
	    }
	}

	return new ImageWrap(fullscaled, true);
    }

    /**
     * Ignores the source image and returns a blank RGB canvas of the requested size, which
     * makeDestImage paints white and then draws the scaled image onto.
     */
    private Image fastScaled(Image i, int width, int height) {
	// an off-screen image needs no window (a Frame fails on a headless host)
	return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    private Image makeScaled(Image i, int width, int height) {
	return i.getScaledInstance(width, height, Image.SCALE_SMOOTH);
    }

    private void uploadToGif(ImageWrap iw, File dest,
			     RequestSpec spec)
	throws IOException {
	Image i = iw.getImage();
	// The try-with-resources closes the output file even if encoding throws.
	try (FileOutputStream out = new FileOutputStream(dest)) {
	    GifEncoder ge = new GifEncoder(i, out);
	    ge.encode();
	}
    }

    private void uploadToJpg(ImageWrap iw, File dest,
			     RequestSpec spec)
	throws IOException, UploadException {
	Image i = iw.getImage();
	int qual = 100; // quality
	try (FileOutputStream out = new FileOutputStream(dest)) {
	    JpegEncoder je = new JpegEncoder(i, 100, out);
	    je.Compress();
	}
    }


    /**
     * Holds one id's requested type and size and also serves as the AWT observer, so one decode
     * per spec should run at a time.
     */
    protected static class RequestSpec implements ImageObserver, Serializable {
	
	private int type;
	private int width;
	private int height;

	/**
	 * Volatile because it is written by the image-loading callback and polled by the uploading
	 * thread.
	 */
	private volatile boolean readDone = false;
	private boolean failed = false;

	public RequestSpec(int type, int w, int h) {
	    this.type = type;
	    this.width = w;
	    this.height = h;
	}

	public int getType() { return type; }
	public int getHeight() { return height; }
	public int getWidth() { return width; }

	public boolean imageUpdate(Image i, int info,
				   int x, int y, int width, int height) {
	    Logger debug = new Logger("com.dravavik.util.http.img"); 
	    debug.debug("in ImgUploader.RequestSpec.imageUpdate.."+
			"\nWIDTH="+(info&WIDTH)+"\n"+
			"HEIGHT="+(info&HEIGHT)+"\n"+
			"PROPERTIES="+(info&PROPERTIES)+"\n"+
			"SOMEBITS="+(info&SOMEBITS)+"\n"+
			"FRAMEBITS="+(info&FRAMEBITS)+"\n"+
			"ALLBITS="+(info&ALLBITS)+"\n"+
			"ERROR="+(info&ERROR)+"\n"+
			"ABORT="+(info&ABORT)+"\n"+
			"x="+x+"\n"+
			"y="+y+"\n"+
			"width="+width+"\n"+
			"height="+height);
	    // Returning false tells AWT that no further updates are wanted; both flags are set so the
	    // waiting loop ends and reports failure.
	    if ((info&(ERROR|ABORT))!=0) {
		failed = true; // before readDone, which ends the wait
		readDone = true;
		return false;
	    } else if (((info&WIDTH)!=0) && ((info&HEIGHT)!=0)) {
		readDone = true;
		return true;
	    }
	    return true;
	}
	boolean doneReading() { return readDone; }
    }
}
