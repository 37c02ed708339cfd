/*
 * Command-line check of the configuration environment: it adds the working directory's WEB-INF
 * classes and jars to a class loader, parses the tool, system and profile XML into an Environment,
 * and prints the resulting map. main sets up a ThreadContext and runs doMain inside it. doMain
 * must install the widened loader before checkEnv runs, because checkEnv reads the thread's
 * context loader. The process exits 0 on success; -5 marks an IOException, -10 bad XML, and -1 any
 * other failure.
 */
package com.dravavik.util.env;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.dom.BadXMLException;
import com.dravavik.util.env.dom.Environment;
import com.dravavik.util.env.dom.Parser;
import com.dravavik.util.env.dom.Problem;
import com.dravavik.util.env.thread.ContextAction;
import com.dravavik.util.env.thread.ContextActionException;
import com.dravavik.util.env.thread.ThreadContext;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.log4j.MDC;

public class EnvCheck implements Serializable {
	
	private EnvCheck () {}
	
	
	public static Map checkEnv () throws Exception {		
		ClassLoader ccl = Thread.currentThread().getContextClassLoader();

		Parser parser = new Parser();
		parser.setValidating(true);
		
		// The tool resource is mandatory, while system.xml and profiles.xml are located through
		// EnvUtil.findStream.
		InputStream tool = ccl.getResourceAsStream(EnvUtil.TOOL_RESOURCE);
		if (tool == null) {
			throw new EnvironmentException("tool.xml could not be found");
		}
				
		EnvUtil util = EnvUtil.getInstance();
		
		InputStream system = util.findStream("system.xml", ccl, System.out);
		InputStream profiles = util.findStream("profiles.xml", ccl, System.out);
		
		Environment environment = parser.parse(tool, system, profiles);
		
		// The JNDI check comes after parsing, so XML errors are reported before a wrong context
		// implementation is.
		Context ctx = (Context) new InitialContext().lookup("java:comp/env");
		if (!(ctx instanceof ContextImpl)) {
			throw new Exception("context is not Examplesoft ContextImpl; check your jndi.properties");
		}
		
		return util.createMap(environment, ccl); 
		
	}
	
	
	private static URL[] buildLocalURLs () {
		String pwd = System.getProperty("user.dir");
		
		// Paths are relative to user.dir, so the tool must be started from the web application's
		// root directory.
		String pwdpref = pwd + File.separator + "WEB-INF" + File.separator;
		String urlpref = "file:" + pwdpref;
		
		List urls = new LinkedList();

		try {
			URL classes = new URL(urlpref + "classes" + File.separator);
			urls.add(classes);
		} catch (MalformedURLException mue) {
		}
		
		File dir = new File(pwdpref + "lib");
		File[] jars = dir.listFiles(new FileFilter() {
			public boolean accept(File cand) {
				return cand.getPath().endsWith(".jar");
			}
		});
		// listFiles returns null when WEB-INF/lib is missing, and then only the classes directory
		// is used; URLs that fail to build are skipped.
		if (jars != null) {
			for (int i=0; i < jars.length; i++) {
				try {
					urls.add(jars[i].toURL());
				} catch (MalformedURLException mue) {
				}
			}
		}		
		
		return (URL[]) urls.toArray(new URL[0]);
	}


	public static void main (final String[] argv) {
		try {
			try {
				ThreadContext tctx = new ThreadContext();
				// The IDs are fixed values that identify this tool's run in the thread context.
				tctx.put("requestID", new ID("R-EnvCheck-request-1"));
				tctx.put("sessionID", new ID("S-EnvCheck-session-1")); 
				
				try {
					// MDC failures are swallowed so the check still runs when logging cannot be
					// set up.
					MDC.put("client", "examplesoft");
					MDC.put("tool", "envcheck");
				} catch (Throwable thr) {
				}
				
				ThreadContext.doAs(tctx, new ContextAction () {
					public Object run () throws Exception {
						doMain(argv);
						return null;
					}
				});
			} catch (ContextActionException cae) {
				// The action's own exception is unwrapped so the outer handler prints its real
				// cause.
				throw cae.getCause();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			System.err.flush();
			System.exit(-1);
		}
		
		System.exit(0);
	}
	
	
	private static void doMain (String[] argv) {
		ClassLoader ccl = Thread.currentThread().getContextClassLoader();
		// The new loader delegates to the previous one, so the classes and jars it adds extend the
		// existing class path.
		ccl = new URLClassLoader(buildLocalURLs(), ccl);
		Thread.currentThread().setContextClassLoader(ccl);		
		try {
			
			// Copying into a TreeMap prints the entries sorted by key; this requires every key to
			// be a String.
			SortedMap map = new TreeMap();
			map.putAll(checkEnv());
			
			Iterator i = map.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry)i.next();
				
				String key = (String) entry.getKey();
				Object val = entry.getValue();
				
				String cn = val.getClass().getName();
				// Keeps only the simple class name, so "java.lang.String" prints as "String".
				cn = cn.substring(cn.lastIndexOf('.') + 1);
				
				System.out.println(key);
				System.out.println("    " + cn + ": " + val.toString());
			}			
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.exit(-5);
		} catch (BadXMLException bxe) {
			outputBadXML(bxe);
			System.exit(-10);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}		
	}


	/**
	 * Prints each problem's severity and message, then its description and stack trace when
	 * present, with blank lines between problems.
	 */
	private static void outputBadXML(BadXMLException bxe) {
		System.out.println("bad XML: ");
		System.out.println();
		
		Iterator i = bxe.getProblems().iterator();
		while (i.hasNext()) {
			Problem prob = (Problem) i.next();
			
			int sev = prob.getSeverity();
			String msg = prob.getMessage();
			String desc = prob.getDescription();
			Throwable exc = prob.getException();
			
			System.out.println("    " + sev + ": " + msg);
			if (desc != null) {
				System.out.println(desc);
				System.out.println();
			}
			if (exc != null) {
				exc.printStackTrace(System.out);
				System.out.println();		
			}
			System.out.println();
		}
	}	
}
