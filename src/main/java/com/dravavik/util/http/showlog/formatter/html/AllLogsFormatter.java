package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * The <code>AllLogsFormatter</code> prints out a table of all the
 * logs (Info, Debug, Warnings, etc.) from the current request.
 */
public class AllLogsFormatter extends ShowLogFormatter {

    /**
   * The <code>getHeader()</code> method appends the header information
   * that is required for the logs to be formatted correctly.  In the HTML
   * <code>ShowLogFormatter</code> implementation, this information contains
   * the HTML tags that describe the start of the HTML-formatted data.
   *
   * @param out      The <code>StringBuilder</code> to append the output to.
   */
  protected void getHeader(StringBuilder out) {
    // The opening font, table and pre tags are closed in the same order by getFooter, so both
    // methods must change together.
    out.append("<font face='Times New Roman' size=3 color=000000>");
    out.append("<br><br><br>\n");
    out.append("<hr size=5>\n");
    out.append("<center><h2>All Logs for this Request</h2></center>\n");
    out.append("<hr size=5>\n");
    out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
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

    String level = log.getLevel();
    // Null caller parts are printed as the text "null" by string concatenation.
    String caller = log.getCallerClass() + "." + log.getCallerMethod()
        + "(Line: " + log.getCallerLineNumber() + ")";

    sb.append("<li>");

    // Level names are compared without regard to case; any level other than error or warning gets
    // no colour tag.
    if ("ERROR".equalsIgnoreCase(level)) {
      sb.append("<font color=red><b>");
    } else if ("WARN".equalsIgnoreCase(level)
        || "WARNING".equalsIgnoreCase(level)) {
      sb.append("<font color=orange><b>");
    }

    // The caller is built before escaping, so characters in class or method names cannot break the
    // markup.
    sb.append(escapeHtml(level) + " - " + escapeHtml(caller) + "\n");
    sb.append("  " + escapeHtml(log.getMessage()));

    // The stack trace goes into a text buffer in memory so it can be escaped before it is added to
    // the HTML.
    if (log.getThrowable() != null) {
      CharArrayWriter caw = new CharArrayWriter();
      Throwable t = log.getThrowable();
      t.printStackTrace(new PrintWriter(caw));
      sb.append("\n  " + escapeHtml(caw.toString()));
    }

    // This closing test must stay in step with the opening test above, or the font and bold tags
    // are left unbalanced.
    if ("ERROR".equalsIgnoreCase(level) || "WARN".equalsIgnoreCase(level)
        || "WARNING".equalsIgnoreCase(level)) {
      sb.append("</b></font>");
    }

    sb.append("</li>\n\n");

    return sb.toString();
  }


}
