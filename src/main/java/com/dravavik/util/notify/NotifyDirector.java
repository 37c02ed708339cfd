/*
 * Builds what each Email needs from entries under java:comp/env/system: session properties copied
 * key by key, a validator chosen by a visibility setting, and a logger on the email channel. Each
 * lookup opens and closes its own InitialContext. Any naming failure is treated as the entry being
 * absent.
 */
package com.dravavik.util.notify;

import com.dravavik.util.auxil.ConnectionException;
import com.dravavik.util.log.Logger;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class NotifyDirector {

	private static final String[] protocols = { "smtp" };

	private static final String TEST_DOMAIN = "testdomain.example";

	private NotifyDirector() {
	}

	/**
	 * @return an instance of <code>Email</code> configured with an appopriate
	 *         valiator and logger. The configuration of <code>Email</code> properties
	 *         has been copied over from the the mail session properties
	 * @exception ConnectionException
	 *              declared but not thrown, because no new connections are
	 *              created.
	 */
	public static Email newEmail() throws ConnectionException {
		Properties p = NotifyDirector.createProperties();
		EmailValidator validator = NotifyDirector.createValidator();
		Logger log = NotifyDirector.createEmailLogger();
		Email e;
		if (p.size() == 0) {
			e = new Email(validator);
		} else {
			e = new Email(p, validator);
		}
		e.setLogger(log);
		return e;
	}

	static EmailValidator createValidator() {
		// Only the exact value T selects the domain validator built with TEST_DOMAIN; a missing
		// entry or any other value gives AddrEmailValidator.
		if ("T".equals(lookupSystem("visibility.default"))) {
			return new DomainEmailValidator(TEST_DOMAIN);
		} else {
			return new AddrEmailValidator();
		}
	}

	static Logger createEmailLogger() {
		return new Logger(Email.CHANNEL);
	}

	/**
	 * Copies only the listed keys, plus class, host, port and user for each entry in protocols;
	 * absent keys stay unset. mail.smtp.host falls back to Email.smtpHost, so the result always
	 * holds at least that one entry.
	 */
	static Properties createProperties() {
		Properties p = new Properties();
		copyProperty(p, "mail.debug");
		copyProperty(p, "mail.from");
		copyProperty(p, "mail.mime.address.strict");
		copyProperty(p, "mail.host");
		copyProperty(p, "mail.store.protocol");
		copyProperty(p, "mail.transport.protocol");
		copyProperty(p, "mail.user");

		for (int i = 0; i < protocols.length; i++) {
			copyProperty(p, "mail." + protocols[i] + ".class");
			copyProperty(p, "mail." + protocols[i] + ".host");
			copyProperty(p, "mail." + protocols[i] + ".port");
			copyProperty(p, "mail." + protocols[i] + ".user");
		}

		if (p.getProperty("mail.smtp.host") == null)
			p.setProperty("mail.smtp.host", Email.smtpHost);
		return p;
	}

	private static void copyProperty(Properties p, String pname) {
		String val = lookupSystem(pname);
		if (val == null) {
			return;
		}
		p.setProperty(pname, val);
	}

	private static String lookupSystem(String name) {
		Context ic = null;
		Context sys = null;
		try {
			ic = new InitialContext();
			sys = (Context) ic.lookup("java:comp/env/system");
			// The value is the bound object's toString, so entries that are not strings are
			// converted.
			return sys.lookup(name).toString();
		} catch (NamingException ne) {
			return null;
		} finally {
			// Closes the inner context before the outer one; either may still be null if the
			// lookup failed early.
			closeQuietly(sys);
			closeQuietly(ic);
		}
	}

	private static void closeQuietly(Context c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (NamingException ne) {
			// nothing more can be done here
		}
	}
}
