package com.dravavik.util.time;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.Transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * StoreHours saved to and read from STORE_HOURS on H2 through the context's "db" driver.
 */
class StoreHoursTest {

	private static StoreHours read(ID id, Context cxt) throws Exception {
		Connection conn = InowDBUtil.getConnection(cxt);
		try {
			return StoreHours.retrieve(id, cxt, new Transaction(conn));
		} finally {
			conn.close();
		}
	}

	@Test
	void saveReadAndOpenNow() throws Exception {
		Context cxt = Context.getDefaultContext(null);
		ID id = new ID("store-42");
		// zones where it is now about noon and about 20:00 on the same local day
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone noon = TimeZone.getTimeZone("GMT" + (12 - hour < 0 ? "-" : "+") + Math.abs(12 - hour));
		TimeZone evening = TimeZone.getTimeZone("GMT" + (20 - hour < 0 ? "-" : "+") + Math.abs(20 - hour));
		int today = Calendar.getInstance(noon).get(Calendar.DAY_OF_WEEK);

		StoreHours hours = new StoreHours(id);
		hours.addOpen(today, "09:00", "17:00");
		hours.addOpen(today % 7 + 1, "10:00", "14:00");
		hours.update(cxt);

		StoreHours back = read(id, cxt);
		assertEquals("[09:00-17:00]", back.times(today).toString());
		assertEquals("[10:00-14:00]", back.times(today % 7 + 1).toString());
		assertTrue(back.times((today + 1) % 7 + 1).isEmpty());
		assertTrue(back.isOpenNow(noon));
		assertFalse(back.isOpenNow(evening));

		// hours with seconds don't fit the columns: the update fails and the stored hours stay
		StoreHours seconds = new StoreHours(id);
		seconds.addOpen(today, "09:00:00", "17:00:00");
		assertThrows(SQLException.class, () -> seconds.update(cxt));
		assertEquals("[09:00-17:00]", read(id, cxt).times(today).toString());

		back.delete(cxt);
		assertNull(read(id, cxt));
	}
}
