package com.dravavik.util.auxil;

/**
   Ensures that output text is wrapped into a maximum line length;
   whitespace is reformatted in the output.  If there is a line
   that doesn't fit in its entirety, it remains whole.

   <p>
   This filter is useful for launching arbitrary text into a display
   area that doesn't word-wrap, or doesn't word-wrap properly.
*/
public class LineWrapFilter implements TranslatingFilter {

    private StringBuffer inputBuffer = new StringBuffer();
    private StringBuffer outputBuffer = new StringBuffer();

    int maxLength;
    int lineLength = 0;
    boolean onFirstWord = true;

    public LineWrapFilter(int maxlen) {
	this.maxLength = maxlen;
    }


    /**
       inputs string into filter.
       @return true when conversion is actually done.
    */
    public boolean input(String s) {
	inputBuffer.append(s);
	shift();
	return outputBuffer.length() > 0;
    }


    /**
       inputs single char into filter.
       @return true when conversion is actually done.
    */
    public boolean input(char c) {
	inputBuffer.append(c);
	shift();
	return outputBuffer.length() > 0;
    }

    private void shift() {

	boolean onWhite = true;
	int firstLetter = -1;
	int ncount = 0;
	int i;
	for (i = 0; i < inputBuffer.length(); i++) {

	    char c = inputBuffer.charAt(i);

	    // try to honor line breaks
	    if (c == '\n')
		ncount++;
	    if (lineLength > 0 && Character.isWhitespace(c)) {
	        // could be another line
		onFirstWord = false;
	    }

	    if (onWhite && !Character.isWhitespace(c)) {
		firstLetter = i;
		onWhite = false;

		// try to honor line breaks
		if (ncount > 1) {
		    outputBuffer.append("\n\n");
		    lineLength = 0;
		    onFirstWord = true;
		}
		ncount = 0;
	    }

	    if (onWhite) {
		// just keep advancing.
	    } else {
		if (Character.isWhitespace(c)) {
		    // Ok, had a word, now breaking it off.
		    if (lineLength > 0) {
			// shift line if there is at least one word in it.
			if (lineLength + 1 + (i - firstLetter) <= maxLength) {
			    outputBuffer.append(' ');
			    ++lineLength;
			} else {
			    outputBuffer.append('\n');
			    lineLength = 0;
			}
		    }
		    outputBuffer.append(inputBuffer.substring(firstLetter, i));
		    inputBuffer.delete(0, i);
		    lineLength += i - firstLetter;
		    i = 0;
		    firstLetter = -1;
		    onWhite = true;
		} else if (onFirstWord) {
		    transfer(i, i+1);
		    i = -1;
		    firstLetter = -1;
		    onWhite = true;
		} else if (firstLetter != -1 && (lineLength + 1 + (i - firstLetter)) > maxLength) {
		    // word starting at firstLetter goes too far;
		    // time to break and transfer the beginning of the word to the output buffer.
		    // Done w/ this word and line, go on to the next word thereafter.
		    outputBuffer.append('\n');
		    lineLength = 0;
		    transfer(firstLetter, i + 1);
		    i = -1;
		    firstLetter = -1;
		    onFirstWord = true;
		    onWhite = true;
		}
	    }
	}

	// current unfinished word goes to front of buffer.
	if (firstLetter == -1 && i > 0)
	    inputBuffer.delete(0, i);
	if (firstLetter > 0)
	    inputBuffer.delete(0, firstLetter);
    }

    private void transfer(int start, int end) {
	outputBuffer.append(inputBuffer.substring(start, end));
	inputBuffer.delete(0, end);
	lineLength += end - start;
    }


    /**
       Signals end of input.
       @return true when conversion is actually done.
    */
    public boolean endInput() {
	if (inputBuffer.length() > 0) {
	    if (lineLength > 0)
		outputBuffer.append(lineLength + 1 + inputBuffer.length() <= maxLength ? ' ' : '\n');
	    outputBuffer.append(inputBuffer.toString());
	}
	inputBuffer.setLength(0);
	lineLength = 0;
	onFirstWord = true;
	return outputBuffer.length() > 0;
    }


    /**
       Gets next onscreen char from output
    */
    public int outputChar() {
	if (outputBuffer.length() == 0) return -1;
	char c = outputBuffer.charAt(0);
	outputBuffer.deleteCharAt(0);
	return c;
    }


    /**
       Gets output from filter.  This method should only be called following a conversion,
       meaning that at least one call to input() or endInput() should have returned true.
       @return String of available input, or empty string if no output.
    */
    public String output() {
	String ret = outputBuffer.toString();
	outputBuffer.setLength(0);
	return ret;
    }


    /**
       Returns true if filter has output on call to output()
    */
    public boolean hasOutput() {
	return outputBuffer.length() > 0;
    }
}
