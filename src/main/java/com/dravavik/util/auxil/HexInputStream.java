package com.dravavik.util.auxil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HexInputStream
    extends FilterInputStream
    implements BaseConstants
{
    public HexInputStream(InputStream in) {
	super(in);
    }

    // decodes two hex digits from the underlying stream into one byte
    public int read() throws IOException {
	int byte1 = in.read();
	// End of stream is reported only on a pair boundary.
	if(byte1 == -1) return -1; // end of stream
	int byte2 = in.read();
	// A half-pair at the end is a format error, not end of stream.
	if(byte2 == -1) throw new IOException("InputStream has odd number of bytes");

	byte ba[] = new byte[2];
	ba[0] = (byte)byte1;
	ba[1] = (byte)byte2;
	// Two ASCII hex digits of either case become one value 0-255, for example "4f" gives 79; a
	// non-hex pair throws NumberFormatException.
	return(java.lang.Integer.valueOf(new String(ba, "ASCII"), 16).intValue());
    }

    public int read(byte[] ba) throws IOException {
	return read(ba, 0, ba.length);
    }

    public int read(byte[] ba, int off, int len) throws IOException {
	int j = 0;
	
	for(j=off;j < off+len;j++) {
	    int b = read();
	    if(b == -1) break;
	    ba[j] = (byte)b;
	}
	// Returns -1 only when no byte was read, matching the InputStream contract; for len 0 this is
	// 0.
	if(j <= off && len > 0) return -1;
	return j - off;
    }

    // skips decoded bytes, two hex digits each
    public long skip(long n) throws IOException {
	long k = 0;
	while(k < n && read() != -1) k++;
	return k;
    }
}
