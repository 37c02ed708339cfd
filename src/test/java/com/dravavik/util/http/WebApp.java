package com.dravavik.util.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * src/main/webapp in embedded Jetty 9.4 with JSP support, on a free loopback port. Jetty runs in
 * a class loader of its own over the test class path without the servlet-api 2.5 and jsp-api 2.1
 * jars the code compiles against (first on the class path, they hide Jetty's Servlet 3.1 API).
 * Resources given to the constructor (e.g. "com/dravavik/system.xml") come before the class path.
 */
public class WebApp {
	private final ClassLoader loader;
	private final Object server;
	public final String base;

	public WebApp(Map resources) throws Exception {
		Path dir = Files.createTempDirectory("webapp");
		for (Iterator i = resources.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Path f = dir.resolve((String) e.getKey());
			Files.createDirectories(f.getParent());
			Files.writeString(f, (String) e.getValue());
		}
		List urls = new ArrayList();
		urls.add(dir.toUri().toURL());
		String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < cp.length; i++) {
			if (!cp[i].contains("servlet-api-2.5") && !cp[i].contains("jsp-api-2.1")) {
				urls.add(new File(cp[i]).toURI().toURL());
			}
		}
		// the war's WEB-INF/classes, as far as web.xml names it
		Path web = Files.createTempDirectory("web");
		Files.createDirectories(web.resolve("WEB-INF/classes/META-INF"));
		String[] tlds = {"std.tld", "form.tld", "text.tld"};
		for (int i = 0; i < tlds.length; i++) {
			Files.copy(Path.of("target/classes/META-INF", tlds[i]), web.resolve("WEB-INF/classes/META-INF/" + tlds[i]));
		}
		loader = new URLClassLoader((URL[]) urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			Class jetty = loader.loadClass(Jetty.class.getName());
			server = jetty.getMethod("start", String.class).invoke(null, web.toString());
			base = "http://127.0.0.1:" + jetty.getMethod("port", Object.class).invoke(null, server);
		} finally {
			Thread.currentThread().setContextClassLoader(old);
		}
	}

	public void stop() throws Exception {
		loader.loadClass(Jetty.class.getName()).getMethod("stop", Object.class).invoke(null, server);
	}

	/** the ids of the sessions destroyed so far. */
	public List destroyedSessions() throws Exception {
		return (List) loader.loadClass(Jetty.class.getName()).getField("destroyed").get(null);
	}

	/** a resource of the class path with the replacements (pairs of old, new) made. */
	public static String resource(String name, String[] replace) throws Exception {
		String s = new String(WebApp.class.getClassLoader().getResourceAsStream(name).readAllBytes(), "UTF-8");
		for (int i = 0; i < replace.length; i += 2) {
			s = s.replace(replace[i], replace[i + 1]);
		}
		return s;
	}

	/** a GET (body null) or POST; answers the status code, a newline and the body. */
	public static String fetch(String url, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setInstanceFollowRedirects(false);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			in.transferTo(buf);
		}
		String loc = c.getHeaderField("Location");
		return code + (loc == null ? "" : " " + loc) + "\n" + buf.toString("UTF-8");
	}

	/** runs inside the web application's loader. */
	public static class Jetty {
		public static final List destroyed = new Vector();

		public static Object start(String web) throws Exception {
			Server server = new Server(0);
			((ServerConnector) server.getConnectors()[0]).setHost("127.0.0.1");
			WebAppContext ctx = new WebAppContext();
			ctx.setContextPath("/");
			ctx.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", web }));
			ctx.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
			ctx.setThrowUnavailableOnStartupException(true);
			ctx.addEventListener(new HttpSessionListener() {
				public void sessionCreated(HttpSessionEvent se) {
				}

				public void sessionDestroyed(HttpSessionEvent se) {
					destroyed.add(se.getSession().getId());
				}
			});
			server.setHandler(ctx);
			server.start();
			return server;
		}

		public static int port(Object server) {
			return ((ServerConnector) ((Server) server).getConnectors()[0]).getLocalPort();
		}

		public static void stop(Object server) throws Exception {
			((Server) server).stop();
		}
	}
}
