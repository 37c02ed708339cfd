package com.dravavik.util.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.mortar.ChatException;
import com.dravavik.mortar.CxtNVDriver;
import com.dravavik.mortar.DataException;
import com.dravavik.standin.KeyValueServer;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;
import com.dravavik.util.sql.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * ProxConnectionSource through a CxtNVDriver to the SQL proxy stand-in on H2.
 */
class ProxTest {

	@Test
	void proxStatementsOverTheStandIn() throws Exception {
		KeyValueServer server = new KeyValueServer(new String[] {"PX"});
		// A one-element array lets the anonymous class store a value; it holds the context of the
		// latest chat.
		final Properties[] sent = new Properties[1];
		CxtNVDriver nv = new CxtNVDriver() {
			// The override only captures cxt, then delegates, so the traffic itself is unchanged.
			public Map chat(Map send, Properties cxt) throws ChatException, DataException {
				sent[0] = cxt;
				return super.chat(send, cxt);
			}
		};
		nv.setHost("127.0.0.1");
		// start(0) lets the server pick a free port and returns it, and the driver is pointed at
		// that port.
		nv.setPort(server.start(0));
		nv.setTimeout(5000);
		try {
			ProxConnectionSource src = new ProxConnectionSource();
			src.setConnection(nv);
			Connection c = src.getConnection(Context.getDefaultContext());
			// The cast is needed for executeSequence, which Statement itself does not declare.
			ProxStatement st = (ProxStatement) c.createStatement();
			// The doubled quote inside the SQL literal stores one apostrophe, which is read back
			// below.
			st.executeUpdate("insert into HISTORY (ID, CODE, MESSAGE, EVENT_DATE) values ('px-1', 'A', 'it''s', 1)");
			PreparedStatement ps = c.prepareStatement("insert into HISTORY (ID, CODE, MESSAGE, EVENT_DATE) values (?, ?, ?, ?)");
			ps.setString(1, "px-1");
			ps.setString(2, "B");
			ps.setString(3, null);
			ps.setLong(4, 2);
			ps.executeUpdate();

			ps = c.prepareStatement("select CODE, MESSAGE, EVENT_DATE from HISTORY where ID = ? order by EVENT_DATE");
			ps.setString(1, "px-1");
			ResultSet rs = ps.executeQuery();
			// The result set reports the prepared statement that produced it, not a new one.
			assertSame(ps, rs.getStatement());
			assertTrue(rs.next());
			// The lower-case "message" finds the MESSAGE column, so the lookup is
			// case-insensitive.
			assertEquals("it's", rs.getString("message"));
			assertEquals(1L, rs.getLong(3));
			assertTrue(rs.next());
			assertEquals("B", rs.getString(1));
			assertNull(rs.getString("MESSAGE"));           // a null string goes in as NULL
			assertFalse(rs.next());

			// a batch is answered in groups, one per query
			st.addBatch("select CODE from HISTORY where ID = 'px-1' and CODE = 'B'");
			st.addBatch("select CODE, ID from HISTORY where ID = 'px-1' and CODE = 'A'");
			// Both queries' rows arrive in one result set, the first group first; after moving
			// into the second group, the metadata reports the second query's two columns.
			rs = st.executeSequence(1);
			assertTrue(rs.next());
			assertEquals("B", rs.getString("CODE"));
			assertTrue(rs.next());
			assertEquals("px-1", rs.getString("ID"));
			assertEquals(2, rs.getMetaData().getColumnCount());

			// time values go in as literals the database parses
			st.executeUpdate("create table PX_TIMES (TS timestamp, D date)");
			ps = c.prepareStatement("insert into PX_TIMES values (?, ?)");
			ps.setTimestamp(1, Timestamp.valueOf("2024-07-04 12:30:00"));
			ps.setDate(2, Date.valueOf("2024-07-05"), Calendar.getInstance());
			ps.executeUpdate();
			rs = st.executeQuery("select TS, D from PX_TIMES");
			assertTrue(rs.next());
			// startsWith allows for any fractional seconds the database appends when it renders
			// the value as a string.
			assertTrue(rs.getString("TS").startsWith("2024-07-04 12:30:00"));
			assertTrue(rs.getString("D").startsWith("2024-07-05"));

			// NOPE is not a column, so the query fails, and the test expects the server's parse
			// error to come back in the SQLException message.
			SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("select NOPE from HISTORY"));
			assertTrue(e.getMessage().contains("could not parse SQL"), e.getMessage());

			// a connection the pool opened goes out in the context of the caller that leases it
			ConnectionPool pool = new ConnectionPool();
			pool.setSource(src);
			pool.setMinConnections("1");
			// The pool's settings are passed as strings, and they are applied before it leases a
			// connection.
			pool.setLockBehavior("fail");
			pool.setReapDelay("100");
			// The Context gets its own session id, so it can be told apart from the default
			// context used to open src's connection.
			Context caller = new Context(null, Environment.getDefaultEnvironment());
			caller.setSessionId("S-CALLER-42");
			ConnectionPoolTest.lease(pool, caller).createStatement().executeQuery("select CODE from HISTORY");
			// The session id is read from the Properties of the last chat, the query on the leased
			// connection.
			assertEquals("S-CALLER-42", sent[0].getProperty("com.dravavik.session.id"));
			pool.cleanup();
		} finally {
			server.stop();
		}
	}
}
