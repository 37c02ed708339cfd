package com.dravavik.util.http;

import com.dravavik.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 *	a response whose output can be fetched.  this allows you to read
 *	a subrequest. Nothing is sent to the browser or outside output stream
 *	unless toByteArray() or writeTo() is called.
 */
public class BufferedResponseWrapper extends HttpServletResponseWrapper {


    // Logging
    protected static Logger log = new Logger(BufferedResponseWrapper.class);

    /**
     *	where the data goes
     */
    private ByteArrayServletWriter buffer = new ByteArrayServletWriter();

    /**
     *	constructor
     */
    public BufferedResponseWrapper(HttpServletResponse origResponseParam) {
        super(origResponseParam);
    }

    /**
     *	for creating a print writer
     */
    private class ByteArrayServletWriter {
        
	/**
	 *	stream for writing to printwriter
	 */
	private ByteArrayServletStream bass;

	/**
	 *	writer for writing to stream
	 */
	private PrintWriter pw;

	/**
	 *	creat.
	 */
	public ByteArrayServletWriter() {
	    bass = new ByteArrayServletStream();
	}

	public PrintWriter getWriter() {
	    if (pw == null) {
		pw = new PrintWriter(new OutputStreamWriter(bass, Charset.forName(getCharacterEncoding())));
	    }
	    return pw;
	}

	public ServletOutputStream getStream() {
	    return bass;
	}

	public byte[] toByteArray() {
	    if (pw != null) pw.flush();
	    return bass.toByteArray();
	}

	public void writeTo(OutputStream out) throws IOException {
	    if (pw != null) pw.flush();
	    bass.writeTo(out);
	}

	public void reset() {
	    if (pw != null) pw.flush();
	    bass.reset();
	}

    }

    /**
     *	an output stream that can captured the data sent to the
     *	servlet.
     */
    private class ByteArrayServletStream extends ServletOutputStream {

	/**
	 *	stores the data
	 */
	private ByteArrayOutputStream baos;

	/**
	 *	creat.
	 */
	public ByteArrayServletStream() {
	    baos = new ByteArrayOutputStream();
	}

	/**
	 *	write data
	 */
	public void write(int param) {
	    baos.write(param);
	}

	/**
	 *	return yer byte array
	 */
	public byte[] toByteArray() {
	    return baos.toByteArray();
	}

	public void writeTo(OutputStream out) throws IOException {
	    baos.writeTo(out);
	}

	public void reset() {
	    baos.reset();
	}
    }

    /**
     *	return the buffered stream for later fetching
     */
    public ServletOutputStream getOutputStream() {
        return buffer.getStream();
    }
    
    /**
     *	returns the buffered stream for later fetching as piped through
     *	a print writer
     */
    public PrintWriter getWriter() {
        return buffer.getWriter();
    }

    public void flushBuffer() {
        // the purpose of this whole game is to have the ability to recall what
        // was generated.
    }

    public void reset() {
	super.reset();
	resetBuffer();
    }

    public void resetBuffer() {
	super.resetBuffer();
	buffer.reset();
    }

    public byte[] toByteArray() {
	return buffer.toByteArray();
    }

    public void writeTo(OutputStream out) throws IOException {
	buffer.writeTo(out);
    }
}
