/*
 * Covers the older environment path: a parent Environment loaded from the file FileMunger's host
 * map gives, and a child that overrides one property for one client and tool while falling back to
 * the parent otherwise.
 */
package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.mortar.CxtNVDriver;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;

import org.junit.jupiter.api.Test;

/**
 * The older environment path: FileMunger's host map, then Environment; EncDec.
 */
class EnvironmentTest {

	@Test
	void propertyByClientToolAndVisibilityWithFallback() throws Exception {
		// FileMunger reads its master host map from this system property, which stays set for the
		// rest of the JVM.
		System.setProperty("com.dravavik.util.auxil.FileMunger.master",
				"src/main/resources/com/dravavik/util/auxil/hostmap.xml");
		Environment parent = new Environment();
		parent.load(new FileInputStream(FileMunger.getInstance(false).getEnvFile("any.host")));
		Environment env = new Environment(parent);
		env.load(new ByteArrayInputStream(("<environment><client name='dravavik'><tool name='inow'>"
				+ "<property name='mail.smtp.port' value='2525'/></tool></client></environment>").getBytes()));

		assertEquals("2525", env.getProperty("mail.smtp.port", "dravavik", "inow", "T"));
		// Any other client misses the child's entry and gets the parent's value; greeting likewise
		// comes only from the parent's file.
		assertEquals("3025", env.getProperty("mail.smtp.port", "other", "inow", "T"));
		assertEquals("welcome", env.getProperty("greeting", "dravavik", "inow", "P"));
		assertEquals("hello", env.getProperty("greeting", "dravavik", "inow", "T"));
		assertNull(env.getProperty("greeting", "other", "inow", "P"));
		assertEquals("http://127.0.0.1:8080/inow/", env.findURL("dravavik", "inow", "1.0", "ACTIVE"));
		assertEquals("inow", env.toolNameFromURL("http://127.0.0.1:8080/inow/page.jsp"));
		assertEquals(7301, ((CxtNVDriver) env.getDriver("state", "dravavik", "inow", "T")).getPort());
	}

	@Test
	void encDecRefusesEncryptedValues() {
		// null passes through, but any other value throws, so nothing is decrypted.
		assertNull(EncDec.dec(null));
		try {
			EncDec.dec("0123abcd");
			fail("an encrypted value was read");
		} catch (UnsupportedOperationException expected) {
		}
	}
}
