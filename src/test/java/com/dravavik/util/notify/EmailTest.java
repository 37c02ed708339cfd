/*
 * Sends an email with a file attachment, made by NotifyDirector, to an in-process GreenMail SMTP
 * server and inspects the one message that arrives. It then checks the three address validators on
 * their own.
 */
package com.dravavik.util.notify;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * Email over SMTP with the settings of the shipped system.xml; the validators.
 */
class EmailTest {
	/**
	 * The extension runs the SMTP server for these tests; getReceivedMessages reads back what
	 * send() delivered to it.
	 */
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

	@TempDir
	File dir;

	@Test
	void emailWithAttachmentIsDelivered() throws Exception {
		File f = new File(dir, "report.txt");
		Files.write(f.toPath(), "attached text".getBytes("UTF-8"));
		// The Email comes from NotifyDirector, which carries the configured settings, so send()
		// reaches the GreenMail server.
		Email e = NotifyDirector.newEmail();
		e.addTo("ann@testdomain.example", "Ann");
		e.setFrom("robot@testdomain.example", "Robot");
		e.setSubject("weekly report");
		e.setText("see attached");
		e.addFileAttachment(f.getPath());
		e.send();

		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("weekly report", got[0].getSubject());
		String raw = GreenMailUtil.getWholeMessage(got[0]);
		// The attachment makes the message multipart/mixed; the raw text must contain the body,
		// the attachment's file name and the attachment's content.
		assertTrue(got[0].getContentType().startsWith("multipart/mixed"), raw);
		assertTrue(raw.contains("see attached") && raw.contains("filename=report.txt") && raw.contains("attached text"), raw);
		// The same Email refuses a recipient outside testdomain.example, so the director's email
		// checks addresses against that domain.
		assertThrows(InvalidAddressException.class, () -> e.addTo("bob@elsewhere.example", null));
	}

	@Test
	void validators() {
		// AddrEmailValidator wants text on both sides of exactly one "@" and no space; dots,
		// hyphens and underscores are fine in the local part.
		assertTrue(AddrEmailValidator.valid("a.b-c_d@x.example"));
		assertFalse(AddrEmailValidator.valid("@x.example"));
		assertFalse(AddrEmailValidator.valid("a@"));
		assertFalse(AddrEmailValidator.valid("a@b@c"));
		assertFalse(AddrEmailValidator.valid("a b@c"));
		// The domain validator accepts the domain itself and its subdomains, but not a different
		// name that only ends in the same letters ("mytestdomain").
		DomainEmailValidator d = new DomainEmailValidator("testdomain.example");
		assertTrue(d.isValid("x@mail.testdomain.example"));
		assertFalse(d.isValid("x@other.example"));
		assertTrue(d.isValid("x@testdomain.example"));
		assertFalse(d.isValid("x@mytestdomain.example"));
		// NullEmailValidator accepts any string, even one that is not an address.
		assertTrue(new NullEmailValidator().isValid("not an address"));
	}
}
