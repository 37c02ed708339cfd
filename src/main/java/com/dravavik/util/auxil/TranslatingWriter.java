package com.dravavik.util.auxil;

import java.io.IOException;
import java.io.Writer;

/**
 * This class is responsible for applying a given TranslatingFilter so that
 * the output of translated characters will be directed to a <i>Writer</i>.
 * This may be useful for such applications as performing variable 
 * substitutions upon the text contained to be written to a particular output
 * stream.                                                               
 *
 */
public class TranslatingWriter extends Writer {
	// The output writer
    private Writer out;
    // The filter
    private TranslatingFilter filter;
    /*
     * @param out    The destination writer
     * @param filter The filter to apply
     */
    public TranslatingWriter(Writer out, TranslatingFilter filter ) {
        this.out    = out;
        this.filter = filter;
    }
    /*
     * @see java.io.Writer#write(int)
     */
    public void write( int i ) throws IOException {
        /* The filter's outputs vary: most will buffer the character
           until they aquire enough input to resolve and yield an output,
           so that output methods will return an empty string.  Others will
           provide some novel output even though they are not "finished." */
        filter.input((char)i);
        // The output may be empty while the filter holds back a partial sequence. That text is
        // written only when later input or close releases it.
        out.write(filter.output().toCharArray());
    }
    /*
     * @see java.io.Writer#write(char[], int, int)
     */
    public void write ( char[] buf, int off, int len ) throws IOException {
        // This relies on the interface rule that input(String) equals input(char) for each
        // character.
        filter.input( new String(buf, off, len) );
        /* After calling input( String ), write output to out */
        out.write( filter.output().toCharArray() );
    }
    /*
     * @see java.io.Writer#write(char[])
     */
    public void write( char[] buf ) throws IOException {
        filter.input( new String(buf) );
        /* After calling input( String ), write output to out */
        out.write( filter.output().toCharArray() );
    }
    /*
     * @see java.io.Writer#flush()
     */
    public void flush() throws IOException {
        // Text still held back by the filter is not flushed here; only close() releases it.
        out.flush();
    }
    /*
     * @see java.io.Writer#close()
     */
    public void close() throws IOException {
        // Write out whatever the filter still holds back
        try {
            if ( filter.endInput() )
                out.write( filter.output().toCharArray() );
        } finally {
            // The underlying writer is closed after endInput output is written, so held text is
            // not lost, and is closed even if that write fails.
            out.close();
        }
    }
}
