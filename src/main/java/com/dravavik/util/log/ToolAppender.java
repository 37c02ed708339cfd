/*
 * Sends each log event to a DailyRollingFileAppender chosen by the event's MDC "client" and "tool"
 * values, so each pair gets its own file. Each target appender is built on the first event for its
 * name and cached. It copies this appender's layout, directory, extension, date pattern and append
 * flag at that moment, so later setter calls only affect names not yet cached.
 */
package com.dravavik.util.log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

public class ToolAppender extends AppenderSkeleton {

	private String datePattern = null;
	private String directory = null;
	private String ext = ".log";
	private boolean append = true;
	/**
	 * Maps a "client.tool" name to its DailyRollingFileAppender; only getAppender adds entries.
	 */
	private Map appenders = new HashMap();

	public String getDatePattern() {
		return (datePattern);
	}

	public void setDatePattern(String v) {
		datePattern = v;
	}

	public String getDirectory() {
		return (directory);
	}

	public void setDirectory(String v) {
		directory = v;
	}

	public String getExt() {
		return (ext);
	}

	public void setExt(String v) {
		ext = v;
	}

	public boolean getAppend() {
		return (append);
	}

	public void setAppend(boolean v) {
		append = v;
	}

	public void close() {
		// Closes and discards the cached appenders, so the next event for a name builds a new one.
		Iterator it = appenders.values().iterator();
		while (it.hasNext()) {
			((DailyRollingFileAppender) it.next()).close();
		}
		appenders = new HashMap();
	}

	public boolean requiresLayout() {
		return (true);
	}

	protected void append(LoggingEvent event) {

		String name = getName(event);

		DailyRollingFileAppender app = getAppender(name);

		app.append(event);

	}

	// Builds "client.tool" from the event's MDC values.
	private String getName(LoggingEvent event) {
		String client = (String) event.getMDC("client");
		String tool = (String) event.getMDC("tool");

		// A missing value becomes "unknown", so client "a" with no tool gives "a.unknown".
		if (client == null) {
			client = "unknown";
		}
		if (tool == null) {
			tool = "unknown";
		}

		return (new StringBuffer(client).append('.').append(tool).toString());
	}

	private DailyRollingFileAppender getAppender(String name) {
		DailyRollingFileAppender app = (DailyRollingFileAppender) appenders.get(name);
		if (app == null) {
			app = new DailyRollingFileAppender();
			app.setName(getName() + "-" + name);
			app.setLayout(getLayout());
			// For example, directory "/logs", name "a.b" and ext ".log" give "/logs/a.b.log" where
			// the separator is '/'.
			app.setFile(getDirectory() + File.separator + name + getExt());
			app.setDatePattern(getDatePattern());
			app.setAppend(getAppend());
			// Opens the file with the options set above, so it must come after them.
			app.activateOptions();
			appenders.put(name, app);
		}

		return (app);
	}

}
