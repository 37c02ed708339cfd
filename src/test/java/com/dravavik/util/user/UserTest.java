/*
 * Runs the user package's persistent objects against the H2 database of the shipped configuration
 * through the default Context. It covers a business whose contact holds phone, internet and postal
 * addresses, slots cleared to null, and a registered user stored across PERSON and
 * REGISTERED_USER. It also covers logins in a login space with hashed passwords, history events
 * sorted by date and filtered by range, and the parsing of addresses and phone numbers. After each
 * save the object is read back through a static retrieve method, so the checks show what reached
 * the database and not the object in memory. rows counts rows by ID with plain JDBC.
 */
package com.dravavik.util.user;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import javax.mail.internet.InternetAddress;

import org.junit.jupiter.api.Test;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.history.Event;
import com.dravavik.util.history.History;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.TransactionException;

/**
 * People, businesses, logins and history on the H2 database of the shipped configuration.
 */
class UserTest {
	/**
	 * Every test here uses the default context to save and retrieve.
	 */
	private final Context cxt = Context.getDefaultContext();

	@Test
	void businessWithContactIsSavedRetrievedChangedAndRemoved() throws Exception {
		Business b = new Business("Acme Tools", cxt);
		Person p = new Person("Ann Smith", cxt);
		p.setPhoneNumber(PhoneType.WORK, new Phone("1", "303", "5551234", "12"));
		p.setInternetAddress(InternetAddressType.HOME, new InternetAddress("ann@home.example"));
		p.setPostalAddress(PostalAddressType.BILLING, new PostalAddress("1 Main St", "Denver", "CO", "US", "80202"));
		b.setContact(p);
		// Only the business is saved, yet the contact is retrieved by its own ID below, so saving
		// a business also saves its contacts.
		b.save();

		Business b2 = Business.retrieveByID(b.getID(), cxt);
		assertEquals("Acme Tools", b2.getName());
		assertEquals(1, b2.getContacts().size());
		Person p2 = Person.retrieveByID(p.getID(), cxt);
		assertEquals("Ann Smith", p2.getName());
		// Phone's arguments run country, area, local number, extension, as this read and the
		// area-code read below show.
		assertEquals("5551234", p2.getPhoneNumber(PhoneType.WORK).getLocalCode());
		assertEquals("ann@home.example", p2.getInternetAddress(InternetAddressType.HOME).getAddress());
		assertEquals("Denver", p2.getPostalAddress(PostalAddressType.BILLING).getCity());

		// A new phone in the same slot replaces the old one; the extension is left null.
		p2.setPhoneNumber(PhoneType.WORK, new Phone("1", "720", "5559876", null));
		p2.save();
		assertEquals("720", Person.retrieveByID(p.getID(), cxt).getPhoneNumber(PhoneType.WORK).getAreaCode());

		p2.removePhoneNumber(PhoneType.WORK);
		p2.save();
		// A second save with nothing changed must also succeed and leave the phone removed.
		p2.save();
		assertNull(Person.retrieveByID(p.getID(), cxt).getPhoneNumber(PhoneType.WORK));

		p2.remove();
		// Retrieving a person that was removed throws TransactionException rather than returning
		// null.
		assertThrows(TransactionException.class, () -> Person.retrieveByID(p.getID(), cxt));
	}

	@Test
	void clearedSlotsCanBeSetAgain() throws Exception {
		Person p = new Person("Bo Lee", cxt);
		// Setting a slot to null stores it empty; the test then shows such a slot can be filled
		// again and saved.
		p.setPhoneNumber(PhoneType.WORK, null);
		p.setInternetAddress(InternetAddressType.HOME, null);
		p.save();

		Person p2 = Person.retrieveByID(p.getID(), cxt);
		assertNull(p2.getPhoneNumber(PhoneType.WORK));
		assertNull(p2.getInternetAddress(InternetAddressType.HOME));
		p2.setPhoneNumber(PhoneType.WORK, new Phone("1", "303", "5550000", null));
		p2.save();
		assertEquals("5550000", Person.retrieveByID(p.getID(), cxt).getPhoneNumber(PhoneType.WORK).getLocalCode());
	}

	@Test
	void registeredUserIsRemovedFromBothTables() throws Exception {
		// The registered user belongs to a store ID, and retrieveByID needs that same ID.
		RegisteredUser u = new RegisteredUser(new ID("store-1"), "Cy Walker", cxt);
		u.setCompany("Walker Ltd");
		u.save();
		assertEquals("Walker Ltd", RegisteredUser.retrieveByID(u.getID(), new ID("store-1"), cxt).getCompany());
		u.remove();
		// Both counts must be zero, so remove deletes the row from each table.
		assertEquals(0, rows("PERSON", u.getID()));
		assertEquals(0, rows("REGISTERED_USER", u.getID()));
	}

	private int rows(String table, ID id) throws Exception {
		try (java.sql.Connection conn = InowDBUtil.getConnection(cxt);
				PreparedStatement ps = conn.prepareStatement("select count(*) from " + table + " where ID = ?")) {
			ps.setString(1, id.toString());
			ResultSet rs = ps.executeQuery();
			// count(*) always returns exactly one row, so next() needs no check.
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void loginsInASpace() throws Exception {
		Person p = new Person("Bob Jones", cxt);
		p.save();
		LoginSpace space = new LoginSpace("shop", cxt);
		Login l = space.newLogin("bob", "secret", "usual", p.getID());
		l.save();
		// The stored password differs from the plain text.
		assertNotEquals("secret", space.getLogin("bob").getPassword(), "stored salted and hashed");
		assertEquals(p.getID(), space.getPerson("bob", "secret").getID());
		// A wrong password and an unknown login name raise different exceptions.
		assertThrows(InvalidPasswordException.class, () -> space.getPerson("bob", "wrong"));
		assertThrows(UnknownLoginException.class, () -> space.getLogin("nobody"));
		Login found = space.getLogin("bob");
		found.setPassword("newer");
		found.save();
		assertEquals(p.getID(), space.getPerson("bob", "newer").getID());
		// Only one login exists, so changing the password updated the login rather than adding
		// one.
		assertEquals(1, space.getAllLogins().size());
		found.remove();
		assertThrows(UnknownLoginException.class, () -> space.getLogin("bob"));
	}

	@Test
	void historyEventsInDateOrderAndRange() throws Exception {
		History h = new History(cxt);
		// The events are recorded out of date order, and the reloaded history returns them sorted
		// by date.
		h.recordNewEvent("C", "third", new Date(3000));
		h.recordNewEvent("A", "first", new Date(1000));
		h.recordNewEvent("B", "second", new Date(2000));
		h.save();
		History back = History.retrieveById(h.getID(), cxt);
		Iterator i = back.getEvents();
		assertEquals("first", ((Event) i.next()).getMessage());
		assertEquals("second", ((Event) i.next()).getMessage());
		assertEquals("third", ((Event) i.next()).getMessage());
		assertFalse(i.hasNext());
		// The range 1500 to 3000 ms returns the events at 2000 and 3000 but not 1000, so the end
		// time is inclusive; this reads the in-memory h, not the reloaded copy.
		i = h.getEvents(new Date(1500), new Date(3000));
		assertEquals("B", ((Event) i.next()).getCode());
		assertEquals("C", ((Event) i.next()).getCode());
		assertFalse(i.hasNext());
	}

	@Test
	void valueTypesParse() throws Exception {
		// The text made by toString parses back with FORMAT_NORMAL into the same fields.
		String text = new PostalAddress("12 Elm St", "Springfield", "IL", "US", "62701").toString();
		PostalAddress a = new PostalAddress(text, PostalAddress.FORMAT_NORMAL);
		assertEquals("Springfield", a.getCity());
		assertEquals("62701", a.getPostalCode());
		// A building that was never given reads as an empty string, not null.
		assertEquals("", a.getBuilding());
		// The database address form joins the street line and the city line with the separator
		// given.
		assertEquals("12 Elm St|Springfield, IL 62701", Localizer.getAddressString(a, Localizer.TYPE_DATABASE_ADDRESS, "|", java.util.Locale.US));
		// Free text with dots and an "x" extension marker is split into area code, local number
		// and extension.
		Phone ph = new Phone("1 303 555.1234 x56");
		assertEquals("303", ph.getAreaCode());
		assertEquals("56", ph.getExtension());
	}
}
