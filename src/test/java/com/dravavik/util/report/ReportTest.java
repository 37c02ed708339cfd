/*
 * Runs the report package against the sample report.cfg, rewritten so that its files land in a
 * temporary folder and its UDP output reaches a local socket. Stat, debug and error entries are
 * then written and read back. The setup in config() must run before any entry is created, because
 * the rewritten file is located through a system property.
 */
package com.dravavik.util.report;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Stat, debug and error entries through the sample report.cfg, its files moved to a
 * temporary folder and its UDP handler to a listener on a free port.
 */
class ReportTest {
	@TempDir
	static Path dir;
	static DatagramSocket udp;

	@BeforeAll
	static void config() throws Exception {
		// Port 0 takes a free loopback port, and the timeout makes receive() fail instead of
		// hanging when nothing arrives.
		udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		udp.setSoTimeout(5000);
		InputStream in = ReportTest.class.getResourceAsStream("/report.cfg");
		// Both target strings must appear in the sample exactly as written; otherwise entries
		// would go to the sample's own folder or port.
		String cfg = new String(in.readAllBytes(), StandardCharsets.UTF_8)
				.replace("/tmp/report/", dir + File.separator)
				.replace("9514", String.valueOf(udp.getLocalPort()));
		Path file = dir.resolve("report.cfg");
		Files.writeString(file, cfg);
		file.toFile().setLastModified(System.currentTimeMillis() - 2000);
		// The report classes are pointed at the rewritten file through this property.
		System.setProperty("com.dravavik.report.config", file.toString());
	}

	@AfterAll
	static void close() {
		udp.close();
	}

	private static String read(String name) throws Exception {
		return Files.readString(dir.resolve(name));
	}

	/**
	 * Returns one datagram's text, waiting up to the socket timeout; anything beyond 4096 bytes
	 * would be cut off.
	 */
	private static String receive() throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
		udp.receive(p);
		return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
	}

	@Test
	void statDebugAndErrorEntries() throws Exception {
		StatSheet sheet = new StatSheet("search");
		StatEntry e = sheet.nextEntry();
		e.setValue("QUERY", "pizza");
		e.setValue("RESULT", "found");
		e.setValue("SECONDS", "0.4");
		e = sheet.nextEntry();
		e.setValue("QUERY", "atlantis");
		e.setValue("RESULT", "none");
		e.setValue("SECONDS", "1.2");
		sheet.output();
		// Fields are written tab-separated in the order QUERY, RESULT, SECONDS, with one line per
		// entry. RESULT is coded: "found" becomes F and "none" becomes N.
		assertEquals("pizza\tF\t0.4\natlantis\tN\t1.2\n", read("stats.log"));

		DebugSheet debug = new DebugSheet("lookup");
		debug.nextEntry().set("geocoding").note("lat", 40.5);
		debug.output();
		// The debug line ends with the step and the quoted note value, separated by "::".
		assertTrue(read("debug.log").endsWith("::geocoding::lat='40.5'\n"));

		new ErrorEntry(new java.io.FileNotFoundException("gone.txt")).note("user", "bob").output();
		// An error written to errors.log puts its notes first and then the exception text.
		assertTrue(read("errors.log").startsWith("user='bob'\n"));
		assertTrue(read("errors.log").contains("java.io.FileNotFoundException: gone.txt"));

		new ErrorEntry(new IllegalStateException("bad state")).note("step", 3).output();
		// The configuration sends this exception type over UDP, one datagram per line: the note, a
		// date, then the exception.
		assertEquals("step='3'", receive());
		receive();                                           // the date
		assertEquals("java.lang.IllegalStateException: bad state", receive());
		// An exception type the configuration does not list is refused when the ErrorEntry is
		// constructed.
		assertThrows(UnknownLogException.class, () -> new ErrorEntry(new Error("not listed")));
	}

	/** Text values lose the delimiter and line breaks; encoded values must be listed; all fields set. */
	@Test
	void fieldRules() throws Exception {
		StatEntry e = new StatSheet("search").nextEntry();
		// The tab becomes a space, CR LF becomes a literal backslash-n, and the outer spaces are
		// trimmed: the result is "pizza near\nme" with a backslash.
		e.setValue("QUERY", " pizza\tnear\r\nme ");
		assertThrows(InvalidStatValueException.class, () -> e.setValue("RESULT", "maybe"));
		assertThrows(UnknownFieldException.class, () -> e.setValue("USER", "bob"));
		// The message names every field that is still unset, in field order.
		BadEntryStateException bad = assertThrows(BadEntryStateException.class, e::createOutput);
		assertEquals("missing value for the fields: RESULT, SECONDS", bad.getMessage());
		e.setValue("RESULT", "error");
		e.setValue("SECONDS", "2");
		assertEquals("pizza near\\nme\tE\t2", e.createOutput().getString());
	}
}
