package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Matches SQL statements in the log and applies indenting to
 * the different SQL parts for readability (e.g. VALUES,
 * WHERE, ORDER BY, etc).
 */
public class SqlFormatter extends ShowLogFormatter {
	/**
	 * Any of these matching a log line hands it to this formatter; SELECT and UPDATE need FROM or
	 * SET later in the text.
	 */
	private static final Pattern [] LOG_PATTERNS = new Pattern [] {
		Pattern.compile("DELETE\\s", Pattern.CASE_INSENSITIVE),
		Pattern.compile("INSERT\\s+INTO\\s", Pattern.CASE_INSENSITIVE),
		Pattern.compile("SELECT\\s+.*\\s+FROM\\s", Pattern.CASE_INSENSITIVE),
		Pattern.compile("UPDATE\\s+.*\\s+SET\\s", Pattern.CASE_INSENSITIVE)
	};
	/**
	 * Text marking where the SQL ends in a log line, tried in this order; the first one found
	 * after the command wins even if another lies closer.
	 */
	private static final String [] SQL_END_DELIMITER = new String [] {
		"-REC-",
		" : ",
		"; "
	};
	private static final String [] SQL_COMMANDS = new String [] {
		"DELETE",
		"INSERT INTO",
		"SELECT",
		"UPDATE"
	};
	private static final String [] SQL_KEY_WORDS = new String [] {
		"DELETE",
		"INSERT INTO",
		"SELECT",
		"UPDATE",
		"FROM",
		"VALUES",
		"SET",
		"WHERE",
		"ORDER BY",
		"GROUP BY",
		"UNION"
	};
	
	/**
	 * Formatted statements already printed, so a query logged many times is shown once. It grows
	 * for the life of this instance.
	 */
	private Set previousQueries = new HashSet();
	
	protected Pattern [] getLogTextPatterns() {
		return LOG_PATTERNS;
	}


	protected void getHeader(StringBuilder buffer) {
		buffer.append("<font face='Times New Roman' size=3 color=000000>");
		buffer.append("<br><br><br>\n");
		buffer.append("<hr size=5>\n");
		buffer.append("<center><h2>SQL Statements</h2></center>\n");
		buffer.append("<hr size=5>\n");
		
		// Shown only when nothing has been recorded before the header is built.
		if (previousQueries.isEmpty()) {
			buffer.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
			buffer.append("<tr><td><pre>\n");	
			buffer.append("<br><center>No SQL statements found.</center>\n");
			buffer.append("</pre></td></tr>\n");
			buffer.append("</table><br>\n");
		}
	}


	protected void getFooter(StringBuilder buffer) {
		buffer.append("</font>");
	}


	protected String format(LogMessage logMessage) {
		StringBuilder result = new StringBuilder();
		
		StringBuilder parsedLog = new StringBuilder(logMessage.getMessage().toString());
		
		parsedLog = trimQuery(parsedLog);
		
		parsedLog = formatSql(parsedLog);

		// Duplicates are judged after trimming and indenting, so the same SQL with different log
		// prefixes counts as one.
		if (!previousQueries.contains(parsedLog.toString())) {
			previousQueries.add(parsedLog.toString());
			
			result.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
			result.append("<tr><td><pre>\n");	
			// Escaped because the SQL text goes into HTML and may hold '<' or quotes.
			result.append(escapeHtml(parsedLog.toString()));
			result.append("</pre></td></tr>\n");
			result.append("</table><br>\n");
		}
		
		return result.toString();
	}
	
	private StringBuilder trimQuery(StringBuilder log) {
		// Get rid of the log4j info on the left
		String logUpperCase = log.toString().toUpperCase();
		int beginningIdx = -1;
		
		// Find the first occurance of one of the following:
		//  DELETE
		//  INSERT INTO
		//  SELECT
		//  UPDATE
		for (int i=0; beginningIdx == -1 && i < SQL_COMMANDS.length; i++ ) {
			// Commands are tried in list order, not by position, so a DELETE later in the line
			// wins over an earlier SELECT.
			beginningIdx = logUpperCase.indexOf(SQL_COMMANDS[i] + " ");
		}
		
		// Get rid of data before the query
		if (beginningIdx >= 0) {

			// Get rid of data after the query
			int endIdx = -1;
			for (int i=0; endIdx == -1 && i < SQL_END_DELIMITER.length; i++) {
				// Searched in the upper-cased copy; this works because the delimiters hold no
				// letters, so indexes line up with the original.
				endIdx = logUpperCase.indexOf(SQL_END_DELIMITER[i], beginningIdx);
			}
			if (endIdx > 0) {
				// Cut the tail first so the indexes are still valid for the front cut.
				log.delete(endIdx, log.length());
			}
			
			// Get rid of data before the query
			if (beginningIdx > 0) {
				log.delete(0, beginningIdx);
			}
		}
		return new StringBuilder(log.toString().trim());
	}

	private StringBuilder formatSql(StringBuilder log) {
		String prePadding = "\n";
		String postPadding = "\n    ";
		
		for (int i=0; i < SQL_KEY_WORDS.length; i++) {
			int idx = -1;
			do {
				// Keywords must have a space on both sides, so a keyword at the very start or end
				// of the text is not split.
				idx = log.toString().toUpperCase().indexOf(" " + SQL_KEY_WORDS[i].toUpperCase() + " ", idx);
				if (idx > 0) {
					// Step past the leading space so the newline goes before the keyword, e.g. "
					// FROM t" becomes " \nFROM \n    t".
					idx++;						// Variable to keep track of position while inserting the pad
					log.insert(idx, prePadding);
					idx += prePadding.length();
					idx += SQL_KEY_WORDS[i].length();
					idx++;						// Place padding after space seperating keyword
					log.insert(idx, postPadding);
					idx += postPadding.length();
				}
			} while (idx > 0);
		}
		
		// Format Columns
		// TODO: Handle non-select statements (no FROM portion)
		int firstColumnIdx = log.indexOf(" ") + 1;
		if (firstColumnIdx > 0) {
			log.insert(firstColumnIdx, "\n   ");
		}
			
		// Format And's
		int startIdx = 0;
		int andIdx = -1;
		prePadding = "\n   ";
		while ((andIdx = log.toString().toUpperCase().indexOf(" AND ", startIdx)) != -1) {
			andIdx++;
			log.insert(andIdx, prePadding);
			// Resume past the inserted text so the same " AND " is not matched again.
			startIdx = andIdx + prePadding.length();
		};
		
		// Format OR's
		startIdx = 0;
		int orIdx = -1;
		prePadding = "\n   ";
		while ((orIdx = log.toString().toUpperCase().indexOf(" OR ", startIdx)) != -1) {
			orIdx++;
			log.insert(orIdx, prePadding);
			startIdx = orIdx + prePadding.length();
		};
		
		// Format Columns
		startIdx = 0;
		int commaIdx = -1;
		prePadding = "\n   ";
		while ((commaIdx = log.indexOf(",", startIdx)) != -1) {
			log.insert(commaIdx, prePadding);
			// The +1 skips the comma itself, which has moved right by the padding length.
			startIdx = commaIdx + prePadding.length() + 1;
		};
		
		return log;
	}
}
