package com.dravavik.util.http.showlog.formatter.html;

import com.dravavik.util.http.showlog.LogMessage;
import com.dravavik.util.http.showlog.formatter.ShowLogFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * This class will format the following about the server:
 * <ul>
 *     <li>java system properties</li>
 *     <li>JNDI bindings</li>
 *     <li>Utilized memory about the VM</li>
 * </ul>
 * <p>
 * This class assumes the need to examine all of the logs it's being given and search for
 * information to pertinant to itself
 * 
 */
public final class SystemInfoFormatter extends ShowLogFormatter {
	/**
	 * No logger patterns, so no log messages are routed here; all output comes from the header.
	 */
	private Pattern [] NO_LOGS = new Pattern [] {};
	
	protected Pattern [] getLoggerNamePatterns() {
		return NO_LOGS;
	}


	protected String format(LogMessage logMessage) {
		// Do nothing since we'll be doing all of output under the header and footer methods
		return "";
	}


	protected void getHeader(StringBuilder b) {
		/*
			Some default header formatter text
		*/	
		b.append("<font face='Times New Roman' size=3 color=000000>");
		b.append("<br><br><br>\n");
		b.append("<hr size=5>\n");
		b.append("<center><h2>Server System Information</h2></center>\n");
		b.append("<hr size=5>\n");
		
		// Sections come out in this order: JNDI, memory, then system properties.
		formatJndiBindings(b);
		formatRuntime(b);
		formatSystemProperties(b);
	}


	protected void getFooter(StringBuilder b) {
		/*
			Some default footer formatter text
		*/	
		b.append("</font>");
	}


	private StringBuilder formatJndiBindings(StringBuilder out) {
		out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
		out.append("<th align=left bgcolor=FFFFFF>");
		out.append("JNDI Bindings\n");
		out.append("</th>\n");
		out.append("<tr><td><pre>");
		
		try {
			// Get a naming context
			Context env = (Context)new InitialContext().lookup("java:comp/env");
			
			// Loop through all bindings in root context
			NamingEnumeration namingEnum = env.listBindings("");
			List bindingNameList = new ArrayList();

			while (namingEnum != null && namingEnum.hasMoreElements()) {
				Binding currentBinding = (Binding)namingEnum.nextElement();
				if (currentBinding != null) {
					bindingNameList.add(currentBinding.getName());
				}
			}
			// Throws if listBindings returned null, since the null check only guards the loop.
			namingEnum.close();
			
			// Sorted by name so the output order is stable; the names must be mutually comparable.
			Collections.sort(bindingNameList);

			for (int i = 0; i < bindingNameList.size(); i++) {
				out.append("<b>" + bindingNameList.get(i) + " = </b>");
				// Each name is looked up again to print its value by its string form.
				try {
					out.append("" + env.lookup("" + bindingNameList.get(i)));
				} catch (NamingException lookupException) {
					// This value can't be shown; carry on with the remaining bindings
				}
				out.append("\n");
			}
		} catch (NamingException ne) {
			// Do nothing with the exception - we can't print any JNDI stuff out anyway for this request
		}
		
		out.append("</pre></td></tr>\n");
		out.append("</table><br>\n");
		return out;
	}

	private StringBuilder formatSystemProperties(StringBuilder out) {
		out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
		out.append("<th align=left bgcolor=FFFFFF>");
		out.append("JVM System Properties\n");
		out.append("</th>\n");
		out.append("<tr><td><pre>");
		Properties props = System.getProperties();
		Enumeration propNames = props.propertyNames();
		List propertyNames = new ArrayList();
		
		// Loop through all System Properties
		while (propNames.hasMoreElements()) {
			propertyNames.add(propNames.nextElement());
		}
		
		// Property names are sorted for readable, stable output.
		Collections.sort(propertyNames);

		for (int i = 0; i < propertyNames.size(); i++) {
			out.append("<b>" + propertyNames.get(i) + " = </b>");
			out.append(props.getProperty("" + propertyNames.get(i)));
			out.append("\n");
		}

		out.append("</pre></td></tr>\n");
		out.append("</table><br>\n");
		
		return out;
	}
	
	private StringBuilder formatRuntime(StringBuilder out) {
		out.append("<table border=1 width=100% bgcolor=F0F0F0>\n");
		out.append("<th align=left bgcolor=FFFFFF>");
		out.append("JVM Memory\n");
		out.append("</th>\n");
		out.append("<tr><td><pre>");
		Runtime runtime = Runtime.getRuntime();
		
		// Memory figures are divided down to whole megabytes, rounding down, e.g. 1,572,864 bytes
		// shows as 1MB.
		long megabyte = 1024*1024;
		out.append("<b>AvailableProcessors = </b>");
		out.append(runtime.availableProcessors() + "\n");

		out.append("<b>MaxMemory = </b>");
		out.append(runtime.maxMemory()/megabyte + "MB\n");

		out.append("<b>TotalMemory = </b>");
		out.append(runtime.totalMemory()/megabyte + "MB\n");
		
		out.append("<b>UsedMemory = </b>");
		// Used is derived as total minus free, read in two calls, so the figures may not add up
		// exactly.
		out.append(((runtime.totalMemory() - runtime.freeMemory())/megabyte) + "MB\n");

		out.append("<b>FreeMemory = </b>");
		out.append(runtime.freeMemory()/megabyte + "MB\n");
		
		out.append("</pre></td></tr>\n");
		out.append("</table><br>\n");
			
		return out;
	}
}
