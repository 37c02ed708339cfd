package com.dravavik.util.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.sql.page.NoPageException;
import com.dravavik.util.sql.page.Page;
import com.dravavik.util.sql.page.QueryPager;
import com.dravavik.util.sql.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * URLConnectionSource, ConnectionPool, Transaction and QueryPager on the H2 database, and
 * InowDBUtil's connection from the driver the configured context names db.driver.
 */
class ConnectionPoolTest {

	static final String URL = "jdbc:h2:mem:inow;MODE=Oracle;NON_KEYWORDS=KEY,VALUE;DB_CLOSE_DELAY=-1;"
		+ "INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

	/** The context callers have: java:comp/env/db (the configuration) is its db.driver. */
	static Context context() {
		return Context.getDefaultContext();
	}

	@Test
	void transactionAndPagerThroughInowDBUtil() throws Exception {
		Context cxt = context();
		Connection conn = InowDBUtil.getConnection(cxt);
		conn.setAutoCommit(false);
		Transaction t = new Transaction(conn);
		t.getStatement().executeUpdate("create table PAGED (N number(4))");
		PreparedStatement ps = t.getConnection().prepareStatement("insert into PAGED values (?)");
		for (int i = 1; i <= 25; i++) { ps.setInt(1, i); ps.executeUpdate(); }
		t.complete();
		// a failing statement comes back as the driver's SQLException through the logging proxy
		assertThrows(SQLException.class, () -> t.getConnection().createStatement().executeQuery("select NOPE from PAGED"));
		conn.close();

		QueryPager pager = new QueryPager((ConnectionPool) cxt.getDriver("db.driver"), "select N from PAGED order by N");
		assertEquals(25, pager.getSize());
		int[] starts = {1, 11, 21};
		int[] sizes = {10, 10, 5};
		for (int p = 0; p < 3; p++) {
			Page page = pager.getPage(starts[p], 10);
			assertEquals(sizes[p], page.size());
			assertEquals(starts[p], page.getInt(starts[p], "N"));
		}
		assertThrows(NoPageException.class, () -> pager.getPage(26, 10));
	}

	/** The reaper opens minConnections, a full "fail" pool refuses, a stale lease is taken back. */
	@Test
	void reaperAndFullPool() throws Exception {
		Context cxt = context();
		URLConnectionSource src = new URLConnectionSource();
		src.setURL(URL);
		src.setUser("sa");
		src.setClearPassword("");
		ConnectionPool pool = new ConnectionPool();
		pool.setSource(src);
		pool.setMinConnections("1");
		pool.setLockBehavior("fail");
		pool.setTimeout("300");
		pool.setReapDelay("100");

		Connection first = lease(pool, cxt);
		assertThrows(SQLException.class, () -> pool.getConnection(cxt));
		Connection second = lease(pool, cxt);
		assertThrows(SQLException.class, () -> first.createStatement());
		assertTrue(second.createStatement().executeQuery("select 1 from dual").next());
		pool.cleanup();
	}

	static Connection lease(ConnectionPool pool, Context cxt) throws Exception {
		for (int i = 0; i < 60; i++) {
			try { return pool.getConnection(cxt); }
			catch (SQLException e) { Thread.sleep(50); }
		}
		return fail("no connection from the pool");
	}
}
