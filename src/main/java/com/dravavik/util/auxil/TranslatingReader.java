package com.dravavik.util.auxil;

import java.io.IOException;
import java.io.Reader;

/**
 * This class is responsible for applying a TranslatingFilter which
 * would then return the filtered results upon reading. This may be useful
 * for such applications as performing variable substitutions upon the text
 * contained within a particular input stream.
 *
 */
public class TranslatingReader extends Reader {
	// The input reader.
	private Reader in;
	// The filter
	private TranslatingFilter filter;
	// This indicates if we have reached the end of input from the Reader.
	private boolean reachedEnd = false;
	/*
	 * @param in     The source reader to filter.
	 * @param filter The filter to apply.
	 */
	public TranslatingReader(Reader in, TranslatingFilter filter) {
		this.in     = in;
		this.filter = filter;
	}
	/**
	 * In this implementation of <i>Reader</i>, <i>read()</i> is just a
	 * wrapper around the extended functionality of TranslatingFilter.
	 *
	 * @return A single character read from the filter in the manner
	 *         described in the TranslatingFilter interface methods
	 *         <i>input()</i>, <i>outputChar()</i> and <i>output()</i>
	 */
	public int read() throws IOException {
		// Output already buffered by the filter is drained before any more input is read.
		if ( filter.hasOutput() )
			return filter.outputChar();
		if ( reachedEnd )
			return -1;
		// Feeds one character at a time until the filter yields output, for example after a held
		// "${" resolves.
		while ( !filter.hasOutput() ) {
			int c = in.read();
			if (c == -1) {
				reachedEnd = true;
				filter.endInput();
				// This returns -1 when endInput left nothing to emit.
				return filter.outputChar();
			} else {
				filter.input( (char)c );
			}
		}	
		return filter.outputChar();
	}
	/**
	 * @see java.io.Reader#read(char[], int, int)
	 */
	public int read ( char[] buf, int off, int len ) throws IOException {
		int i;
		for ( i = 0; i < len; i++ ) {
			try {
				int read = read();
				if (read == -1)
					if (i == 0)
						return -1;
					else
						return i;
				buf[off+i] = (char)read;
			} catch (IOException e) {
				// A failure after some characters have been copied returns the partial count. The
				// exception is then thrown again on the next call.
				if (i == 0)
					throw e;
				else
					return i;
			}
		}
		return len;
	}
	/**
	 * @see java.io.Reader#read(char[])
	 */
	public int read ( char[] buf ) throws IOException {
		return read ( buf, 0, buf.length );
	}
	/**
	 * Closes the reader.
	 */
	public void close() throws IOException {
		in.close();
	}
}
