package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * The <code>ErrorFormatter</code> prints out a table of all the
 * errors and warnings from the current request (if there are any.)
 */
public class ErrorFormatter extends ShowLogFormatter {
  /**
   * Set by format and read by getHeader and getFooter; since writeTo formats nothing, it only
   * reflects messages logged before output is written.
   */
  boolean hasErrors;

  public ErrorFormatter() {
    hasErrors = false;
  }

    /**
   * The <code>getHeader()</code> method appends the header information
   * that is required for the logs to be formatted correctly, but only if
   * an error or warning has been logged.  This information contains the
   * HTML tags that describe the start of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getHeader(StringBuilder out) {

    // If no error or warning was logged, header and footer both write nothing, so the whole
    // section is left out of the page.
    if (hasErrors) {
      out.append("<font face='Times New Roman' size=3 color=000000>");
      out.append("<br><br><br>\n");
      out.append("<hr size=5>\n");
      out.append("<center><h2>");
      out.append("Error and Warning Logs for this Request");
      out.append("</h2></center>\n");
      out.append("<hr size=5>\n");
      out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
      out.append("<tr><td><pre>");
    }

  }

    /**
   * The <code>getFooter()</code> method appends the closer information
   * that is required for the logs to be formatted correctly, but only if
   * an error or warning has been logged.  This information contains the
   * HTML tags that describe the end of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getFooter(StringBuilder out) {

    if (hasErrors) {
      out.append("</pre></td></tr>\n");
      out.append("</table><br>\n");
      out.append("</font>");
    }

  }

  /**
   * The <code>format()</code> method formats the <code>LogMessage</code> parameter
   * into the custom <code>String</code> representation of the of the message.
   * Messages that are neither errors nor warnings produce an empty string.
   *
   * @param log The log message to apply the custom formatting to.
   *
   * @return A <code>String</code> representing the formatted log data.
   */
  protected String format(LogMessage log) {
    String level = log.getLevel();
    StringBuilder sb = new StringBuilder();

    // Every other level returns an empty string, which adds nothing to the buffer and leaves
    // hasErrors unchanged.
    if ("ERROR".equalsIgnoreCase(level) || "WARN".equalsIgnoreCase(level)
        || "WARNING".equalsIgnoreCase(level)) {
      hasErrors = true;
      String caller = log.getCallerClass() + "." + log.getCallerMethod()
          + "(Line: " + log.getCallerLineNumber() + ")";

      sb.append("<li>");

      if ("ERROR".equalsIgnoreCase(level)) {
        sb.append("<font color=red><b>");
      } else if ("WARN".equalsIgnoreCase(level)
          || "WARNING".equalsIgnoreCase(level)) {
        sb.append("<font color=orange><b>");
      }

      sb.append(escapeHtml(level) + " - " + escapeHtml(caller) + "\n");
      sb.append("  " + escapeHtml(log.getMessage()));

      if (log.getThrowable() != null) {
        CharArrayWriter caw = new CharArrayWriter();
        Throwable t = log.getThrowable();
        t.printStackTrace(new PrintWriter(caw));
        sb.append("\n  " + escapeHtml(caw.toString()));
      }

      // Safe to close without a check, because only error and warning levels reach here and both
      // opened a font and bold tag.
      sb.append("</b></font>");

      sb.append("</li>\n\n");
    }

    return sb.toString();
  }


}
