/*
 * Routes each log4j event to a file chosen by the event's "client" and "tool" MDC values, so each
 * client and tool pair gets its own file in one directory. append builds a key from those values,
 * and getAppender either finds a cached FileAppender for that key or creates, configures and
 * caches a new one. The event is then passed to that appender. All cached appenders share this
 * appender's layout and append flag, and close shuts them all down.
 */
package com.dravavik.util.log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.FileAppender;
import org.apache.log4j.spi.LoggingEvent;

public class ToolJsErrAppender extends AppenderSkeleton {

    private String datePattern  = null;

    private String directory    = null;

    private String ext          = ".log";

    private boolean append      = true;

    /**
     * Maps each key from getName(event) to its open FileAppender. It gains one entry for each new
     * client and tool pair and is emptied only by close.
     */
    private Map appenders = new HashMap();

    public ToolJsErrAppender() {
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String v) {
        directory = v;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String v) {
        ext = v;
    }

    public boolean getAppend() {
        return append;
    }

    public void setAppend(boolean v) {
        append = v;
    }
    
    public void close() {
        // Closes and replaces the cached appenders, so the next event for a key builds a
        // new one.
        for (Iterator it = appenders.values().iterator(); it.hasNext();) {
            ((FileAppender) it.next()).close();
        }
        appenders = new HashMap();
    }

    /**
     * Returning true tells log4j that a layout is needed, and that layout is handed to every
     * per-key FileAppender.
     */
    public boolean requiresLayout() {
        return true;
    }

    protected void append(LoggingEvent event) {
        String name = getName(event);
        FileAppender app = getAppender(name);
        app.append(event);
    }

    private String getName(LoggingEvent event) {
        String client = (String) event.getMDC("client");
        String tool = (String) event.getMDC("tool");
        if (client == null) {
            client = "unknown";
        }
        if (tool == null) {
            tool = "unknown";
        }
        // A missing MDC value becomes "unknown", so client "shop" with no tool gives the key
        // "shop.jserr.unknown".
        return new StringBuffer(client).append('.').append("jserr").append('.').append(tool).toString();
    }

    private FileAppender getAppender(String name) {
        FileAppender app = (FileAppender) appenders.get(name);
        if (app == null) {
            app = new FileAppender();
            app.setName(getName() + "-" + name);
            app.setLayout(getLayout());
            // With directory "logs", key "shop.jserr.grid" and the default ext, the file is
            // logs/shop.jserr.grid.log. directory, ext and append are read only here, so later
            // changes apply only to keys not yet cached.
            app.setFile(getDirectory() + File.separator + name + getExt());
            app.setAppend(getAppend());
            // activateOptions opens the file, so it must run after setFile and setAppend.
            app.activateOptions();
            appenders.put(name, app);
        }
        return app;
    }
}
