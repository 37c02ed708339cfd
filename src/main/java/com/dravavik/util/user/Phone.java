/*
 * Keeps a phone number as display text plus four trimmed parts: country, area and local code and
 * extension. The part constructor requires a local code and builds the display text from whichever
 * parts are non-empty; the single-string constructor keeps the input as display text and splits it
 * by trying the patterns table in order until one is accepted; the five-argument constructor takes
 * text and parts as given, which is how PhoneTool rebuilds a stored row. Equality and hashing use
 * the display text only, while getClean and clean reduce a number to keypad digits.
 */
package com.dravavik.util.user;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParseException;

/** 
 * An immutable class that represents a phone number.
 *
 * <br>Country code check is very lax, so bad input is allowed (eg, "abcde" for a country code works).
 * <br>Area code check is very lax, so bad input is allowed (eg, "abcde" for an area code works).
 *
 */

public final class Phone implements Serializable {
    /**
     * One candidate layout for the string constructor; patterns flagged isSpecial are accepted
     * only when the parsed local part is longer than four characters.
     */
    public static class PatternCheck implements Serializable {
        private String pattern;
        private boolean isSpecial;

        public PatternCheck(String p, boolean s)
          { pattern = p; isSpecial = s; }

        public String getPattern()
          { return pattern; }

        /**
         * Reuses the caller's MessageFormat by applying this pattern each time; a parse failure
         * yields null, as does a special pattern whose local part is too short, and null sends
         * findFormat on to the next pattern.
         */
        public Object[] match(String input, MessageFormat mf) {
            boolean firstPass = false;
            Object[] obs = null;
            try {
                mf.applyPattern(pattern);
                obs = mf.parse(input);
            }
            catch (ParseException pe) {}
            if (obs != null && isSpecial)
                obs = checkSpecial(obs);
            return obs;
        }

        /**
         * obs[2] is the local part; four characters or fewer, null, or a non-String value rejects
         * the match. For example "555 1234" under "{1} {2}" gives local "1234" and is rejected, so
         * it falls through to "{2}" and the whole text becomes the local code.
         */
        public Object[] checkSpecial(Object[] obs) {
            try {
                String loc = (String)obs[2];
                if (loc == null || loc.length() <= 4)
                    return null;
                else
                    return obs;
            }
            catch (ClassCastException cce) {
                return null;
            }
        }
    }

    /**
     * Order matters: each form with an extension comes before the same form without one, and the
     * catch-all "{2}" is last. Example: "1-800-555-1234" becomes "1 800 555 1234", fails the
     * x-forms for lack of " x", and matches "{0} {1} {2}" as country 1, area 800, local "555
     * 1234".
     */
    private static final PatternCheck[] patterns = new PatternCheck[] {
        new PatternCheck("{0} {1} {2} x{3}",true),
        new PatternCheck("{0} ({1}) {2} x{3}",false),
        new PatternCheck("({0} {1}) {2} x{3}",false),
        new PatternCheck("{0} {1} {2}",true),
        new PatternCheck("{0} ({1}) {2}",false),
        new PatternCheck("({0} {1}) {2}",false),
        new PatternCheck("{1} {2} x{3}",true),
        new PatternCheck("({1}) {2} x{3}",false),
        new PatternCheck("{2} x{3}",false),
        new PatternCheck("{1} {2}",true),
        new PatternCheck("({1}) {2}",false),
        new PatternCheck("{2}",true),
    };

    private String original;
    private String countryCode = "";
    private String areaCode = "";
    private String localCode = "";
    private String extension = "";

    /**
     * Takes the phone number parts as entered by the user; doesn't do much error checking.
     */

    public Phone(String cc, String ac, String lc, String ex) throws UserException {
        countryCode    = formInput(cc);
        areaCode  = formInput(ac);
        localCode = formInput(lc);
        extension = formInput(ex);
        if (localCode.length() == 0)
            throw new UserException("local code not found!");
        // Example: country 1, area 800, local 5551234, extension 12 gives the format "{0} {1} {2}
        // x{3}" and the text "1 800 5551234 x12"; an empty part drops out together with its
        // separator.
        String format = "{2}";
        if (areaCode.length() > 0)
            format = "{1} " + format;
        if (countryCode.length() > 0)
            format = "{0} " + format;
        if (extension.length() > 0)
            format = format + " x{3}";
        original = new MessageFormat(format).format(getFormatArgs());
    }

    /**
     * Takes common formats; tries its best to figure the number out; if all else fails, sets the number to be the local code.
     */
    public Phone(String input) {
        original = input;
        // The stored text keeps the raw input, while findFormat splits a copy in which dots and
        // hyphens are turned into spaces.
        findFormat(original);
    }

    public Phone(String form, String cc, String ac, String lc, String ext) throws UserException {
        countryCode = formInput(cc);
        areaCode = formInput(ac);
        localCode = formInput(lc);
        extension = formInput(ext);
        if (localCode.length() == 0)
            throw new UserException("local code not found!");
	// The given text is stored as is, without checking it against the parts.
	original = form;
    }

    /**
     * Null becomes empty and anything else is trimmed; nothing here throws despite the throws
     * clause.
     */
    private static String formInput(String input) throws UserException
      { if (input == null) input = ""; else input = input.trim(); return input; }

    private void findFormat(String input) {
        input = input.replace('.',' ').replace('-',' ');
        MessageFormat mf = new MessageFormat("");
        for (int i = 0; i < patterns.length; i++) {
            Object[] obs = patterns[i].match(input, mf);
            if (obs != null) {
                useFormatArgs(obs);
                return;
            }
        }
        // Reached when even "{2}" is rejected, as for a short number like "911" or for empty
        // input; the converted text becomes the local code and the other parts stay empty.
        localCode = input;
    }

    /**
     * Returns the whole phone number.
     */
    public String getNumber()
      { return original; }

    public String getAreaCode()
      { return areaCode; }

    public String getLocalCode()
      { return localCode; }

    public String getCountryCode()
      { return countryCode; }

    public String getExtension()
      { return extension; }

    /**
     * The parts are joined with no separator before cleaning, so country 1, area 800, local "555
     * 1234" and extension 12 give "1800555123412".
     */
    public String getClean()
      { return clean(getCountryCode() + getAreaCode() + getLocalCode() + getExtension()); }

    /**
     * Keeps digits, * and #, maps letters through the keypad and drops everything else; null gives
     * an empty string. Example: "1-800-FLOWERS" becomes "18003569377".
     */
    public static String clean(String number) {
        number = notNull(number);
        StringBuffer cleanNumber = new StringBuffer();
        char[] nchars = number.toCharArray();
        for (int i = 0; i < nchars.length; i++) {
            if (Character.isDigit(nchars[i]))
                cleanNumber.append(nchars[i]);
            else if (Character.isLetter(nchars[i]))
                cleanNumber.append(letterToDigit(nchars[i]));
            else if (nchars[i] == '*' || nchars[i] == '#')
                cleanNumber.append(nchars[i]);
        }
        return cleanNumber.toString();
    }

    /**
     * Keypad mapping; q and z are not listed, so they come back as the lower-case letter itself.
     */
    private static char letterToDigit(char letter) {
        letter = Character.toLowerCase(letter);
        switch (letter) {
            case 'a' : case 'b' : case 'c' : return '2';
            case 'd' : case 'e' : case 'f' : return '3';
            case 'g' : case 'h' : case 'i' : return '4';
            case 'j' : case 'k' : case 'l' : return '5';
            case 'm' : case 'n' : case 'o' : return '6';
            case 'p' : case 'r' : case 's' : return '7';
            case 't' : case 'u' : case 'v' : return '8';
            case 'w' : case 'x' : case 'y' : return '9';
            default                        : return letter;
        }
    }

    private String[] getFormatArgs()
      { return new String[] { countryCode, areaCode, localCode, extension }; }

    private void useFormatArgs(Object[] obs) {
        countryCode = notNull(obs,0);
        areaCode = notNull(obs,1);
        localCode = notNull(obs,2);
        extension = notNull(obs,3);
    }

    private static String notNull(String str)
      { return (str != null) ? str.trim() : ""; }

    /**
     * Handles both short arrays and null slots, which parsing leaves for arguments a pattern
     * lacks: under "{1} {2}" index 0 is null and index 3 lies past the end.
     */
    private static String notNull(Object[] obs, int ind)
      { return (obs.length > ind && obs[ind] != null) ? ((String)obs[ind]).trim() : ""; }

    /**
     * Compares display text only, so "1-800-555-1234" and "1 800 555 1234" give unequal objects
     * even though their parts match.
     */
    public boolean equals(Object ob) {
	if (!(ob instanceof Phone))
	    return false;
	Phone ph = (Phone)ob;
	return original.equals(ph.original);
    }

    public int hashCode()
      { return original.hashCode() + 1871; }

    public String toString()
      { return getNumber(); }
}
