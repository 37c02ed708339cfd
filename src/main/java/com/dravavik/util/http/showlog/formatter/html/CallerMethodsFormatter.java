package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

/**
 * The <code>CallerMethodsFormatter</code> prints out the unique
 * pairs of caller class/methods for this request in order they appear
 * in the log.
 */
public class CallerMethodsFormatter extends ShowLogFormatter {
  /**
   * Holds the last caller printed, so a run of messages from the same method is printed only once.
   */
  private String previousClassAndMethod;

  public CallerMethodsFormatter() {
    super();

    // Starting from an empty string means the first message is always printed, since a built
    // caller always contains at least ".()".
    previousClassAndMethod = new String();
  }

    /**
   * The <code>getHeader()</code> method appends the header information
   * that is required for the logs to be formatted correctly.  In the HTML
   * <code>ShowLogFormatter</code> implementation, this information contains
   * the HTML tags that describe the start of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getHeader(StringBuilder out) {
    out.append("<font face='Times New Roman' size=3 color=000000>");
    out.append("<br><br><br>\n");
    out.append("<hr size=5>\n");
    out.append("<center><h2>Path of Execution</h2></center>\n");
    out.append("<hr size=5>\n");
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
    out.append("<th align=left bgcolor=FFFFFF>");
    out.append("Logged Path of Execution ");
    out.append("<br>(These are the methods that have recorded at least ");
    out.append("one log -- in order of execution.)");
    out.append("</th>\n");
    out.append("<tr><td><pre>");
  }

    /**
   * The <code>getFooter()</code> method appends the closer information
   * that is required for the logs to be formatted correctly.  In the HTML
   * <code>ShowLogFormatter</code> implementation, this information contains
   * the HTML tags that describe the end of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getFooter(StringBuilder out) {
    out.append("</pre></td></tr>\n");
    out.append("</table><br>\n");
    out.append("</font>");
  }

  /**
   * The <code>format()</code> method formats the <code>LogMessage</code> parameter
   * into the custom <code>String</code> representation of the of the message.
   *
   * @param log The log message to apply the custom formatting to.
   *
   * @return A <code>String</code> representing the formatted log data.
   */
  protected String format(LogMessage log) {
    StringBuilder sb = new StringBuilder();
    String currClassAndMethod = log.getCallerClass() + "." + log.getCallerMethod() + "()";

    // Only neighbouring repeats are dropped: messages from A, B and then A print three lines,
    // because A comes back after B.
    if (!currClassAndMethod.equals(previousClassAndMethod)) {
      // Caller names are HTML-escaped, like in the other formatters.
      sb.append(escapeHtml(currClassAndMethod) + "\n");
      previousClassAndMethod = currClassAndMethod;
    }

    return sb.toString();
  }


}
