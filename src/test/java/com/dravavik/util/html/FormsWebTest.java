/*
 * Runs src/main/webapp in an embedded server and drives it over HTTP with an accept-all cookie
 * manager, so requests in the class can share one session kept by cookie. The form test posts a
 * form back with its hidden fields, sees values and errors kept across posts, then corrects them;
 * the onError test posts bare field sets straight to /form. The text tag test switches locales by
 * parameter, and the task tests watch a background count reach its result by page refresh and by
 * multipart push.
 */
package com.dravavik.util.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravavik.util.http.WebApp;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FormSubmitServlet with the form tags, the text tags, TaskPullServlet and
 * TaskPushServlet: src/main/webapp in embedded Jetty, one session kept by cookie.
 */
public class FormsWebTest {
	private static WebApp app;
	private static CookieHandler cookies;

	@BeforeAll
	public static void start() throws Exception {
		cookies = CookieHandler.getDefault();
		// HttpURLConnection consults the default CookieHandler, so installing this manager keeps
		// the session cookie between fetches; stop puts the previous handler back.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		app = new WebApp(new HashMap());
	}

	@AfterAll
	public static void stop() throws Exception {
		app.stop();
		CookieHandler.setDefault(cookies);
	}

	private static void contains(String page, String[] parts) {
		for (int i = 0; i < parts.length; i++) {
			assertTrue(page.contains(parts[i]), parts[i] + " in " + page);
		}
	}

	/** posts the page's hidden fields and the given ones (name=value&...) to its form's action. */
	private static String submit(String page, String fields) throws Exception {
		StringBuffer body = new StringBuffer(fields);
		// The pattern expects the tags' exact uppercase output with TYPE, NAME and VALUE in that
		// order; hidden fields written any other way are not resubmitted.
		Matcher m = Pattern.compile("TYPE=\"HIDDEN\" NAME=\"([^\"]+)\" VALUE=\"([^\"]*)\"").matcher(page);
		while (m.find()) {
			// Values are URL-encoded but names are not, which holds for the dotted names these
			// forms use.
			body.append('&').append(m.group(1)).append('=').append(URLEncoder.encode(m.group(2), "UTF-8"));
		}
		// Only the first ACTION on the page is used.
		Matcher a = Pattern.compile("ACTION=\"([^\"]+)\"").matcher(page);
		assertTrue(a.find(), page);
		return post(a.group(1), body.toString());
	}

	private static String post(String path, String body) throws Exception {
		// fetch returns the status code, a newline and the body, which is why pages are checked
		// for "200\n".
		return WebApp.fetch(app.base + path, "application/x-www-form-urlencoded", body.getBytes("UTF-8"));
	}

	@Test
	public void formKeepsValuesAndShowsErrorsUntilCorrected() throws Exception {
		String form = WebApp.fetch(app.base + "/form/form.jsp", null, null);
		contains(form, new String[] {"200\n", "<h1>Your details</h1>",
				"<INPUT TYPE=\"TEXT\" SIZE=\"30\" NAME=\"name\" ID=\"name\" VALUE=\"\">",
				"<INPUT TYPE=\"PASSWORD\" SIZE=\"4\" NAME=\"pin\" VALUE=\"\">",
				"<TEXTAREA NAME=\"note\" ROWS=\"3\" COLS=\"30\">your note</TEXTAREA>",
				"<INPUT TYPE=\"CHECKBOX\" NAME=\"news\" VALUE=\"yes\"> send news </p>",
				"<INPUT TYPE=\"RADIO\" NAME=\"size\" VALUE=\"M\" CHECKED>",
				"<SELECT NAME=\"colour\"><OPTION VALUE=\"red\">Red</OPTION><OPTION VALUE=\"blue\">Blue</OPTION></SELECT>",
				"<INPUT TYPE=\"FILE\" NAME=\"photo\" VALUE=\"\">", "<INPUT TYPE=\"HIDDEN\" NAME=\"source\" VALUE=\"web\">",
				"<INPUT TYPE=\"BUTTON\" NAME=\"check\" VALUE=\"Check\" ONCLICK=\"alert('ok')\">",
				"<INPUT TYPE=\"SUBMIT\" NAME=\"send\" VALUE=\"Send\">", "<INPUT TYPE=\"RESET\" VALUE=\"Clear\">",
				"<INPUT TYPE=\"IMAGE\" NAME=\"go\" SRC=\"go.png\">",
				"NAME=\"name.required\" VALUE=\"true\"", "NAME=\"age.format\" VALUE=\"integer\"",
				"NAME=\"born.format\" VALUE=\"date\""});
		// No error marks appear before the first submit.
		assertFalse(form.contains("[name is required]"), form);
		// the page the servlet forwards back to (FIRST_ERROR) is context-relative
		contains(form, new String[] {"NAME=\"com.dravavik.form.thisPage\" VALUE=\"/form/form.jsp\""});

		// name is empty and 31.02.1990 is not in the expected date form, while 42 passes the
		// integer check, so name and born fail but age does not.
		String err = submit(form, "name=&age=42&born=31.02.1990&news=yes&size=S&colour=blue&note=hi");
		contains(err, new String[] {"200\n", "Please correct", "[name is required] Name:",
				"[born must be a date like Jan 5, 1990] Born: <INPUT TYPE=\"TEXT\" NAME=\"born\" VALUE=\"31.02.1990\">",
				"VALUE=\"42\">", "VALUE=\"yes\" CHECKED> send news (you get news)", "VALUE=\"S\" CHECKED>",
				"<OPTION VALUE=\"blue\" SELECTED>", ">hi</TEXTAREA>", "The form has errors."});
		assertFalse(err.contains("[age must"), err);

		// the box is no longer ticked and the fields are corrected: each replaces its old value
		String next = submit(err, "name=Ann&age=42&born=Jan+5%2C+1990&size=S&colour=blue&note=hi");
		contains(next, new String[] {"200\n", "Thank you", "name: Ann", "born: Jan 5, 1990", "age: 42",
				"news: </p>", "colour: blue"});
		// A fresh GET of the form shows the values the session kept: name Ann and the box
		// unticked.
		form = WebApp.fetch(app.base + "/form/form.jsp", null, null);
		contains(form, new String[] {"NAME=\"name\" ID=\"name\" VALUE=\"Ann\"", "VALUE=\"yes\"> send news </p>"});
	}

	@Test
	public void onErrorPicksThePage() throws Exception {
		String fields = "com.dravavik.form.formName=modes&com.dravavik.form.elements=n&n.required=true"
				+ "&com.dravavik.form.thisPage=/form/form.jsp&com.dravavik.form.nextPage=/form/next.jsp"
				+ "&com.dravavik.form.errPage=/form/error.jsp&com.dravavik.form.onError=";
		// FIRST_ERROR returns to thisPage, CONTINUE goes on to nextPage despite the error, and
		// ERR_PAGE goes to errPage only while n is still empty.
		assertTrue(post("/form", fields + "FIRST_ERROR&n=").contains("<h1>Your details</h1>"));
		assertTrue(post("/form", fields + "CONTINUE&n=").contains("<h1>Thank you</h1>"));
		assertTrue(post("/form", fields + "ERR_PAGE&n=").contains("<h1>Please correct"));
		assertTrue(post("/form", fields + "ERR_PAGE&n=x").contains("<h1>Thank you</h1>"));
		// An unknown onError value ends in a server error.
		assertTrue(post("/form", fields + "ELSEWHERE&n=").startsWith("500"));
		// a post that names no form has no page to go to
		assertTrue(post("/form", "n=x").startsWith("400"));
		// nor is a page inside WEB-INF
		assertTrue(post("/form", "com.dravavik.form.nextPage=/form/..%2FWEB-INF/web.xml").startsWith("400"));
	}

	@Test
	public void textTagsInTwoLocales() throws Exception {
		// ISFilter keeps LOC as the session's locale
		String fr = WebApp.fetch(app.base + "/text/text.jsp?LOC=fr_FR&msg=msg.saved", null, null);
		contains(fr, new String[] {"<title>Balises de texte</title>", "<p>Bonjour Ann, vous avez 3 nouveaux messages.</p>",
				"<p>messages: Vos modifications sont enregistr\u00e9es</p>", "Note en fran\u00e7ais",
				"home: <a href=\"/index.jsp\">"});
		// With a message present, the no-messages text is not shown.
		assertFalse(fr.contains("no messages"), fr);
		String en = WebApp.fetch(app.base + "/text/text.jsp?LOC=en_US&msg=msg.late&msg=msg.saved", null, null);
		contains(en, new String[] {"<p>Hello Ann, you have 3 new messages.</p>", "English note"});
		// The two texts may be joined in either order, so both orders are accepted.
		assertTrue(en.contains("messages: Your changes are saved. The task is running late</p>")
				|| en.contains("messages: The task is running late. Your changes are saved</p>"), en);
		// msg.other has no text, so the only code leaves nothing to show and the no-messages line
		// appears.
		String none = WebApp.fetch(app.base + "/text/text.jsp?msg=msg.other", null, null);
		contains(none, new String[] {"<p>no messages</p>"});
		assertFalse(none.contains("messages:"), none);
		// a code without text is left out of the messages
		String some = WebApp.fetch(app.base + "/text/text.jsp?LOC=en_US&msg=msg.saved&msg=msg.other", null, null);
		contains(some, new String[] {"<p>messages: Your changes are saved</p>"});
	}

	/** a GET answering the Refresh header, a newline and the body. */
	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.base + path).openConnection();
		String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
		// getHeaderField gives null for a missing header, which becomes the text "null" at the
		// start.
		return c.getHeaderField("Refresh") + "\n" + body;
	}

	@Test
	public void pullShowsTheStatusPageUntilTheTaskIsDone() throws Exception {
		String page = get("/task/pull");
		// While the task runs, the page asks the browser to reload the same URL after 1 second.
		assertTrue(page.startsWith("1; URL=" + app.base + "/task/pull"), page);
		assertTrue(page.contains("<p>working: "), page);
		// Polls at most 40 times 200 ms, about 8 seconds, for the task to finish.
		for (int i = 0; i < 40 && page.contains("working"); i++) {
			Thread.sleep(200);
			page = get("/task/pull");
		}
		// The finished page carries no Refresh header.
		assertTrue(page.startsWith("null\n"), page);
		assertTrue(page.contains("<p>done: 2262 primes below 20000</p>"), page);
	}

	@Test
	public void pushSendsEachNewStatusThenTheFinishPage() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app.base + "/task/push").openConnection();
		String type = c.getContentType();
		assertTrue(type.startsWith("multipart/x-mixed-replace;boundary="), type);
		// The boundary is taken from the Content-Type so the body can be split into its parts.
		String boundary = type.replaceAll(".*boundary=([^;]*).*", "$1");
		String[] parts = new String(c.getInputStream().readAllBytes(), "UTF-8").split("--" + boundary);
		Set statuses = new HashSet();
		String last = null;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].contains("<p>working: ")) {
				// A repeated working part would mean the servlet resent an unchanged status.
				assertTrue(statuses.add(parts[i]), "sent twice: " + parts[i]);
				assertTrue(parts[i].contains("Content-Type: text/html"), parts[i]);
			}
			if (parts[i].contains("<p>")) {
				last = parts[i];
			}
		}
		// At least two distinct statuses show the status was pushed as it changed, not only once.
		assertTrue(statuses.size() >= 2, statuses.toString());
		// The last part with a paragraph is the finish page with the count.
		assertTrue(last.contains("<p>done: 2262 primes below 20000</p>"), last);
	}
}
