/*
 * Each test starts its own WebApp over src/main/webapp, with one configuration resource rewritten
 * by WebApp.resource to change the mode or drop a binding. It fetches pages, then stops the app in
 * finally so the server does not outlive the test. The last test reads the ids of destroyed
 * sessions, recorded by the app's session listener, to see that stopping the server ends the
 * session.
 */
package com.dravavik.util.http;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * ISFilter's maintenance modes and its error path, SessionInvalidator: each on a web
 * application of its own.
 */
public class WebModeTest {

	@Test
	public void maintenanceModeShowsTheModesPage() throws Exception {
		Map res = new HashMap();
		// Changing the DEFAULT profile's mode from ACTIVE to scheduled puts the whole application
		// into maintenance.
		res.put("com/dravavik/profiles.xml", WebApp.resource("com/dravavik/profiles.xml",
				new String[] { "id=\"DEFAULT\" mode=\"ACTIVE\"", "id=\"DEFAULT\" mode=\"scheduled\"" }));
		WebApp app = new WebApp(res);
		try {
			// ISFilter forwards to the scheduledPage binding
			String page = WebApp.fetch(app.base + "/index.jsp", null, null);
			assertTrue(page.startsWith("200\n") && page.contains("down for scheduled maintenance"), page);
			// std.WrapFilter redirects to it
			page = WebApp.fetch(app.base + "/std/session.jsp", null, null);
			assertTrue(page.startsWith("302 " + app.base + "/scheduled.jsp\n"), page);
		} finally {
			app.stop();
		}
	}

	@Test
	public void missingModeBindingFailsTheRequest() throws Exception {
		Map res = new HashMap();
		// The binding moves to profile NONE and the mode attribute is removed, so the request
		// finds no mode.
		res.put("com/dravavik/tool.xml", WebApp.resource("com/dravavik/tool.xml", new String[] {
				"profile=\"DEFAULT\"", "profile=\"NONE\"",
				"<attribute name=\"com.dravavik.mode\" value=\"ACTIVE\" />", "" }));
		WebApp app = new WebApp(res);
		try {
			String page = WebApp.fetch(app.base + "/index.jsp", null, null);
			assertTrue(page.startsWith("500\n") && page.contains("unable to perform standard actions"), page);
		} finally {
			app.stop();
		}
	}

	@Test
	public void stoppingTheContextInvalidatesTheSessions() throws Exception {
		WebApp app = new WebApp(new HashMap());
		String page = WebApp.fetch(app.base + "/index.jsp", null, null);
		Matcher m = Pattern.compile("session: (\\S+)</p>").matcher(page);
		assertTrue(m.find(), page);
		// The session id taken from the page must be absent before stop and present after it; stop
		// itself is under test here, so there is no finally.
		assertTrue(!app.destroyedSessions().contains(m.group(1)));
		app.stop();
		assertTrue(app.destroyedSessions().contains(m.group(1)), app.destroyedSessions().toString());
	}
}
