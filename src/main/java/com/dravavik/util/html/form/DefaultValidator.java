package com.dravavik.util.html.form;

import com.dravavik.util.log.Logger;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Default implementation of Validator.
 **/
public class DefaultValidator implements Validator {

    /**
     * Logger.  
     **/
    private static final Logger log = new Logger("DefaultValidator");

    /**
     * Locale used by this validator.
     * 
     * @see #getLocale
     * @see #setLocale
     **/
    private Locale locale = Locale.US;


    /**
     * Returns the locale used by this validator.
     * @return locale used by this validator
     **/
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale used by this validator.
     * @param v locale used by this validator
     **/
    public void setLocale (Locale v) {
        locale = v;
    }

    /**
     * Check whether form data is good.
     * @param name name of element to check
     * @param content data being checked
     * @param info configuration for element
     * @return is the data good?
     * @throws IllegalFormatException element has illegal format
     **/
    public boolean isGood(String name, FormContent content, 
            ElementInfo info) throws IllegalFormatException {

        if (!isGoodRequired(name, content, info)) {
            return false;
        }

        if (!isGoodFormat(name, content, info)) {
            return false;
        }

        return true;
    }

    /**
     * Check whether data satisfies required flag of element info.
     * @param name name of element to check
     * @param content data to check for goodness
     * @param info configuration for element
     * @return does data satisfy required flag?
     **/
    private boolean isGoodRequired(String name, FormContent content, 
            ElementInfo info) {

        if (!info.isRequired()) {
            log.debug("DefaultValidator: isGood: checking name: \""
                    + name + "\" value: \"" + content.getValue(name) 
                    + "\" is not required: PASS");
            return true;
        }

        if (content.getValues(name).size() == 0
                || content.getValue(name).length() == 0) {
            log.debug("DefaultValidator: isGood: checking name: \""
                    + name + "\" value: \"" + content.getValue(name) 
                    + "\" is required, but has no content: FAIL");
            return false;
        }

        log.debug("DefaultValidator: isGood: checking name: \""
                + name + "\" value: \"" + content.getValue(name) 
                + "\" is required, and has content: PASS");

        return true;
    }

    /**
     * Check whether data matches format of element info.
     * @param name name of element to check
     * @param content data to check for goodness
     * @param info configuration for element
     * @return does data match format?
     * @throws IllegalFormatException specified format is illegal
     **/
    private boolean isGoodFormat(String name, FormContent content,
                                 ElementInfo info)
                         throws IllegalFormatException {

        String format = info.getFormat();

        if (format == null) {
            log.debug("DefaultValidator: isGood: checking name: \""
                    + name + "\" value: \"" + content.getValue(name)
                    + "\" has no format: PASS");
            return true;
        }

        if (content.getValues(name).size() == 0
                || content.getValue(name).length() == 0) {
            // we only check the format of values, so there
            // is nothing to check
            log.debug("DefaultValidator: isGood: name: \""
                    + name + "\" has no value: PASS");
            return true;
        }

        if (checkFormat(content.getValue(name), format)) {

            log.debug("DefaultValidator: isGood: checking name: \""
                    + name + "\" value \"" + content.getValue(name)
                    + "\" matches format \"" + format + "\": PASS");
            return true;
        }

        log.debug("DefaultValidator: isGood: checking name: \""
                + name + "\" value \"" + content.getValue(name)
                + "\" does not match format \"" + format + "\": FAIL");
        return false;
    }

    /**
     * Check whether a value matches a format.
     * @param value the value to check
     * @param format the format to check against
     * @return does value match format?
     * @throws IllegalFormatException if format is illegal
     **/
    private boolean checkFormat(String value, String format)
                         throws IllegalFormatException {

        if (format.equals("integer")) {
            return checkInteger(value);
        }

        if (format.equals("number")) {
            return checkNumber(value);
        }

        if (format.equals("currency")) {
            return checkCurrency(value);
        }

        if (format.equals("percent")) {
            return checkPercent(value);
        }

        if (format.startsWith("number,")) {
            try {
                return checkNumberFmt(value, format.substring(7));
            } catch (IllegalArgumentException iae) {
                log.warn("DefaultValidator: isGood: number format \"" +
                        format + "\" is illegal", iae);
                throw new IllegalFormatException("bad format " + format);
            }
        }

        if (format.equals("date,short")) {
            return checkDate(value, DateFormat.SHORT);
        }

        if (format.equals("date,medium") || format.equals("date")) {
            return checkDate(value, DateFormat.MEDIUM);
        }

        if (format.equals("date,long")) {
            return checkDate(value, DateFormat.LONG);
        }

        if (format.equals("date,full")) {
            return checkDate(value, DateFormat.FULL);
        }

        if (format.startsWith("date,")) {
            try {
                return checkDateFmt(value, format.substring(5));
            } catch (IllegalArgumentException iae) {
                log.warn("DefaultValidator: isGood: date format \"" +
                        format + "\" is illegal", iae);
                throw new IllegalFormatException("bad format " + format);
            }
        }

        if (format.equals("time,short")) {
            return checkTime(value, DateFormat.SHORT);
        }

        if (format.equals("time,medium") || format.equals("time")) {
            return checkTime(value, DateFormat.MEDIUM);
        }

        if (format.equals("time,long")) {
            return checkTime(value, DateFormat.LONG);
        }

        if (format.equals("time,full")) {
            return checkTime(value, DateFormat.FULL);
        }

        if (format.startsWith("time,")) {
            try {
                return checkDateFmt(value, format.substring(5));
            } catch (IllegalArgumentException iae) {
                log.warn("DefaultValidator: isGood: time format \"" +
                        format + "\" is illegal", iae);
                throw new IllegalFormatException("bad format " + format);
            }
        }

        if (format.equals("email")) {
            return checkEmail(value);
        }

        if (format.startsWith("re,")) {
            try {
                return checkRe(value, format.substring(3));
            } catch (PatternSyntaxException pse) {
                log.warn("DefaultValidator: isGood: regexp format \"" +
                        format + "\" is illegal", pse);
                throw new IllegalFormatException("bad format " + format);
            }
        }

        log.warn("DefaultValidator: isGood: format \"" + format + "\" "
                + "is not recognized.");
        throw new IllegalFormatException("bad format " + format);
    }

    /**
     * Use a Format to parse an input string.  If string is parsed
     * completely, return true, otherwise return false.
     * @param fmt Format to use in parsing.
     * @param value string to parse.
     * @return has string been parsed completely?
     **/
    private boolean parseCheck(Format fmt, String value) {

        ParsePosition pos = new ParsePosition(0);
        fmt.parseObject(value, pos);

        return (pos.getIndex() == value.length() && !(pos.getErrorIndex() != -1));
    }

    /**
     * Check that the input string matches what would be output from
     * NumberFormat.getIntegerInstance for the locale of this Validator.
     * @param value string to check.
     * @return does string matched defined format?
     **/
    private boolean checkInteger(String value) {
        return parseCheck(NumberFormat.getIntegerInstance(locale), value);
    }

    /**
     * Check that the input string matches what would be output from
     * NumberFormat.getInstance for the locale of this Validator.
     * @param value string to check.
     * @return does string matched defined format?
     **/
    private boolean checkNumber(String value) {
        return parseCheck(NumberFormat.getInstance(locale), value);
    }

    /**
     * Check that the input string matches what would be output from
     * NumberFormat.getCurrencyInstance for the locale of this Validator.
     * @param value string to check.
     * @return does string matched defined format?
     **/
    private boolean checkCurrency(String value) {
        return parseCheck(NumberFormat.getCurrencyInstance(locale), value);
    }

    /**
     * Check that the input string matches what would be output from
     * NumberFormat.getPercentInstance for the locale of this Validator.
     * @param value string to check.
     * @return does string matched defined format?
     **/
    private boolean checkPercent(String value) {
        return parseCheck(NumberFormat.getPercentInstance(locale), value);
    }

    /**
     * Check that the input string matches what would be output from
     * DateFormat.getDateInstance for the locale of this Validator.
     * @param value string to check.
     * @param datefmt the DateFormat type to use.
     * @return does string matched defined format?
     **/
    private boolean checkDate(String value, int datefmt) {
        DateFormat df = DateFormat.getDateInstance(datefmt, locale);

        df.setLenient(false);

        return parseCheck(df, value);
    }

    /**
     * Check that the input string matches what would be output from
     * DateFormat.getTimeInstance for the locale of this Validator.
     * @param value string to check.
     * @param datefmt the DateFormat type to use.
     * @return does string matched defined format?
     **/
    private boolean checkTime(String value, int datefmt) {
        DateFormat df = DateFormat.getTimeInstance(datefmt, locale);

        df.setLenient(false);

        return parseCheck(df, value);
    }

    /**
     * Check that the input string matches what would be output from
     * a DecimalFormat for the locale of this Validator and the
     * given format.
     * @param value string to check.
     * @param format the format string to use
     * @return does string matched defined format?
     **/
    private boolean checkNumberFmt(String value, String format) {
        return parseCheck(new DecimalFormat(format, 
                    new DecimalFormatSymbols(locale)), value);
    }

    /**
     * Check that the input string matches what would be output from
     * a SimpleDateFormat for the locale of this Validator and the
     * given format.
     * @param value string to check.
     * @param format the format string to use.
     * @return does string matched defined format?
     **/
    private boolean checkDateFmt(String value, String format) {
        DateFormat df = new SimpleDateFormat(format, locale);

        df.setLenient(false);

        return parseCheck(df, value);
    }

    /**
     * Check that the input string matches the general format of
     * email addresses.
     * @param value string to check.
     * @return does string matched defined format?
     **/
    private boolean checkEmail(String value) throws PatternSyntaxException {

        String adrpart;
        int atind;
        int dotind;

        try {
            InternetAddress addr = new InternetAddress(value);

            adrpart = addr.getAddress();
            atind = adrpart.indexOf('@');
            dotind = adrpart.lastIndexOf('.');

            return !(atind == -1 || dotind < atind);

        } catch (AddressException ae) {
            return false;
        }

    }

    /**
     * Check that the input string matches the user-supplied
     * regular expression.
     * @param value string to check.
     * @param format the format string to use.
     * @return does string matched defined format?
     * @throws PatternSyntaxException regular expression is illegal
     * @see Pattern
     **/
    private boolean checkRe(String value, String format)
                         throws PatternSyntaxException {
        return Pattern.matches(format, value);
    }

}
