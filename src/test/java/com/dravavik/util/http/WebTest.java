/*
 * One WebApp and one KeyValueServer serve every test. start rewrites system.xml so DSSS uses the
 * key-value server's free port and sessions are reaped every second at an age of zero. That lets
 * the DSSS test watch sessions leave memory within seconds. Pages come from WebApp.fetch, and
 * values are read back with find, which fails the test when its pattern is missing. The DSSS test
 * stops the key-value server itself, so later tests cannot rely on it.
 */
package com.dravavik.util.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravavik.standin.KeyValueServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ISFilter, std.WrapFilter with DSSS, ShowLogFilter, std tags, multipart
 * upload: src/main/webapp in embedded Jetty, DSSS on the key-value stand-in, the reaper every
 * second saving every idle session.
 */
public class WebTest {
	private static KeyValueServer dsss;
	private static WebApp app;

	@BeforeAll
	public static void start() throws Exception {
		dsss = new KeyValueServer();
		int port = dsss.start(0);
		Map res = new HashMap();
		// Each pair replaces exact text in system.xml; a pair that matches nothing leaves the file
		// as it was.
		res.put("com/dravavik/system.xml", WebApp.resource("com/dravavik/system.xml", new String[] {
				"\"7301\"", "\"" + port + "\"",
				"\"session.period\" value=\"120\"", "\"session.period\" value=\"1\"",
				"\"session.age\" value=\"1200\"", "\"session.age\" value=\"0\"" }));
		app = new WebApp(res);
	}

	@AfterAll
	public static void stop() throws Exception {
		app.stop();
		dsss.stop();
	}

	/**
	 * Returns the first group of the first match only.
	 */
	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), regex + " in " + text);
		return m.group(1);
	}

	@Test
	public void isFilterSetsVisibilityLocaleAndThreadContext() throws Exception {
		String page = WebApp.fetch(app.base + "/index.jsp?VIS=L&LOC=fr_FR", null, null);
		assertTrue(page.startsWith("200\n"), page);
		assertTrue(page.contains("visibility: L"), page);
		assertTrue(page.contains("locale: fr_FR"), page);
		find("request: (\\S+)</p>", page);
		// without parameters the configuration's defaults (tool.xml) apply
		page = WebApp.fetch(app.base + "/index.jsp", null, null);
		assertTrue(page.contains("visibility: T") && page.contains("locale: en_US"), page);
	}

	@Test
	public void isFilterLeavesAutoJspSessionAlone() throws Exception {
		String page = WebApp.fetch(app.base + "/auto.jsp?VIS=L", null, null);
		assertTrue(page.contains("thread session: auto_jsp"), page);
		assertTrue(page.contains("visibility: null"), page);
	}

	@Test
	public void multipartPostIsParsedAndImageStoredScaled() throws Exception {
		String page = upload(320, 120, "jpeg", "C:\\pics\\pic.jpg");
		// The title parameter is seen twice, the query value before the multipart field.
		assertTrue(page.contains("title: [from the query, from the form]"), page);
		String gif = find("stored: (\\S+\\.gif)", page);
		BufferedImage out = ImageIO.read(new File(gif));
		// At 320x120 the image fits 80 wide at 80x30, so a height of 60 shows the rest is padding.
		assertEquals(80, out.getWidth());
		assertEquals(60, out.getHeight());
		assertEquals(80, ImageIO.read(new File(gif.replace(".gif", ".jpg"))).getWidth());
		// a GIF of the stored size is moved as it is, and the JPEG made from it still
		gif = find("stored: (\\S+\\.gif)", upload(80, 60, "gif", "small.gif"));
		assertEquals(60, ImageIO.read(new File(gif)).getHeight());
		assertEquals(60, ImageIO.read(new File(gif.replace(".gif", ".jpg"))).getHeight());
	}

	private static String upload(int width, int height, String format, String filename) throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, image);
		String b = "----b0undary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part starts with two dashes and the boundary and ends with CRLF; the image bytes
		// are written raw between the part's headers and the closing boundary, which ends with two
		// more dashes.
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nfrom the form\r\n"
				+ "--" + b + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + filename + "\"\r\n"
				+ "Content-Type: image/" + format + "\r\n\r\n").getBytes("UTF-8"));
		body.write(image.toByteArray());
		body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		return WebApp.fetch(app.base + "/upload.jsp?title=from+the+query",
				"multipart/form-data; boundary=" + b, body.toByteArray());
	}

	@Test
	public void wrapFilterKeepsSessionBySidThroughDsss() throws Exception {
		String page = WebApp.fetch(app.base + "/std/session.jsp?note=first", null, null);
		String sid = find("SID: (\\S+)</p>", page);
		assertTrue(page.contains("href=\"session.jsp?SID=" + sid + "\""), page);
		assertTrue(page.contains("<INPUT TYPE=\"HIDDEN\" NAME=\"SID\" VALUE=\"" + sid + "\">"), page);
		// The context line holds the base URL with its trailing slash, visibility T and locale
		// en_US, the configured defaults.
		assertTrue(page.contains("context: " + app.base + "/ T en_US"), page);
		// a multipart form carries the SID too, read once for std.WrapFilter and ISFilter
		String b = "----b0undary";
		page = WebApp.fetch(app.base + "/std/session.jsp", "multipart/form-data; boundary=" + b,
				("--" + b + "\r\nContent-Disposition: form-data; name=\"SID\"\r\n\r\n" + sid + "\r\n--" + b
						+ "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nhello\r\n--" + b + "--\r\n")
						.getBytes("UTF-8"));
		assertEquals(sid, find("SID: (\\S+)</p>", page));
		// the idle session goes to DSSS and comes back under its SID
		Thread.sleep(2500);
		page = WebApp.fetch(app.base + "/std/session.jsp?SID=" + sid, null, null);
		assertEquals(sid, find("SID: (\\S+)</p>", page));
		assertTrue(page.contains("note: hello"), page);
		// it left memory: without DSSS it is lost
		Thread.sleep(2500);
		dsss.stop();
		page = WebApp.fetch(app.base + "/std/session.jsp?SID=" + sid, null, null);
		assertNotEquals(sid, find("SID: (\\S+)</p>", page));
	}

	@Test
	public void showLogAppendsTheRequestsLogLines() throws Exception {
		// showlog=DEBUG makes the page include the request's log lines, one of which names the
		// session.
		String page = WebApp.fetch(app.base + "/std/session.jsp?showlog=DEBUG", null, null);
		String sid = find("SID: (\\S+)</p>", page);
		assertTrue(page.contains("session page for " + sid), page);
	}
}
