package com.dravavik.util.http.showlog.formatter;

import com.dravavik.util.http.showlog.LogMessage;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The abstract class <code>ShowLogFormatter</code> should be extended by any
 * outside or custom formatters that would like to modify the behavior of a
 * {@link com.dravavik.util.http.showlog.ShowLog ShowLog} in order to display
 * log messages in a different format than the default HTML formatters (or even in
 * the case of a non-HTML display.)
 * <br><br>
 * The filtering methods in <code>ShowLogFormatter</code> provide the rules for
 * accepting or rejecting a log message based on the class, logger name, or log
 * text matching the <code>ShowLogFormatter</code> patterns.  (Logger names and
 * log text can be filtered with the <code>Pattern</code> class.)  For each
 * filtering rule that is implemented, the matchesXXX() method must return true
 * (i.e. the log message being tested must pass all the filtering rules) in order
 * to be formatted and added to the output.
 * <br><br>
 * The abstract <code>format()</code>, <code>getHeader()</code> and
 * <code>getFooter()</code> methods must be implemented by subclasses in order to
 * perform the unique formatting logic necessary for a custom format of the
 * available log messages.
 * <br><br>
 */
public abstract class ShowLogFormatter implements Serializable {
  /**
   * Formatted messages pile up here for the formatter's whole life; nothing in this class clears
   * the buffer, so every writeTo call repeats all earlier output.
   */
  private StringBuffer output;

  public ShowLogFormatter() {
    output = new StringBuffer();
  }

  /**
   * The <code>log()</code> method is used by a
   * {@link com.dravavik.util.http.showlog.ShowLog ShowLog} instance
   * to pass each <code>LogMessage</code> to the <code>ShowLogFormatter</code>.
   * If the <code>LogMessage</code> is accepted by the <code>ShowLogFormatter</code>,
   * then the formatted <code>LogMessage</code> is appended to the output.
   *
   * @param log The <code>LogMessage</code> to log.
   */
  public final void log(LogMessage log) {
    // Filtering runs before format, so format is only ever called for messages that passed all
    // three filters and its side effects, such as counters or flags, only count accepted messages.
    if (handleLog(log))
      output.append(format(log));
  }

  /**
   * The <code>writeTo()</code> method appends the header, the formatted
   * logging data and the footer to the given builder.
   *
   * @param builder      The <code>StringBuilder</code> to append the formatted log output to.
   */
  public void writeTo(StringBuilder builder) {
    // The header is written after every message has been formatted, so a subclass may base its
    // header on state collected during formatting.
    getHeader(builder);
    builder.append(output.toString());
    getFooter(builder);
  }

  /**
   * The three checks short-circuit from left to right: a message rejected by logger name never has
   * its class checked or its text converted with toString.
   */
  private boolean handleLog(LogMessage logMessage) {
    //This will return true if all the matches return true...  If any of the matches
    //return false, then the log message has failed to comply to the required
    //filters.
    return matchesLoggerNamePattern(logMessage.getLoggerName() + "")
        && matchesClassType(logMessage.getMessage())
        && matchesLogTextPattern(logMessage.getMessage());
  }

  /**
   * The <code>matchesLoggerNamePattern()</code> method returns true if the
   * logger name matches the <code>Pattern</code> for logger names, or if there
   * are no patterns to match against.
   *
   * @param loggerName The logger name to be tested.
   * @return Whether the logger name matches a pattern in <code>getLoggerNamePatterns</code>,
   *         or if there are no patterns declared (overridden) by the <code>ShowLogFormatter</code>.
   */
  private boolean matchesLoggerNamePattern(String loggerName) {
    // A null array lets everything through, but an empty array rejects everything, because the
    // loop never runs and matches stays false.
    boolean matches = false;
    Pattern[] patterns = getLoggerNamePatterns();

    if (patterns == null) {
      matches = true;  // Allow all through
    } else if (loggerName != null) {
      Matcher m = null;
      for (int i = 0; !matches && i < patterns.length; i++) {
        m = patterns[i].matcher(loggerName);
        // find accepts a match anywhere in the name; a pattern has to be anchored to demand the
        // whole name.
        matches = m.find();
      }
    }

    return matches;
  }

  /**
   * In the unlikely case that a <code>ShowLogFormatter</code> subclass would
   * like to override this method in its subclass in order to provide additional
   * <code>ShowLog</code> filtering rules.  This method is called in a call chain
   * from {@link #matchesLoggerNamePattern matchesLoggerNamePattern} and determines
   * additional filtering through overriding in a subclass.
   *
   * @return <code>null</code> by default, unless overridden by subclass.
   */
  protected Pattern[] getLoggerNamePatterns() {
    return null;
  }

  /**
   * The <code>matchesLogTextPattern()</code> method returns true if the
   * logged text matches the <code>Pattern</code> for the logged text, or
   * if there are no patterns to match against.  The entire log text
   * String is tested (calls toString() method.)
   *
   * @param logText The log text to be tested.
   * @return Whether the log text matches a pattern in <code>getLogTextPatterns</code>,
   *         or if there are no patterns declared (overridden) by the <code>ShowLogFormatter</code>.
   */
  private boolean matchesLogTextPattern(Object logText) {
    boolean matches = false;
    // As with logger names, null patterns accept every message while an empty array rejects every
    // one; a null message is rejected whenever patterns are set.
    Pattern[] patterns = getLogTextPatterns();

    if (patterns == null) {
      matches = true;  // Allow all through
    } else if (logText != null) {
      Matcher m = null;
      for (int i = 0; !matches && i < patterns.length; i++) {
        // The message object is turned into text only to be matched, so a message whose toString
        // throws stops the log call.
        m = patterns[i].matcher(logText.toString());
        matches = m.find();
      }
    }

    return matches;
  }

  /**
   * In the unlikely case that a <code>ShowLogFormatter</code> subclass would
   * like to override this method in its subclass in order to provide additional
   * <code>ShowLog</code> filtering rules.  This method is called in a call chain
   * from {@link #matchesLogTextPattern matchesLogTextPattern} and determines
   * additional filtering through overriding in a subclass.
   *
   * @return <code>null</code> by default, unless overridden by subclass.
   */
  protected Pattern[] getLogTextPatterns() {
    return null;
  }

  /**
   * The <code>matchesClassType()</code> method returns true if the
   * logger message class type matches any of the <code>Class</code>es in
   * <code>getLogClassTypes()</code>, or if there are no classes to match against.
   *
   * @param logMessage The logger text Object to be tested.
   * @return If the log text is compatible with one of the <code>Class</code>
   *         types in <code>getLogClassTypes</code>, or if there are no classes
   *         declared (overridden) by the <code>ShowLogFormatter</code>.
   */
  private boolean matchesClassType(Object logMessage) {
    boolean matches = false;
    // A null array accepts every message; an empty array or a null message rejects it.
    Class[] logClasses = getLogClassTypes();

    if (logClasses == null) {
      matches = true;  // Allow all through
    } else if (logMessage != null) {
      Class msgClass = logMessage.getClass();
      for (int i = 0; !matches && i < logClasses.length; i++) {
        // isAssignableFrom also accepts subclasses and implementations, so an interface type
        // matches every message class that implements it.
        matches = logClasses[i].isAssignableFrom(msgClass);
      }
    }

    return matches;
  }

  /**
   * In the unlikely case that a <code>ShowLogFormatter</code> subclass would
   * like to override this method in its subclass in order to provide additional
   * <code>ShowLog</code> filtering rules.  This method is called in a call chain
   * from {@link #matchesClassType matchesClassType} and determines
   * additional filtering through overriding in a subclass.
   *
   * @return <code>null</code> by default, unless overridden by subclass.
   */
  protected Class[] getLogClassTypes() {
    return null;
  }

  /**
   * The <code>format()</code> method formats the <code>LogMessage</code> parameter
   * into the custom <code>String</code> representation of the of the message.
   *
   * @param logMessage The log message to apply the custom formatting to.
   *
   * @return A <code>String</code> representing the formatted log data.
   */
  protected abstract String format(LogMessage logMessage);

  /**
   * The <code>getHeader()</code> method should append the header information,
   * if any, that is required for the logs to be formatted correctly.  For
   * example, in the HTML <code>ShowLogFormatter</code> implementations, the
   * <code>getHeader()</code> method appends the HTML tags that describe the
   * start of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected abstract void getHeader(StringBuilder out);

  /**
   * The <code>getFooter()</code> method should append the closer information,
   * if any, that is required for the logs to be formatted correctly.  For
   * example, in the HTML <code>ShowLogFormatter</code> implementations, the
   * <code>getFooter()</code> method appends the HTML tags that describe the
   * end of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected abstract void getFooter(StringBuilder out);

  /**
   * Replaces the five HTML special characters, so formatted log data shows as text in the page.
   * Only these are replaced, so text that is already escaped gets escaped again; for example
   * "&lt;" becomes "&amp;lt;".
   */
  protected static String escapeHtml(Object value) {
    // String.valueOf turns a null value into the text "null" instead of throwing.
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
