/*
 * Exercises DataHandler's status-driven save on the PERSON table inside one Transaction. A NEW
 * handler inserts and turns CLEAN, dirty() makes the next save update by key, and remove() makes
 * it delete and turn CLEAN. A handler that was never stored and is then removed saves nothing. The
 * test also reads rows by a non-key column and checks that complete() commits work done with
 * autocommit off, so a second connection sees it. literals checks InowDBUtil's quoting of nulls,
 * strings, numbers and dates.
 */
package com.dravavik.util.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.auxil.Context;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * DataHandler's insert, update, retrieve and delete through a Transaction, with its status moves;
 * InowDBUtil's literal rules.
 */
class DataHandlerTest {

	/**
	 * Every handler here gets this column list with ID as its only key, so retrieveByPK takes a
	 * one-element array.
	 */
	private static final String[] COLS = {"ID", "NAME", "OWNER", "VISIBILITY"};

	@Test
	void saveFollowsStatus() throws Exception {
		Context cxt = ConnectionPoolTest.context();
		DataHandler h = new DataHandler(cxt, "PERSON", COLS, new String[] {"ID"}, DataHandler.Status.NEW);
		Connection conn = InowDBUtil.getConnection(cxt);
		// Autocommit is off, so dh-3 reaches the second connection only through t.complete(),
		// which the check at the end depends on.
		conn.setAutoCommit(false);
		Transaction t = new Transaction(conn);

		h.save(t, new String[] {"dh-1", "Ann", null, "T"});      // NEW inserts
		// This save carries a different name, yet "Ann" remains, which shows a CLEAN handler
		// writes nothing.
		h.save(t, new String[] {"dh-1", "Bob", null, "T"});      // then CLEAN: nothing
		assertEquals("Ann", name(h, t, "dh-1"));
		h.dirty();
		h.save(t, new String[] {"dh-1", "Bob", "dh-0", "T"});    // DIRTY updates by key
		assertEquals("Bob", name(h, t, "dh-1"));
		// Columns and values pair by position; OWNER is not a key, so this finds the row through
		// the value written by the update.
		ResultSet rs = h.retrieve(new String[] {"OWNER"}, new String[] {"dh-0"}, t);
		assertTrue(rs.next());
		assertEquals("dh-1", rs.getString("ID"));
		rs.getStatement().close();

		h.remove();
		h.save(t, new String[] {"dh-1", "Bob", "dh-0", "T"});    // GHOST deletes, then CLEAN
		assertNull(name(h, t, "dh-1"));
		// The delete left the handler CLEAN, so this save neither inserts nor deletes and the row
		// stays absent.
		h.save(t, new String[] {"dh-1", "Cy", null, "T"});       // so it is not inserted again
		assertNull(name(h, t, "dh-1"));
		new DataHandler(cxt, "PERSON", COLS, new String[] {"ID"}, DataHandler.Status.NEW)
			.save(t, new String[] {"dh-3", "Cy", null, "T"});
		t.complete();
		conn.close();

		DataHandler unsaved = new DataHandler(cxt, "PERSON", COLS, new String[] {"ID"}, DataHandler.Status.NEW);
		// Removing a handler that is still NEW skips GHOST, so the later save deletes nothing and
		// inserts nothing.
		unsaved.remove();                                         // never stored: CLEAN
		conn = InowDBUtil.getConnection(cxt);
		t = new Transaction(conn);
		unsaved.save(t, new String[] {"dh-2", "Dee", null, "T"});
		// The old handler h reads through the new transaction; retrieveByPK works from its key
		// columns, whatever its status.
		assertNull(name(h, t, "dh-2"));
		assertEquals("Cy", name(h, t, "dh-3"));                  // committed by complete()
		conn.close();
	}

	/**
	 * Returns the NAME of the row with this key, or null when there is none, and always closes the
	 * statement behind the result set.
	 */
	private static String name(DataHandler h, Transaction t, String id) throws Exception {
		ResultSet rs = h.retrieveByPK(new String[] {id}, t);
		try {
			return rs.next() ? rs.getString("NAME") : null;
		} finally {
			rs.getStatement().close();
		}
	}

	@Test
	void literals() {
		assertEquals("NULL", InowDBUtil.quote(null, 8001));
		// An embedded single quote is doubled inside the quoted literal.
		assertEquals("'it''s'", InowDBUtil.quote("it's", 8001));
		// A numeric type code leaves the value unquoted.
		assertEquals("1700000000000", InowDBUtil.quote("1700000000000", Types.NUMERIC));
		// A date becomes a DATE literal in yyyy-mm-dd form, and a null date becomes bare NULL.
		assertEquals("DATE '2024-07-04'", InowDBUtil.dateQuote(Date.valueOf("2024-07-04")));
		assertEquals("NULL", InowDBUtil.dateQuote(null));
	}
}
