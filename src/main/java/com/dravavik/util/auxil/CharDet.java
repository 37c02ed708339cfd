/*
 * Guesses the character encoding of a byte stream. scanInput reads the stream up to 1024 bytes at
 * a time and checks the first chunk for a UTF-16 byte-order mark. It also tracks the share of zero
 * bytes at even and odd stream offsets, and feeds non-ASCII data to the Mozilla nsDetector, whose
 * observer stores a single confident charset. After the stream ends, the fallbacks try UTF-16BE,
 * UTF-16LE, ASCII and then the detector's probable list, in that order. The getters all read the
 * encodings field that scanInput fills, so a scan must come before them.
 */
package com.dravavik.util.auxil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class CharDet implements Serializable {

  private int hint = 0;
  private String[] encodings;

  private CharDet() {}

  public static CharDet getInstance() {
    return new CharDet();
  }

  public static CharDet getInstance(InputStream in) throws IOException {
    CharDet cd = new CharDet();
    cd.scanInput(in);
    return cd;
  }

  public void scanInput(InputStream in) throws IOException {

    // Cleared so a previous scan's result cannot leak into this one; the observer and every
    // fallback below test for null.
    encodings = null;

    nsDetector det = new nsDetector(hint);

    det.Init(new nsICharsetDetectionObserver() {
        public void Notify(String charset) {
          encodings = new String[]{ charset };
        }
      });

    byte[] buf = new byte[1024];
    boolean done = false;
    boolean isAscii = true;
    int len;
    double evenZeros = 0, oddZeros = 0;
    final double MIN_UTF_ZERO_PERC = .4;
    long totalLen = 0;
    boolean oddBoundry = false;
    boolean firstBatch = true;

    while ((len = in.read(buf, 0, buf.length)) != -1) {

      // When the byte total so far is odd, index parity in buf is the opposite of stream parity,
      // so oddBoundry flips which indexes count as even offsets.
      evenZeros = addZeros(buf, len, evenZeros, totalLen, oddBoundry);
      oddZeros = addZeros(buf, len, oddZeros, totalLen, !oddBoundry);

      // A leading FF FE or FE FF settles the result and stops reading; the fallbacks below then
      // skip because encodings is set.
      if (firstBatch && ((buf[0] == (byte) 0xff && buf[1] == (byte) 0xfe) ||
			 (buf[0] == (byte) 0xfe && buf[1] == (byte) 0xff))) {
        encodings = new String[]{ "UTF-16" };
        break;
      }

      // Once any chunk is non-ASCII, isAscii stays false; after DoIt reports done, no further data
      // is fed.
      if (isAscii && encodings == null)
        isAscii = det.isAscii(buf, len);
      if (!isAscii && !done && encodings == null)
        done = det.DoIt(buf, len, false);

      totalLen += len;
      oddBoundry = ((totalLen % 2) == 1);
      firstBatch = false;
    }

    det.DataEnd();

    // The ratio is zeros over all bytes, so 0.4 means about 80% of even-offset bytes are zero;
    // ASCII text in UTF-16BE gives about 0.5.
    if (encodings == null && evenZeros >= MIN_UTF_ZERO_PERC)
      encodings = new String[]{ "UTF-16BE" };

    if (encodings == null && oddZeros >= MIN_UTF_ZERO_PERC)
      encodings = new String[]{ "UTF-16LE" };

    if (encodings == null && isAscii)
      encodings = new String[]{ "ASCII" };

    String[] probs = det.getProbableCharsets();
    if (encodings == null && probs != null) {

      encodings = cleanUpProbableEncodings(probs);
    }
  }

  /** List of encodings that are extremely unlikely if found by nsDetector. */
  static final Set heuristicEncodings = new HashSet();
  static {
    heuristicEncodings.add("ASCII");
    heuristicEncodings.add("UTF-16");
    heuristicEncodings.add("UTF-16LE");
    heuristicEncodings.add("UTF-16BE");
  }

  /** Encodings ranked ahead of all others when sorting probable encodings;
   * a later entry ranks ahead of an earlier one. */
  static final List preferredEncodings = new ArrayList();
  static {
    preferredEncodings.add("windows-1252");
    preferredEncodings.add("UTF-8");
  }

  /**
   * Drops the names in heuristicEncodings, then sorts by index in preferredEncodings, descending;
   * the stable sort keeps the detector's order for the rest, so [Big5, windows-1252, UTF-8]
   * becomes [UTF-8, windows-1252, Big5].
   */
  private String[] cleanUpProbableEncodings(String[] encs) {

    if (encs == null) return encs;

    List enclist = new ArrayList(Arrays.asList(encs));
    enclist.removeAll(heuristicEncodings);
    Collections.sort(enclist, new Comparator() {
        public int compare(Object o1, Object o2) {
          int i1 = preferredEncodings.indexOf(o1);
          int i2 = preferredEncodings.indexOf(o2);
          return i2 - i1;
        }
      });

    return (String[])enclist.toArray(new String[0]);
  }

  private double addZeros(byte[] buf, int len, double oldPerc, long oldLen, boolean odd) {

    int zeroCount = 0;

    for (int i = 0; i < len; i++)
      if (((i % 2) == 0) != odd && buf[i] == 0)
        zeroCount++;

    // Running weighted mean: an old 0.5 over 1024 bytes plus a 512-byte chunk with no zeros gives
    // percLen 1/3 and 0.5 × 2/3 ≈ 0.333.
    double newPerc = (double)zeroCount / len;
    double percLen = (double)len / (oldLen + len);
    return newPerc * percLen + oldPerc * (1 - percLen);
  }

  public void setLanguageHint(int hint) {
    this.hint = hint;
  }

  public int getLanguageHint() {
    return hint;
  }

  public String getBestEncoding() throws UnsupportedEncodingException {
    String[] encodings = getProbableEncodings();
    if (encodings.length == 0)
      throw new UnsupportedEncodingException("no encoding could be found");
    String enc = encodings[0];

    // A best encoding needs a single candidate, or a preferred name that the sort has moved to the
    // front.
    if (encodings.length != 1 &&
        !preferredEncodings.contains(enc))
        throw new UnsupportedEncodingException("multiple, equally likely encodings found; no best encoding");

    return enc;
  }

  public String getEncoding() throws UnsupportedEncodingException {

    if (encodings == null) {
      throw new UnsupportedEncodingException("" +
        "no encodings were found for this character detection.");
    }

    if (encodings.length != 1) {
      throw new UnsupportedEncodingException("" + encodings.length +
        " possible encodings were found " +
        "during character detection.");
    }

    return encodings[0];
  }

  public String[] getProbableEncodings() {
    // Once this has run, getEncoding reports zero possible encodings rather than none found.
    if (encodings == null)
      encodings = new String[0];
    return encodings;
  }

  public String scanForBestEncoding(InputStream in)
    throws IOException, UnsupportedEncodingException {

    scanInput(in);
    return getBestEncoding();
  }

  public static void main(String[] argv) throws Exception {

    InputStream in;
    try {
      // The argument is tried as a URL first and read as a file path only if it is malformed.
      URL url = new URL(argv[0]);
      in = url.openStream();
    } catch (MalformedURLException ex) {
      in = new FileInputStream(argv[0]);
    }

    CharDet det = CharDet.getInstance();
    try {
      System.out.println("encoding: " + det.scanForBestEncoding(in));
    } catch (UnsupportedEncodingException ex) {

      String[] encs = det.getProbableEncodings();
      for (int i = 0; i < encs.length; i++)
        System.out.println("probable encoding: " + encs[i]);
    }
  }
}
