package com.dravavik.util.auxil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * This is a TranslatingFilter that replaces bracketed property names with 
 * their values. For example, ${user.name} will be replaced with the value of
 * the <i>user.name</i> system property.
 *
 */
public class ReplaceFilter implements TranslatingFilter {
	// Buffer to hold the input
	private StringBuffer inputBuffer = new StringBuffer();
	// Buffer to hold the output
	private StringBuffer outputBuffer = new StringBuffer();
	// Default replacements should always be appended with user-specified ones.
	private Properties replacements;
	/**
	 * @param rep A property list of replacements.
	 * @param def True to append these to the default set of replacements.
	 */
	public ReplaceFilter(Properties rep, boolean def) {
		if (def) {
			replacements = defaultReplacements();
		} else {
			replacements = new Properties();
		}
		if (rep != null)
			replacements.putAll(rep);
	}
	/**
	 * The default constructor simply calls <i>ReplaceFilter(null, true)</i>.
	 */
	public ReplaceFilter() {
		this(null, true);
	}
	/**
	 * @see TranslatingFilter#input(String)
	 */
	public boolean input(String s) {
		inputBuffer.append(s);
		shift();
		return outputBuffer.length() > 0;
	}
	/**
	 * @see TranslatingFilter#input(char)
	 */
	public boolean input(char c) {
		inputBuffer.append(c);
		shift();
		return outputBuffer.length() > 0;
	}
	/**
	 * Moves every character that cannot belong to an unresolved ${...} into the output. A pending
	 * "$" or "${" stays in the input buffer so a later call can complete it.
	 */
	protected void shift() {
		int beginsub = -1;
		for (int i = 0; i < inputBuffer.length(); i++) {
			char c = inputBuffer.charAt(i);
			// A "$" directly after a pending "$" restarts the reference there. In "$${a}" the
			// first "$" fails the "{" test on the next step, so the reference starts at the second
			// "$".
			if (c == '$' && beginsub == -1)
				beginsub = i;
			else if (beginsub == i - 1 && c != '{')
				beginsub = (c == '$') ? i : -1;
			else if (c == '}' && beginsub != -1) {
				// The key lies between "${" and "}". "${}" gives the empty key, and an unknown key
				// leaves the text as it is and keeps the scan going.
				String key = inputBuffer.substring(beginsub + 2, i);
				String val = (String) replacements.get(key);
				if (val != null) {
					// The value is not scanned again for references, so a value holding "${x}" is
					// emitted literally.
					inputBuffer.replace(beginsub, i + 1, val);
					// Continue with the first character after the replaced value
					i = beginsub + val.length() - 1;
				}
				beginsub = -1;
			}
		}
		// An unclosed "${" is held back from the output, so text after it waits until a "}"
		// arrives or endInput is called.
		if (beginsub == -1) {
			outputBuffer.append(inputBuffer.toString());
			inputBuffer.setLength(0);
		} else {
			outputBuffer.append(inputBuffer.substring(0, beginsub));
			inputBuffer.delete(0, beginsub);
		}
	}
	/**
	 * @see TranslatingFilter#endInput()
	 */
	public boolean endInput() {
		// Flushes any held "${..." as literal text, since no closing brace can follow.
		outputBuffer.append(inputBuffer.toString());
		inputBuffer.setLength(0);
		return outputBuffer.length() > 0;
	}
	/**
	 * @see TranslatingFilter#outputChar()
	 */
	public int outputChar() {
		if (outputBuffer.length() == 0)
			return -1;
		char c = outputBuffer.charAt(0);
		outputBuffer.deleteCharAt(0);
		return (int) c;
	}
	/**
	 * @see TranslatingFilter#output()
	 */
	public String output() {
		String ret = outputBuffer.toString();
		outputBuffer.setLength(0);
		return ret;
	}
	/**
	 * @see TranslatingFilter#hasOutput()
	 */
	public boolean hasOutput() {
		return outputBuffer.length() > 0;
	}
	private Properties defaultReplacements() {
		Properties p = new Properties();
		// Properties.setProperty throws NullPointerException if a system property is missing.
		p.setProperty("user.name", System.getProperty("user.name"));
		p.setProperty("user.dir", System.getProperty("user.dir"));
		try {
			String hostname = InetAddress.getLocalHost().getHostName();
			// Keeps only the part before the first dot, e.g. "host.example.com" gives system.name
			// "host".
			int dot = hostname.indexOf(".");
			String name = dot == -1 ? hostname : hostname.substring(0, dot);
			p.setProperty("system.addr", hostname);
			p.setProperty("system.name", name);
		} catch (UnknownHostException e) {
			// Ignore
		}
		return p;
	}
}
