/*
 * Sends the trimmed tag body, once, to the Logger stored in the page attribute "logger", which
 * StartupTag puts there. The message goes out at the priority set by the priority attribute, DEBUG
 * by default.
 */
package com.dravavik.util.http.std.tag;

import com.dravavik.util.log.Logger;
import com.dravavik.util.log.LoggerPriority;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Priority;

/**
 * Writes the tag body to the page's logger at the configured priority.
 */
public class LoggerTag extends BodyTagSupport
{

	private Priority level;

	public LoggerTag()
	{
		super();
		level = LoggerPriority.DEBUG;
	}

	public int doStartTag() throws JspException
	{
		return EVAL_BODY_TAG;
	}

	public int doAfterBody() throws JspTagException
	{
		// Throws NullPointerException if no logger attribute has been set in page scope.
		Logger logger = (Logger) pageContext.getAttribute("logger");
		BodyContent bc = getBodyContent();
		String message = bc.getString().trim();

		// Priorities that have no matching logger method are mapped down: ALERT goes to warn, CRIT
		// to error and NOTE to info. Anything unrecognised goes to debug.
		if (level.equals(LoggerPriority.FATAL))
			logger.fatal(message);
		else if (level.equals(LoggerPriority.ALERT))
			logger.warn(message);
		else if (level.equals(LoggerPriority.CRIT))
			logger.error(message);
		else if (level.equals(LoggerPriority.ERROR))
			logger.error(message);
		else if (level.equals(LoggerPriority.WARN))
			logger.warn(message);
		else if (level.equals(LoggerPriority.NOTE))
			logger.info(message);
		else if (level.equals(LoggerPriority.INFO))
			logger.info(message);
		else
			logger.debug(message);

		bc.clearBody();

		return SKIP_BODY;
	}

	public void setPriority(String priority)
	{
		// An unknown priority name falls back to DEBUG instead of failing.
		level = LoggerPriority.toLevel(priority, LoggerPriority.DEBUG);
	}
}
