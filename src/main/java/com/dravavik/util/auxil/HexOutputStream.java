/*
 * Writes each byte to the wrapped stream as two lowercase hex digits, doubling the output length;
 * the array writes send every byte through the single-byte write.
 */
package com.dravavik.util.auxil;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HexOutputStream
    extends FilterOutputStream
    implements BaseConstants
{

    public HexOutputStream(OutputStream out) {
	super(out);
    }

    // writes each byte as two lowercase hex digits
    public void write(int b) throws IOException {
	// Masking turns a negative byte such as -1 into 255, so it prints "ff" rather than "-1".
	b &= 0xff;
	String str = java.lang.Integer.toString(b, 16);
	// Values below 16 give one digit, so a leading zero keeps each byte two characters wide, e.g.
	// 10 becomes "0a".
	if(b < 16) {
	    out.write('0');
	    out.write(str.charAt(0));
	} else {
	    out.write(str.charAt(0));
	    out.write(str.charAt(1));
	}
    }

    public void write(byte[] ba) throws IOException {
	write(ba, 0, ba.length);
    }

    public void write(byte[] ba, int off, int len) throws IOException {
	for(int i=off;i < len+off;i++) {
	    write(ba[i]);
	}
    }
}
