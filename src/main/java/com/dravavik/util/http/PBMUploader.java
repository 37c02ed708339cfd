/*
 * Replaces the parent uploader's plain move with shell pipelines for any id that has a
 * RequestSpec. The first bytes of the upload pick a decoder. The decoded image is scaled to fit
 * the spec's width and height and written to a temporary PNM file. pnmfile then reads back that
 * file's real size. pnmpad centres the image on a white canvas of the spec's size, and the encoder
 * for the spec's type writes the destination. The decoders and encoders maps share codes with
 * determineType and RequestSpec.getType: 1 is GIF and 2 is JPEG.
 */
package com.dravavik.util.http;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * image uploader which uses (via the exec mechanism) the Unix 'pbm' tools to
 * convert, scale and pad uploaded images.
 */
public class PBMUploader extends ImgUploader {
    // helper map from Integer-coded type (in RequestSpec) to Unix cmdline.
    private static Map decoders = new HashMap();
    private static Map encoders;
    static {
        // Code 1 matches the GIF magic in determineType and code 2 the JPEG magic; each command
        // reads the named file and writes PNM to standard output.
        decoders.put(new Integer(1), "giftopnm");
        decoders.put(new Integer(2), "djpeg");
        encoders = new HashMap();
        // The same codes pick the output format from RequestSpec.getType; each command reads PNM
        // on standard input and writes the encoded image to standard output.
        encoders.put(new Integer(1), "ppmtogif");
        encoders.put(new Integer(2), "cjpeg");
    }

    /**
     * change the default behavior to move the uploaded file to the specified
     * destination while converting to the correct type, scaling, and padding.
     */
    protected void psuedoUpload(String id, UploadedFile src) throws UploadException, IOException {
        File dest = getDest(id);
        // A missing spec means no size or output type was requested for this id, so the file is
        // moved unchanged.
        RequestSpec spec = (RequestSpec) requests.get(id);
        if (spec == null) {
            // revert to the default behavior.
            super.psuedoUpload(id, src);
            return;
        }
        int type = -1;
        try {
            // The file content is sniffed rather than the uploaded content type; the returned code
            // is the key into decoders.
            type = determineType(src);
        } catch (UnknownTypeException ute) {
            throw new UploadException("can't determine file type: " + ute.toString());
        }
        String decode = (String) decoders.get(new Integer(type));
        String encode = (String) encoders.get(new Integer(spec.getType()));
        // create a temp file
        File nopad = File.createTempFile("nopad", ".pnm");
        try {
        Runtime run = Runtime.getRuntime();
        // pnmscale -xysize keeps the aspect ratio, so usually only one side reaches the spec size
        // and the other is padded later; paths pass through quote so spaces or quotes in names
        // stay one shell word.
        Process scaleProc = run.exec(new String[] { "/bin/sh", "-c",
                decode + " " + quote(src.getFilename()) + " | pnmscale -xysize " + spec.getWidth() + " " + spec.getHeight() + " > "
                        + quote(nopad.toString()) });
        try {
            // Blocks until the whole shell pipeline exits; its output goes to the temp file, so
            // nothing has to be read from the process first.
            scaleProc.waitFor();
        } catch (InterruptedException ie) {
            throw new UploadException("can't create temp PNM file while uploading: " + ie.toString());
        } finally {
            // Closes the child's pipes whether or not the wait was interrupted.
            closeStreams(scaleProc);
        }
        // A shell pipeline reports the status of its last stage, which here is pnmscale.
        if (scaleProc.exitValue() != 0) {
            throw new IOException("PBMUploader.psuedoUpload(String, UploadedFile) pnmscale didn't exec properly.  "
                    + "Is pnmscale in this process's PATH?");
        }
        // now determine the size of the sucker (and where to pad).
        int[] pads = determinePads(nopad, spec);
        // and then write out the file correctly.
        // "-white" should really be "-#rrggbb"
        Process enc = run.exec(new String[] { "/bin/sh", "-c",
                "pnmpad -white -l " + pads[0] + " -t " + pads[1] + " -r " + pads[2] + " -b " + pads[3] + " " + quote(nopad.toString())
                        + " | " + encode + " > " + quote(dest.toString()) });
        try {
            // Writes the padded, re-encoded image straight to the destination; the shell
            // redirection overwrites any file already there.
            enc.waitFor();
        } catch (InterruptedException ie) {
            throw new UploadException("can't create temp PNM file while uploading: " + ie.toString());
        } finally {
            closeStreams(enc);
        }
        // As above, this is the status of the pipeline's last stage, the encoder.
        if (enc.exitValue() != 0) {
            throw new IOException("PBMUploader.psuedoUpload(String, UploadedFile) pnmpad didn't exec properly.  "
                    + "Is pnmpad in this process's PATH?");
        }
        } finally {
            // Runs on success and on every failure after the temp file exists, so no scaled PNM is
            // left behind.
            nopad.delete();
        }
    }

    // single-quote a path so the shell takes it as one literal word.
    private static String quote(String path) {
        // Each embedded ' becomes '\'' (close, escaped quote, reopen), so a'b becomes 'a'\''b'; a
        // null path becomes the quoted word null.
        return "'" + String.valueOf(path).replace("'", "'\\''") + "'";
    }

    // close all standard streams of a finished process.
    private static void closeStreams(Process p) throws IOException {
        // All three pipes are closed, even the ones never used, so the descriptors opened for the
        // child are released.
        p.getOutputStream().close();
        p.getInputStream().close();
        p.getErrorStream().close();
    }

    private int determineType(UploadedFile src) throws UnknownTypeException, IOException {
        byte[] data = new byte[20];
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(src.getFile()));
        try {
            // first, check for JPEG magic equal to 255.216.
            try {
                // Two bytes are enough for the JPEG start marker FF D8, which maps to code 2.
                in.read(data, 0, 2);
            } catch (IOException ie) {
                throw new UnknownTypeException("uploaded file is not a recognized image");
            }
            if (data[0] == (byte) 0xff && data[1] == (byte) 0xd8) {
                return 2;
            }
            // otherwise, check for G.I.F.8.
            try {
                // Bytes 2 and 3 go after the first two, so the buffer now holds the file's first
                // four bytes.
                in.read(data, 2, 2);
            } catch (IOException ie) {
                throw new UnknownTypeException("uploaded file is not a recognized image");
            }
            // ISO8859_1 maps each byte to one char, so the four bytes compare exactly with GIF8,
            // the shared prefix of GIF87a and GIF89a; a match maps to code 1.
            String datast = new String(data, 0, 4, "ISO8859_1");
            if (datast.equals("GIF8")) {
                return 1;
            }
        } finally {
            in.close();
        }
        // Reached only when neither magic matched; the stream has already been closed by the
        // finally.
        throw new UnknownTypeException("cannot determine type of uploaded file " + src.getWebname() + "; magic is "
                + Integer.toHexString(data[0]) + "." + Integer.toHexString(data[1]) + "." + Integer.toHexString(data[2])
                + "." + Integer.toHexString(data[3]) + " which is " + new String(data, 0, 4, "ISO8859_1"));
    }

    /**
     * Returns the left, top, right and bottom padding, in that order, that grows the scaled image
     * to the spec's width and height.
     */
    private int[] determinePads(File pnmfile, RequestSpec spec) throws IOException {
        Runtime run = Runtime.getRuntime();
        // awk keeps fields 4 and 6 of pnmfile's one-line description, which the parsing below
        // takes as width and height; e.g. "f: PPM raw, 75 by 100 maxval 255" gives "75 100".
        Process proc = run.exec(new String[] { "/bin/sh", "-c",
                "pnmfile " + quote(pnmfile.toString()) + " | awk '{print $4 \" \" $6}'" });
        try {
            proc.waitFor();
        } catch (InterruptedException ex) {
            closeStreams(proc);
            throw new IOException("PBMUploader.determinePads(File, RequestSpec) couldn't waitFor() the exec.  "
                    + "Is pnmfile in this process's PATH?");
        }
        if (proc.exitValue() != 0) {
            closeStreams(proc);
            throw new IOException("PBMUploader.determinePads(File, RequestSpec) pnmfile didn't exec properly.  "
                    + "Is pnmfile in this process's PATH?");
        }
        BufferedReader read = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        StringTokenizer t;
        try {
            // Only the first line is read, since it holds the size of the single image.
            t = new StringTokenizer(read.readLine());
        } finally {
            read.close();
            closeStreams(proc);
        }
        // Index 0 is the width and index 1 the height, in awk's output order; a non-numeric token
        // throws NumberFormatException.
        int[] wh = new int[] { Integer.parseInt(t.nextToken()), Integer.parseInt(t.nextToken()) };
        int[] pads = new int[] { 0, 0, 0, 0 };
        // A side already at or above the spec size gets zero padding on both ends.
        if (wh[0] < spec.getWidth()) {
            // An odd gap puts the extra pixel on the right: a width of 75 against 100 leaves 25,
            // giving 12 on the left and 13 on the right.
            pads[0] = (int) Math.floor((spec.getWidth() - wh[0]) / (double) 2);
            pads[2] = (int) Math.ceil((spec.getWidth() - wh[0]) / (double) 2);
        }
        if (wh[1] < spec.getHeight()) {
            // Same split vertically, with any extra pixel at the bottom.
            pads[1] = (int) Math.floor((spec.getHeight() - wh[1]) / (double) 2);
            pads[3] = (int) Math.ceil((spec.getHeight() - wh[1]) / (double) 2);
        }
        return pads;
    }
}
