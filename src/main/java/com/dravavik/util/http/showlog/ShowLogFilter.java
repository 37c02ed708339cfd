/*
 * A servlet filter that captures log4j output during a request and appends it as HTML to the page.
 * It acts only for clients whose remote address starts with an allowed prefix and whose session
 * holds a show-log level. For such a request it reuses a ShowLog from the session or builds a new
 * one, and attaches a per-request ShowLogAppender to the matching loggers. While any such request
 * runs, those loggers are lowered to DEBUG, and the response is buffered. Afterwards it either
 * keeps the ShowLog in the session, when the response was already committed, or writes the
 * buffered page followed by the log HTML. A static counter guarded by the class lock makes the
 * first concurrent request lower the levels and the last one restore them.
 */
package com.dravavik.util.http.showlog;

import com.dravavik.util.http.BufferedResponseWrapper;
import com.dravavik.util.http.showlog.formatter.html.AllLogsFormatter;
import com.dravavik.util.http.showlog.formatter.html.CallerMethodsFormatter;
import com.dravavik.util.http.showlog.formatter.html.ErrorFormatter;
import com.dravavik.util.http.showlog.formatter.html.HttpTransactionFormatter;
import com.dravavik.util.http.showlog.formatter.html.SqlFormatter;
import com.dravavik.util.http.showlog.formatter.html.SystemInfoFormatter;
import com.dravavik.util.log.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

public class ShowLogFilter implements Filter
{
    protected static Logger log = new Logger(ShowLogFilter.class);

    protected FilterConfig myFilterConfig = null;

    /**
     * The names are tried in this order, and the first parameter that is present decides.
     */
    public static final String[] SHOW_LOG = {"showlog", "SHOWLOG", "show_log", "SHOW_LOG"};
    public static final String OFF = "OFF";
    public static final String ON = "ON";
    public static final String DEFAULT_LEVEL = "ALL";
    /**
     * Session attribute key whose non-empty value both switches the feature on and sets the
     * appender threshold.
     */
    public static final String LEVEL = ShowLogFilter.class.getName() + ".LEVEL";
    /**
     * Matched with indexOf, so a logger qualifies when this text appears anywhere in its name, not
     * only at the start.
     */
    public static final String LOGGER_PREFIX = "com.dravavik.util.log.";

    /**
     * Compared with startsWith against the remote address; the file read below replaces the whole
     * list.
     */
    private static String[] validIpPrefixes = new String[]{"127.", "0:0:0:0:0:0:0:1", "10.7.", "10.41.0."};

    /**
     * Number of requests currently running with show-log on; it is read and changed only under the
     * ShowLogFilter class lock.
     */
    private static int activeShowLogCount = 0;
    /**
     * Levels saved by the first concurrent request and restored by the last one.
     */
    private static Map sharedOriginalLoggerLevels = null;

    // An optional file replaces the default allowed IP prefixes, one prefix per line
    static
    {
        // When the file is missing, the defaults stay in place.
        File validIps = new File("/opt/inow/etc/showlogips.txt");
        if(validIps.exists()){
        	DataInputStream in = null;
            try{
	            FileInputStream fstream = new FileInputStream(validIps.getAbsolutePath());
	            String strLine;
	
	            in = new DataInputStream(fstream);
	            BufferedReader br = new BufferedReader(new InputStreamReader(in));
	            List<String> ipList = new ArrayList<String>();

	            while ((strLine = br.readLine()) != null){
	                // Blank lines are skipped, but other lines are stored untrimmed, so trailing
	                // spaces become part of the prefix.
	                if (strLine.trim().length() > 0){
	                    ipList.add(strLine);
	                }
	            }

	            // The list is replaced only after the whole file has been read, so a read error
	            // part way through leaves the defaults in place.
	            validIpPrefixes = ipList.toArray(new String[ipList.size()]);
            }
            catch (Exception e)
            {
            	log.error("Unable to read the showlogips file", e);
            }
            finally
            {
            	if(in != null)
            	{
	            	try
	            	{
	            		// Closing the outermost stream also closes the file stream it wraps.
	            		in.close();
	            	}
	            	catch (Exception e){
	                	log.error("Unable to close the input stream", e);
	            	}
            	}
            }
        }
    }

    public ShowLogFilter()
    {
    }

    public void init(FilterConfig filterConfig)
    {
        myFilterConfig = filterConfig;
    }

    public void destroy()
    {
        myFilterConfig = null;
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException
    {
        HttpServletRequest httpRequest = (HttpServletRequest)request;

        // The address check runs first, so the session work in isShowLogOn happens only for
        // allowed clients.
        if (isFromAcceptableIpAddress(httpRequest) && isShowLogOn(httpRequest))
        {
            log.debug("ShowLogFilter: ShowLog is turned ON");
            HttpServletResponse httpResponse = (HttpServletResponse)response;
            // The response is buffered so the log HTML can be written after the page body.
            BufferedResponseWrapper wrappedResponse = new BufferedResponseWrapper(httpResponse);
            // This creates a session if the client has none.
            HttpSession httpSession = httpRequest.getSession();

            log.debug("ShowLogFilter: Attempting to get ShowLog from Session");
            // A ShowLog saved after a committed response is reused here, so log output from before
            // a redirect appears on the next page.
            ShowLog showLog = (ShowLog)httpSession.getAttribute(ShowLog.class.getName());
            if (showLog == null)
            {
                log.debug("ShowLogFilter: Creating a new ShowLog container");
                showLog = new ShowLog(false);        // Isn't active by default, has to be turned on
                log.debug("ShowLogFilter: Adding ErrorFormatter");
                showLog.addFormatter(new ErrorFormatter());
                log.debug("ShowLogFilter: Adding SqlFormatter");
                showLog.addFormatter(new SqlFormatter());
                log.debug("ShowLogFilter: Adding HttpTransactionFormatter");
                showLog.addFormatter(new HttpTransactionFormatter());
                log.debug("ShowLogFilter: Adding CallerMethodsFormatter");
                showLog.addFormatter(new CallerMethodsFormatter());
                log.debug("ShowLogFilter: Adding SystemInfoFormatter");
                showLog.addFormatter(new SystemInfoFormatter());
                log.debug("ShowLogFilter: Adding AllLogsFormatter");
                showLog.addFormatter(new AllLogsFormatter());
            }

            // A new appender for each request takes its MDC and NDC snapshot from this thread,
            // which keeps other requests' events out.
            ShowLogAppender showLogAppender = new ShowLogAppender(showLog);
            log.debug("ShowLogFilter: Setting ShowLogAppender level to " + (String)httpSession.getAttribute(ShowLogFilter.LEVEL));
            // For example, a session level of "WARN" passes only WARN and higher; "ON" stores
            // "ALL", which passes everything.
            showLogAppender.setThreshold((String)httpSession.getAttribute(ShowLogFilter.LEVEL));
            addAppenderToLoggers(showLogAppender);
            // Only the first of several overlapping requests saves and lowers the levels; later
            // ones just raise the count.
            synchronized (ShowLogFilter.class)
            {
                if (activeShowLogCount == 0)
                {
                    sharedOriginalLoggerLevels = lowerLoggerLevels();
                }
                activeShowLogCount++;
            }
            // The ShowLog is switched on only after the appender is attached and the levels are
            // lowered.
            showLog.activate();

            try
            {
                filterChain.doFilter(request, wrappedResponse);
                // The request object itself is logged while the ShowLog is still active, so it
                // appears in the output.
                log.debug(request);         // Log the request just before the end of the transaction
            }
            finally
            {
                showLog.deactivate();       // Deactivate, no matter what is going to happen
                removeAppenderFromLoggers(showLogAppender);
                // The count is decremented and checked under the same lock as the increment, so
                // exactly one finishing request restores the levels.
                synchronized (ShowLogFilter.class)
                {
                    activeShowLogCount--;
                    if (activeShowLogCount == 0)
                    {
                        returnLoggerLevels(sharedOriginalLoggerLevels);
                        sharedOriginalLoggerLevels = null;
                    }
                }
            }

            // A committed response has already sent data such as a redirect, so appended HTML
            // would not reach the page; the ShowLog is kept for the next request, which activates
            // it again.
            boolean wasResponseRedirected = wrappedResponse.isCommitted();        // This may not be 100% accurate, but it is pretty close
            if (wasResponseRedirected)
            {
                log.debug("ShowLogFilter: Saving ShowLog container to Session");
                httpSession.setAttribute(ShowLog.class.getName(), showLog);
            }
            else
            {
                log.debug("ShowLogFilter: Appending ShowLog to response");
                // The buffered page bytes go to the real stream first, followed by the log markup.
                OutputStream out = response.getOutputStream();
                wrappedResponse.writeTo(out);
                showLogAppender.getShowLog().writeTo(out);
                log.debug("ShowLogFilter: Removing ShowLog container from Session");
                // The session slot is cleared so the next request starts with a fresh set of
                // formatters.
                httpSession.setAttribute(ShowLog.class.getName(), null);
            }
        }
        else
        {
            // Requests that do not qualify pass through unwrapped and untouched.
            filterChain.doFilter(request, response);
        }
    }

    private boolean isFromAcceptableIpAddress(HttpServletRequest httpRequest)
    {
        boolean validIp = false;

        if (httpRequest.getRemoteAddr() != null)
        {
            String remoteAddress = httpRequest.getRemoteAddr();
            // The loop stops at the first matching prefix; a null remote address is rejected.
            for (int i = 0 ; ((!validIp) && (i < validIpPrefixes.length)) ; i++)
            {
                validIp = remoteAddress.startsWith(validIpPrefixes[i]);
            }
        }
        
        return validIp;
    }

    /**
     * A request parameter sets or clears the session level, and the result depends only on the
     * session. The setting therefore persists across requests until a request sends OFF. For
     * example, showlog=on stores "ALL", showlog=ERROR stores "ERROR", and showlog=off clears the
     * level.
     */
    private boolean isShowLogOn(HttpServletRequest httpRequest)
    {
        boolean isShowLogOn = false;
        HttpSession httpSession = httpRequest.getSession();

        //Determine the value of Show Log either from the request or from the session
        String showLog = null;
        // An empty value such as "showlog=" also ends the search, so the later names are not
        // checked and the session is left unchanged.
        for (int i = 0 ; (showLog == null && i < SHOW_LOG.length) ; i++)
        {
        	showLog = httpRequest.getParameter(SHOW_LOG[i]);
        }
        if (showLog != null && showLog.length() > 0)
        {
            if (OFF.equalsIgnoreCase(showLog))
            {
                httpSession.setAttribute(LEVEL, null);
            }
            else if (ON.equalsIgnoreCase(showLog))
            {
                httpSession.setAttribute(LEVEL, DEFAULT_LEVEL);
            }
            else
            {
                httpSession.setAttribute(LEVEL, showLog);
            }
        }

        showLog = (String)httpSession.getAttribute(ShowLogFilter.LEVEL);
        if (showLog != null && showLog.length() > 0)
        {
            isShowLogOn = true;
        }

        return isShowLogOn;
    }

    private void addAppenderToLoggers(ShowLogAppender showLogAppender)
    {
        @SuppressWarnings("unchecked")
        Enumeration<org.apache.log4j.Logger> loggers = LogManager.getCurrentLoggers();
        while(loggers.hasMoreElements())
        {
            org.apache.log4j.Logger logger = loggers.nextElement();
            if (logger.getName() != null && logger.getName().indexOf(LOGGER_PREFIX) != -1)
            {
                logger.addAppender(showLogAppender);
                log.debug("ShowLogFilter: Added ShowLogAppender to logger: " + logger.getName());
            }
        }
    }

    private void removeAppenderFromLoggers(ShowLogAppender showLogAppender)
    {
        @SuppressWarnings("unchecked")
        Enumeration<org.apache.log4j.Logger> loggers = LogManager.getCurrentLoggers();
        while(loggers.hasMoreElements())
        {
            org.apache.log4j.Logger logger = loggers.nextElement();
            if (logger.getName() != null && logger.getName().indexOf(LOGGER_PREFIX) != -1)
            {
                logger.removeAppender(showLogAppender);
                log.debug("ShowLogFilter: Removed ShowLogAppender from: " + logger.getName());
            }
        }
    }

    /**
     * Only loggers with an explicit level above DEBUG, such as INFO, are changed. Loggers with a
     * null level inherit from their parent and are left alone. The returned map goes from logger
     * name to original Level.
     */
    private Map lowerLoggerLevels()
    {
        @SuppressWarnings("unchecked")
        Enumeration<org.apache.log4j.Logger> loggers = LogManager.getCurrentLoggers();
        Map originalLoggerLevels = new HashMap();
        while(loggers.hasMoreElements())
        {
            org.apache.log4j.Logger logger = loggers.nextElement();
            int debugLevel = Level.DEBUG.toInt();
            if (logger.getLevel() != null && logger.getLevel().toInt() > debugLevel && logger.getName() != null && logger.getName().indexOf(LOGGER_PREFIX) != -1)
            {
                String originalLevel = "" + logger.getLevel();
                originalLoggerLevels.put(logger.getName(), logger.getLevel());
                logger.setLevel(Level.DEBUG);
                log.debug("ShowLogFilter: Lowered level for logger " + logger.getName() + " from " + originalLevel + " to " + logger.getLevel());
            }
        }
        return originalLoggerLevels;
    }

    private void returnLoggerLevels(Map originalLoggerLevels)
    {
        @SuppressWarnings("unchecked")
        Enumeration<org.apache.log4j.Logger> loggers = LogManager.getCurrentLoggers();
        while(loggers.hasMoreElements())
        {
            org.apache.log4j.Logger logger = loggers.nextElement();
            Level originalLevel = (Level)originalLoggerLevels.get(logger.getName());
            // A level is restored only while the saved level is higher than the current one. For
            // example, a saved INFO with a current DEBUG goes back to INFO, but a logger raised to
            // ERROR in the meantime keeps ERROR.
            if (originalLevel != null && logger.getLevel() != null && originalLevel.toInt() > logger.getLevel().toInt() && logger.getName() != null && logger.getName().indexOf(LOGGER_PREFIX) != -1)
            {
                logger.setLevel(originalLevel);
                log.debug("ShowLogFilter: Returned level for logger " + logger.getName() + " to " + originalLevel);
            }
        }
    }
}
