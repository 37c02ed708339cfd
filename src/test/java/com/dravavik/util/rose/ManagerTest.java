package com.dravavik.util.rose;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.sql.DataRuntimeException;
import com.dravavik.util.user.PostalAddress;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * rose address rules: in memory and from the rule tables of rose.sql.
 */
class ManagerTest {

	private static PostalAddress apply(Manager mgr, PostalAddress in) {
		PostalAddress out = (PostalAddress) in.clone();
		mgr.applyRules(in, out);
		return out;
	}

	/** Conditions on one field are ORed, runs of different fields ANDed; actions run in order. */
	@Test
	void conditionGroupsAndActions() throws Exception {
		Manager mgr = new Manager();
		Rule rule = new Rule("USA or CAN, postal 8...");
		rule.addCondition(new ConditionEquals(PostalAddress.class, "country", "USA", null));
		rule.addCondition(new ConditionEquals(PostalAddress.class, "country", "CAN", null));
		rule.addCondition(new ConditionMatches(PostalAddress.class, "postalCode", "8.*", null));
		rule.addAction(new ActionReplace(PostalAddress.class, "street", "street", " BOULEVARD", " BLVD"));
		rule.addAction(new ActionSet(PostalAddress.class, null, "city", "Springfield", null));
		mgr.addRule(rule);

		PostalAddress out = apply(mgr, new PostalAddress("1 King Boulevard", "Denver", "CO", "CAN", "80202"));
		assertEquals("1 King BLVD", out.getStreet());
		assertEquals("Springfield", out.getCity());
		assertEquals("Denver", apply(mgr, new PostalAddress("1 King Boulevard", "Denver", "CO", "USA", "10001")).getCity());
		assertEquals("Denver", apply(mgr, new PostalAddress("1 King Boulevard", "Denver", "CO", "MEX", "80202")).getCity());
		// a field set to null matches no pattern and is left as it is
		PostalAddress noCode = new PostalAddress("1 King Boulevard", "Denver", "CO", "CAN", "80202");
		noCode.setPostalCode(null);
		assertEquals("Denver", apply(mgr, noCode).getCity());
		PostalAddress noStreet = new PostalAddress("1 King Boulevard", "Denver", "CO", "CAN", "80202");
		noStreet.setStreet(null);
		assertEquals("Springfield", apply(mgr, noStreet).getCity());
	}

	@Test
	void splitFillsFieldsInOrder() throws Exception {
		ActionSplit split = new ActionSplit(PostalAddress.class, "street", "street", " et ", "street,intersection");
		PostalAddress a = new PostalAddress("bob et tom et scott", "Toronto", "ON", "CAN", "M3T 1C1");
		split.execute(a);
		assertEquals("bob", a.getStreet());
		assertEquals("tom", a.getIntersection());
		PostalAddress b = new PostalAddress("121 Yonge street", "Toronto", "ON", "CAN", "M3T 1C1");
		split.execute(b);
		assertEquals("121 Yonge street", b.getStreet());
	}

	/** A rule with an empty condition (no value1) on the field is filtered and sorted, not a failure. */
	@Test
	void filterAndSortWithEmptyCondition() throws Exception {
		Manager mgr = new Manager();
		Rule denver = new Rule("Denver or no city");
		denver.addCondition(new ConditionEquals(PostalAddress.class, "city", "Denver", null));
		denver.addCondition(new ConditionEmpty(PostalAddress.class, "city", null, null));
		Rule empty = new Rule("no city");
		empty.addCondition(new ConditionEmpty(PostalAddress.class, "city", null, null));
		Rule any = new Rule("any");
		mgr.addRule(denver);
		mgr.addRule(empty);
		mgr.addRule(any);

		List found = mgr.getRules("city", "denver");
		assertEquals(2, found.size());
		assertSame(denver, found.get(0));
		assertSame(any, found.get(1));
		List sorted = mgr.sort(mgr.getRules(), "city");
		assertEquals(3, sorted.size());
		assertSame(denver, sorted.get(2));
	}

	/** The rule tables of rose.sql (sample rules), loaded, applied, saved and read back. */
	@Test
	void rulesFromDatabase() throws Exception {
		Connection conn = DriverManager.getConnection(
				"jdbc:h2:mem:rose;MODE=MySQL;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:rose.sql'");
		Manager mgr = new Manager("norm", conn, PostalAddress.class, PostalAddress.class);
		assertEquals(2, mgr.getRules().size());
		PostalAddress out = apply(mgr, new PostalAddress("", "", "", "BEL", "L1000"));
		assertEquals("LUX", out.getCountry());
		assertEquals("1000", out.getPostalCode());
		assertEquals("Luxembourg", out.getCity());

		String before = mgr.toString();
		mgr.saveRules();
		assertEquals(before, new Manager("norm", conn, PostalAddress.class, PostalAddress.class).toString());

		// a failure says so: tables that aren't there, a name too long for its column
		assertThrows(DataRuntimeException.class, () -> new Manager("none", conn, PostalAddress.class, PostalAddress.class));
		mgr.addRule(new Rule(new String(new char[300]).replace('\0', 'x')));
		assertThrows(DataRuntimeException.class, () -> mgr.saveRules());
		conn.close();
	}
}
