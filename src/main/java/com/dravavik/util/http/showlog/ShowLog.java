/*
 * Collects log messages and renders them as HTML for a page. log passes each message to every
 * formatter, in the order they were added, but only while the instance is active. writeTo asks the
 * same formatters, in the same order, to append their output. It wraps that output in a temporary
 * div and follows it with a script that moves the markup into one page-wide container. The filter
 * switches the instance on and off around a request and may keep it in the session, so one
 * instance can gather messages over several requests.
 */
package com.dravavik.util.http.showlog;

import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowLog implements Serializable
{
    /**
     * The timestamp is read once, when the class loads, so every instance in this JVM emits the
     * same container id; the script reuses an existing element with that id instead of adding a
     * second one.
     */
    private static final String SHOWLOG_OUTPUT_CONTAINER_ID = "showlog-output-container-" + System.currentTimeMillis();
    /**
     * The emitted script looks up this fixed id and deletes the element after copying it, so the
     * temporary div does not stay in the page.
     */
    private static final String TEMP_SHOWLOG_OUTPUT_CONTAINER_ID = "temp-showlog-output-container";

    private List<ShowLogFormatter> formatters = new ArrayList<ShowLogFormatter>();
    /**
     * Starts active, but the filter builds its instances inactive and turns them on only while a
     * request runs, so log calls made at other times are dropped.
     */
    private boolean isActive = true;

    public ShowLog()
    {
    }

    public ShowLog(boolean isActiveParam)
    {
        isActive = isActiveParam;
    }

    public void log(LogMessage logMessage)
    {
        if (isActive)
        {
            for(ShowLogFormatter formatter : formatters)
            {
                formatter.log(logMessage);
            }
        }
    }

    public void activate()
    {
        isActive = true;
    }

    public void deactivate()
    {
        isActive = false;
    }

    /**
     * A null formatter is silently ignored.
     */
    public void addFormatter(ShowLogFormatter formatterParam)
    {
        if (formatterParam != null)
        {
            formatters.add(formatterParam);
        }
    }

    @SuppressWarnings({"rawtypes"})
    public void addFormatter(String formatterClassNameParam)
    {
        try
        {
            // The class needs a public no-argument constructor. Any failure, including a class
            // that does not implement ShowLogFormatter, surfaces as IllegalArgumentException with
            // the original cause attached.
            Class clazz = Class.forName(formatterClassNameParam);
            ShowLogFormatter formatter = (ShowLogFormatter)clazz.newInstance();
            formatters.add(formatter);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot create formatter: " + formatterClassNameParam, e);
        }
    }

    private String composeFormattedOutput()
    {
        StringBuilder result = new StringBuilder();
        for(ShowLogFormatter formatter : formatters)
        {
            formatter.writeTo(result);
        }
        return result.toString();
    }

    /**
     * Builds a script that finds or creates the final container, copies the temporary div's markup
     * into it and then removes the temporary div.
     */
    private String composeDOMReplacementJSBlock(String tempShowlogOutputContainerId, String showlogOutputContainerId)
    {
        StringBuilder result = new StringBuilder();

        result.append("<script language=\"javascript\">\n");
        result.append("    var outputContainerElement = document.getElementById('").append(showlogOutputContainerId).append("');\n");
        result.append("    if (outputContainerElement == null)\n");
        result.append("    {\n");
        result.append("        outputContainerElement = document.createElement('div');\n");
        result.append("        outputContainerElement.id = '").append(showlogOutputContainerId).append("';\n");
        result.append("        document.body.appendChild(outputContainerElement);\n");
        result.append("    }\n");
        result.append("    var tempOutputContainerElement = document.getElementById('").append(tempShowlogOutputContainerId).append("');\n");
        // Assigning innerHTML replaces the container's content, so a second write on the same page
        // overwrites the earlier output instead of appending to it.
        result.append("    outputContainerElement.innerHTML = tempOutputContainerElement.innerHTML;\n");
        result.append("    tempOutputContainerElement.parentNode.removeChild(tempOutputContainerElement);\n");
        result.append("</script>");

        return result.toString();
    }

    public void writeTo(OutputStream out)
    {
        // The writer is flushed but not closed, so the caller's stream stays open for further
        // writes.
        PrintWriter printWriter = new PrintWriter(out);

        printWriter.write("<div id=\"");
        printWriter.write(TEMP_SHOWLOG_OUTPUT_CONTAINER_ID);
        printWriter.write("\">");
        printWriter.write(composeFormattedOutput());
        printWriter.write("</div>\n");
        // The script must come after the div, because it looks up the temporary div by id at the
        // moment it runs.
        printWriter.write(composeDOMReplacementJSBlock(TEMP_SHOWLOG_OUTPUT_CONTAINER_ID, SHOWLOG_OUTPUT_CONTAINER_ID));
        printWriter.flush();
    }
}
