package com.dravavik.util.auxil;

/**
 * This is an interface for a generic filter which translates an input
 * stream of characters and yields an output of translated characters.
 *
 * Implementations do the translation in <i>input(char)</i>, <i>input(String)</i> and <i>endInput()</i>.
 * @see TranslatingReader
 *
 */
public interface TranslatingFilter {
	/**
	 * Provide the filter with a string of characters. The user API guarantees
	 * that this is equivalent to input (c) for each character c in s.
	 *
	 * @return true if there is translated character output available
	 *         via the <i>output()</i> method.
	 */
	public boolean input(String s);
	/**
	 * Provide the filter with a single character.
	 *
	 * @return true if there is translated output available via the
	 *         <i>output()</i> and <i>outputChar()</i> methods.
	 */
	public boolean input(char c);
	/**
	 * This signals that the filter has received the last input.
	 *
	 * @return true if there is translated character output available
	 *         via the <i>output()</i> method.
	 */
	public boolean endInput();
	/**
	 * Retrieve the filter's translated output, removing it from subsequent
	 * outputs.
	 *
	 * @return A String containing some sequence of the filter's output.
	 *         If there is no available output, an empty string is returned.
	 */
	public String output();
	/**
	 * Retrieve the filter's translated output single char at a time.
	 *
	 * @return The next char of translated output, or -1 if no more is
	 *         immediately available.
	 */
	public int outputChar();
	/**
	 * Is there immediately available translator output?
	 *
	 * @return true if there is data available via <i>output()</i> or
	 *                  <i>outputChar()</i>
	 */
	public boolean hasOutput();
}
