/*
 * Tests the java:comp/env JNDI tree built from tool.xml, system.xml and profiles.xml, first from
 * the shipped configuration and then from a test set under /envtest/ swapped in through the
 * thread's context class loader. use() installs that loader and restore() puts the original back
 * after each test, so each test starts from the shipped files. EnvCheck is fed broken copies
 * written to a temporary directory, the dom Parser and Assembler are checked to round-trip XML,
 * and ThreadContext.doAs is checked to push and pop a context.
 */
package com.dravavik.util.env;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.mortar.CxtNVDriver;
import com.dravavik.util.env.dom.Assembler;
import com.dravavik.util.env.dom.BadXMLException;
import com.dravavik.util.env.dom.Environment;
import com.dravavik.util.env.dom.Parser;
import com.dravavik.util.env.dom.Problem;
import com.dravavik.util.env.thread.ContextAction;
import com.dravavik.util.env.thread.ContextActionException;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * java:comp/env from tool.xml, EnvCheck's checks, env.dom round trip, ThreadContext.
 */
class EnvTest {

	private static final String[] FILES = { "tool.xml", "system.xml", "profiles.xml" };

	/**
	 * Set on the first use() only, so later calls still chain to the loader the test started with.
	 */
	private ClassLoader orig;

	/** Makes the configuration under dir (com/dravavik/...) the current thread's. */
	private void use(URL dir) {
		if (orig == null)
			orig = Thread.currentThread().getContextClassLoader();
		// Looking in dir before the parent lets the test files shadow shipped ones of the same
		// name; URLClassLoader's own getResource asks the parent first.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir }, orig) {
			public URL getResource(String name) {
				URL u = findResource(name);
				return u != null ? u : super.getResource(name);
			}
		});
	}

	@AfterEach
	void restore() {
		if (orig != null)
			Thread.currentThread().setContextClassLoader(orig);
	}

	private static InputStream testFile(String name) {
		return EnvTest.class.getResourceAsStream("/envtest/com/dravavik/" + name);
	}

	@Test
	void shippedConfigurationThroughJndi() throws Exception {
		InitialContext ic = new InitialContext();
		Context env = (Context) ic.lookup("java:comp/env");
		assertTrue(env instanceof ContextImpl);
		// A trailing slash names the same context object.
		assertSame(env, ic.lookup("java:comp/env/"));
		// Values come back typed: session.age as an Integer, locale as a Locale.
		assertEquals(Integer.valueOf(1200), ic.lookup("java:comp/env/system/session.age"));
		assertEquals("local", ((Context) ic.lookup("java:comp")).lookup("env/system/dsss.key"));
		assertEquals("127.0.0.1", ic.lookup("java:comp/env/system/mail.smtp.host"));
		assertEquals(Locale.US, ic.lookup("java:comp/env/locale"));
		assertEquals("ACTIVE", env.lookup("com.dravavik.mode"));

		CxtNVDriver state = (CxtNVDriver) ic.lookup("java:comp/env/state/local");
		assertEquals("127.0.0.1", state.getHost());
		assertEquals(7301, state.getPort());
		// The state/local entry and the com.dravavik.state name resolve to one shared driver
		// instance.
		assertSame(state, env.lookup("com.dravavik.state"));

		List names = new ArrayList();
		NamingEnumeration e = env.listBindings("");
		while (e.hasMore())
			names.add(((Binding) e.next()).getName());
		assertTrue(names.contains("system") && names.contains("scheduledPage"), names.toString());
	}

	@Test
	void testConfigurationGivesFloatsAndConfiguredDrivers() throws Exception {
		use(EnvTest.class.getResource("/envtest/"));
		InitialContext ic = new InitialContext();
		assertEquals(Float.valueOf(0.75f), ic.lookup("java:comp/env/system/load.factor"));
		assertEquals(new Locale("en", "GB"), ic.lookup("java:comp/env/locale"));
		assertEquals("envtest", ic.lookup("java:comp/env/com.dravavik.tool"));
		assertEquals("test.channel", ((LoggerFactory) ic.lookup("java:comp/env/log/JDBC")).getLogChannel());
		try {
			// An unbound name raises NameNotFoundException rather than returning null.
			ic.lookup("java:comp/env/system/nothing");
			fail("unbound name");
		} catch (NameNotFoundException expected) {
		}
	}

	@Test
	void envCheckAcceptsTheConfigurationAndReportsProblems(@TempDir File dir) throws Exception {
		use(EnvTest.class.getResource("/envtest/"));
		// checkEnv returns the bound values keyed by their path under java:comp/env.
		assertEquals(Integer.valueOf(1200), EnvCheck.checkEnv().get("system/session.age"));

		// Renaming the log driver to dsss gives two drivers with id dsss.
		assertProblem(new File(dir, "dup"), "system.xml", "id=\"log\"", "id=\"dsss\"", "duplicate driver id dsss");
		// Renaming the DEFAULT profile leaves none, which EnvCheck reports.
		assertProblem(new File(dir, "nodef"), "profiles.xml", "id=\"DEFAULT\"", "id=\"OTHER\"", "no DEFAULT profile");
	}

	/** Checks the test configuration, with from replaced by to in file, for the problem msg. */
	private void assertProblem(File dir, String file, String from, String to, String msg) throws Exception {
		File cfg = new File(dir, "com/dravavik");
		cfg.mkdirs();
		for (int i = 0; i < FILES.length; i++) {
			String text = new String(testFile(FILES[i]).readAllBytes(), StandardCharsets.UTF_8);
			if (FILES[i].equals(file))
				text = text.replace(from, to);
			Files.write(new File(cfg, FILES[i]).toPath(), text.getBytes(StandardCharsets.UTF_8));
		}
		// The loader now points at the altered copies instead of /envtest/, still chained to the
		// original loader.
		use(dir.toURI().toURL());
		try {
			EnvCheck.checkEnv();
			fail("no problem found: " + msg);
		} catch (BadXMLException bxe) {
			List msgs = new ArrayList();
			// BadXMLException carries every Problem found; the test only needs the expected
			// message among them.
			for (Iterator i = bxe.getProblems().iterator(); i.hasNext();)
				msgs.add(((Problem) i.next()).getMessage());
			assertTrue(msgs.contains(msg), msgs.toString());
		}
	}

	private static String assemble(Environment e) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Assembler().write(out, null, null, e);
		return out.toString("UTF-8");
	}

	@Test
	void assembledXmlParsesToTheSameEnvironment() throws Exception {
		Environment e1 = new Parser().parse(testFile("tool.xml"), testFile("system.xml"), testFile("profiles.xml"));
		// The ampersand and angle brackets check escaping on write and unescaping on read.
		e1.setAttribute("mail.from", "Shop & Co <shop@example.com>");
		String xml = assemble(e1);
		// The assembled text holds everything in one stream, so the other two inputs are null.
		Environment e2 = new Parser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), null, null);
		// Assembling the reparsed result must give identical text, so nothing is lost or reordered
		// on the way through.
		assertEquals(xml, assemble(e2));
		assertEquals("7301", e2.getDriver("dsss").getAttribute("port"));
		assertEquals("dsss", e2.getDriver("balancer").getReference("drivers"));
		assertEquals("0.75", e2.getAttribute("load.factor"));
		assertEquals("Shop & Co <shop@example.com>", e2.getAttribute("mail.from"));
		assertEquals("dsss", e2.getProfile("DEFAULT").getBinding("state/local"));
		assertEquals("en_GB", e2.getBinding("locale"));
	}

	@Test
	void doAsPushesAndPopsTheContext() throws Exception {
		ThreadContext tc = new ThreadContext();
		tc.put("username", "alice");
		Object seen = ThreadContext.doAs(tc, new ContextAction() {
			public Object run() {
				return ThreadContext.getContext().get("username");
			}
		});
		assertEquals("alice", seen);
		// After doAs the thread's own context, with its default username, is back in place.
		assertEquals("default_username", ThreadContext.getContext().get("username"));
		try {
			ThreadContext.doAs(tc, new ContextAction() {
				public Object run() throws Exception {
					throw new Exception("boom");
				}
			});
			fail("checked exception not wrapped");
		} catch (ContextActionException cae) {
			assertEquals("boom", cae.getCause().getMessage());
		}
		// The context is popped even when run throws.
		assertEquals("default_username", ThreadContext.getContext().get("username"));
	}
}
