/*
 * Exercises the logging package from end to end. Loggers write through the shipped configuration
 * into a file named from the MDC, ToolAppender truncates when Append is false, LoggerPatternLayout
 * swaps newlines, the two filters return ACCEPT, DENY or NEUTRAL, and SyslogAppender splits a
 * message over UDP datagrams. The first test only works if the "client" and "tool" MDC values are
 * set before anything is logged and removed afterwards, because the file it reads is named from
 * them.
 */
package com.dravavik.util.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Level;
import org.apache.log4j.MDC;
import org.apache.log4j.config.PropertySetter;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;

/**
 * Logging through the shipped LoggerConfig.xml and the project's filters and appenders.
 */
class LoggerTest {

	@Test
	void loggersWriteThroughShippedConfig() throws Exception {
		// The MDC client and tool values pick the output file: the test later reads
		// logs/lt1.tl1.log, and the "[CHAN] lt1.tl1" check shows that both values are also printed
		// on the line.
		MDC.put("client", "lt1");
		MDC.put("tool", "tl1");
		try {
			// A nested cause makes the written trace include an indented "Caused by" line and a
			// "... N more" line, which are both asserted below.
			new Logger("CHAN").error("whole trace", new RuntimeException("outer", new IllegalStateException("inner")));
			// The Context supplies client, tool, session and request, and ContextLogger prints
			// them in that order, as the "[WEB] acme.finder S77 R88" check shows.
			Context c = new Context(null, Environment.getDefaultEnvironment());
			c.setClientName("acme");
			c.setToolName("finder");
			c.setSessionId("S77");
			c.setRequestId("R88");
			new ContextLogger(c, "WEB").info("context line");
		} finally {
			// The entries are removed in finally so that they do not stay on this thread for later
			// tests, even if logging throws.
			MDC.remove("client");
			MDC.remove("tool");
		}
		String out = new String(Files.readAllBytes(new File("logs/lt1.tl1.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(out.contains("[CHAN] lt1.tl1"), out);
		assertTrue(out.contains("    Caused by: java.lang.IllegalStateException: inner"), out);
		// (?s) lets .* cross line breaks; the pattern needs the "inner" line to be followed
		// directly by four spaces, "...", a count and "more".
		assertTrue(out.matches("(?s).*inner\n    \\.\\.\\. \\d+ more\n.*"), out);
		assertTrue(out.contains("[WEB] acme.finder S77 R88 context line"), out);
	}

	@Test
	void toolAppenderWithoutAppendStartsTheFileAfresh() throws Exception {
		// A fresh temporary folder means the file holds only what this test writes there; with no
		// client or tool in the MDC, the asserted file name is unknown.unknown.log.
		File dir = Files.createTempDirectory("tool").toFile();
		File file = new File(dir, "unknown.unknown.log");
		// The old line is written first so the final assertion proves that Append=false truncates
		// the file instead of adding to it.
		Files.write(file.toPath(), "old line\n".getBytes(StandardCharsets.UTF_8));
		ToolAppender app = new ToolAppender();
		// PropertySetter sets the appender's bean properties by name, just as a log4j
		// configuration file would.
		PropertySetter setter = new PropertySetter(app);
		setter.setProperty("Directory", dir.getPath());
		setter.setProperty("DatePattern", "'.'yyyy-MM-dd");
		setter.setProperty("Append", "false");
		app.setLayout(new org.apache.log4j.PatternLayout("%m%n"));
		app.doAppend(new LoggingEvent("x", org.apache.log4j.Logger.getRootLogger(), Level.INFO, "new line", null));
		assertEquals("new line\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void patternLayoutWritesPlainMessagesWithItsNewline() {
		// With only %m and no newline setting, the message comes out unchanged, with nothing
		// appended.
		LoggerPatternLayout layout = new LoggerPatternLayout("%m");
		assertEquals("plain", layout.format(new LoggingEvent("x", org.apache.log4j.Logger.getRootLogger(), Level.INFO, "plain", null)));
		// setNewline replaces each "\n" in the message, so "a\nb" formats as "a|b".
		layout.setNewline("|");
		assertEquals("a|b", layout.format(new LoggerLoggingEvent("x", (LoggerCategory) LoggerCategory.getLogger(Logger.CAT_NAME),
				Level.INFO, "a\nb", null, "h", "i", "OUT", null, null)));
	}

	/**
	 * Builds a project event on the category named by Logger.CAT_NAME, with message "m" and the
	 * given level and channel; the remaining constructor arguments are fixed.
	 */
	private static LoggerLoggingEvent event(Level level, String channel) {
		return new LoggerLoggingEvent("x", (LoggerCategory) LoggerCategory.getLogger(Logger.CAT_NAME), level, "m", null, "h", "i", channel, null, null);
	}

	@Test
	void priorityThresholdFilter() {
		PriorityThresholdFilter f = new PriorityThresholdFilter();
		// A filter with no threshold stays NEUTRAL on a project event, yet it denies a plain log4j
		// LoggingEvent even at FATAL.
		assertEquals(Filter.NEUTRAL, f.decide(event(Level.DEBUG, "OUT")));
		assertEquals(Filter.DENY, f.decide(new LoggingEvent("x", org.apache.log4j.Logger.getRootLogger(), Level.FATAL, "m", null)));
		// The lowercase name is accepted. With threshold NOTE, WARN and NOTE pass and INFO is
		// denied, so NOTE ranks above INFO and at or below WARN.
		f.setPriorityThreshold("note");
		assertEquals(Filter.ACCEPT, f.decide(event(Level.WARN, "OUT")));
		assertEquals(Filter.ACCEPT, f.decide(event(LoggerPriority.NOTE, "OUT")));
		assertEquals(Filter.DENY, f.decide(event(Level.INFO, "OUT")));
		// With CRIT, ERROR is denied and FATAL accepted, so CRIT ranks above ERROR.
		f.setOption("PriorityThreshold", "CRIT");
		assertEquals(Filter.DENY, f.decide(event(Level.ERROR, "OUT")));
		assertEquals(Filter.ACCEPT, f.decide(event(Level.FATAL, "OUT")));
		// PassOnMatch turns a match into NEUTRAL. Once AcceptOnMatch is false as well, a match is
		// DENY and a non-match is NEUTRAL.
		f.setPassOnMatch("true");
		assertEquals(Filter.NEUTRAL, f.decide(event(Level.FATAL, "OUT")));
		f.setAcceptOnMatch("false");
		assertEquals(Filter.DENY, f.decide(event(Level.FATAL, "OUT")));
		assertEquals(Filter.NEUTRAL, f.decide(event(Level.ERROR, "OUT")));
	}

	@Test
	void channelMatchFilter() {
		ChannelMatchFilter f = new ChannelMatchFilter();
		// With no channel set, the filter takes no side.
		assertEquals(Filter.NEUTRAL, f.decide(event(Level.INFO, "OUT")));
		f.setOption("ChannelToMatch", "OUT");
		assertEquals(Filter.ACCEPT, f.decide(event(Level.INFO, "OUT")));
		// Channel matching is case-sensitive: "out" does not match "OUT", and with AcceptOnMatch
		// on, a non-match is denied.
		assertEquals(Filter.DENY, f.decide(event(Level.INFO, "out")));
		// AcceptOnMatch=false reverses the outcome: the matching channel is denied and any other
		// channel is accepted.
		f.setOption("AcceptOnMatch", "false");
		assertEquals(Filter.DENY, f.decide(event(Level.INFO, "OUT")));
		assertEquals(Filter.ACCEPT, f.decide(event(Level.INFO, "WEB")));
		// PassOnMatch then makes the non-matching "WEB" NEUTRAL instead of ACCEPT.
		f.setOption("PassOnMatch", "true");
		assertEquals(Filter.NEUTRAL, f.decide(event(Level.INFO, "WEB")));
	}

	@Test
	void syslogAppenderSendsLongMessageInChunks() throws Exception {
		// Port 0 picks a free loopback port, and the timeout makes receive fail instead of hanging
		// if fewer than three datagrams arrive.
		DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		listener.setSoTimeout(5000);
		SyslogAppender app = new SyslogAppender();
		PropertySetter setter = new PropertySetter(app);
		// With a chunk of 10, the 25-character message goes out as 10 + 10 + 5 characters, which
		// is why exactly three datagrams are read.
		setter.setProperty("chunk", "10");
		setter.setProperty("syslogHost", "127.0.0.1:" + listener.getLocalPort());
		setter.setProperty("facility", "USER");
		app.setLayout(new LoggerPatternLayout("%m"));
		app.activateOptions();
		org.apache.log4j.Logger cat = LoggerCategory.getLogger(Logger.CAT_NAME);
		// The appender is attached to the category that Logger writes through, then detached in
		// finally so it receives no events from other tests.
		cat.addAppender(app);
		try {
			new Logger("SYS").warn("0123456789abcdefghijKLMNO");
		} finally {
			cat.removeAppender(app);
		}
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < 3; i++) {
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			listener.receive(p);
			all.append(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).append('|');
		}
		listener.close();
		assertEquals(10, app.getChunk());
		String got = all.toString();
		// Only containment is checked, so the test does not depend on anything the appender sends
		// around each piece.
		assertTrue(got.contains("0123456789"), got);
		assertTrue(got.contains("abcdefghij"), got);
		assertTrue(got.contains("KLMNO"), got);
	}
}
