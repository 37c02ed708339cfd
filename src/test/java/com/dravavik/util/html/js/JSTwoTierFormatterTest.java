/*
 * Inserts ADDRESS rows tagged with a TYPE per test and checks the JavaScript that
 * JSTwoTierFormatter.formatData emits: a t0 array of states, each with a t1 array of cities opened
 * by the "- City -" option. The TYPE doubles as the filter passed through setTierWhere, so tests
 * sharing the database see only their own rows. Rows come out in STATEPROV, CITY order, which is
 * why IL precedes MO although MO was inserted first.
 */
package com.dravavik.util.html.js;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.sql.InowDBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * JSTwoTierFormatter: states and their cities from the ADDRESS table of the H2 database,
 * reached through the JNDI configuration (db).
 */
class JSTwoTierFormatterTest {

	/**
	 * Text and value come from the same column in each tier, so every optionObjINUTL pair repeats
	 * its name.
	 */
	private static JSTwoTierFormatter formatter(String type) {
		JSTwoTierFormatter f = new JSTwoTierFormatter();
		f.setOptionDefaultTierOneActive(true);
		f.setOptionDefaultTierOneText("- City -");
		f.setOptionDefaultTierOneValue("");
		f.setTierZeroColnameText("STATEPROV");
		f.setTierZeroColnameValue("STATEPROV");
		f.setTierOneColnameText("CITY");
		f.setTierOneColnameValue("CITY");
		f.setTierTable("ADDRESS");
		f.setTierWhere(" and TYPE = '" + type + "'");
		f.setTierOrderBy("STATEPROV, CITY");
		return f;
	}

	/** ADDRESS rows of the type, from pairs of state and city. */
	private static void insert(Context cxt, String type, String[] rows) throws Exception {
		Connection conn = InowDBUtil.getConnection(cxt);
		PreparedStatement ps = conn.prepareStatement(
				"insert into ADDRESS (STATEPROV, CITY, TYPE, OWNER) values (?, ?, ?, ?)");
		// rows holds state, city pairs, so the loop steps by two; OWNER is the type plus the
		// pair's start index, e.g. "twotier0" and "twotier2", so each row in a call gets its own
		// owner.
		for (int i = 0; i < rows.length; i += 2) {
			ps.setString(1, rows[i]);
			ps.setString(2, rows[i + 1]);
			ps.setString(3, type);
			ps.setString(4, type + i);
			ps.executeUpdate();
		}
		conn.close();
	}

	@Test
	void twoTiersFromTheDatabase() throws Exception {
		Context cxt = Context.getDefaultContext();
		insert(cxt, "twotier", new String[] {"MO", "Springfield", "IL", "Springfield", "IL", "Chicago", "MO", "St. Louis"});

		assertEquals("this.t0 = new Array();\n"
				+ "this.t0[0] = new optionObjINUTL('IL','IL');\n"
				+ "this.t0[0].t1 = new Array(new optionObjINUTL('- City -',''),new optionObjINUTL('Chicago','Chicago'),"
				+ "new optionObjINUTL('Springfield','Springfield'));\n"
				+ "this.t0[1] = new optionObjINUTL('MO','MO');\n"
				+ "this.t0[1].t1 = new Array(new optionObjINUTL('- City -',''),new optionObjINUTL('Springfield','Springfield'),"
				+ "new optionObjINUTL('St. Louis','St. Louis'));\n",
				formatter("twotier").formatData(cxt).toString());

		// begin options take the first indexes; no rows close no group
		JSTwoTierFormatter f = formatter("none");
		// A begin entry holds tier-zero text and value, then tier-one text and value, so it yields
		// t0[0] with a single city option.
		Vector begin = new Vector();
		begin.add(new String[] {"- State -", "", "- City -", ""});
		f.setOptionAtBeginActive(true);
		f.setOptionAtBeginVec(begin);
		assertEquals("this.t0 = new Array();\n"
				+ "this.t0[0] = new optionObjINUTL('- State -','');\n"
				+ "this.t0[0].t1 = new Array(new optionObjINUTL('- City -',''));\n",
				f.formatData(cxt).toString());
	}

	@Test
	void emptyStatesGetAnEntryEachAndQuotesAreEscaped() throws Exception {
		Context cxt = Context.getDefaultContext();
		// The two empty states stay separate: each row gets its own t0 entry printed as 'null'.
		// The quote in O'Fallon is escaped with a backslash inside the JavaScript string.
		insert(cxt, "blanks", new String[] {"", "Ames", "", "Boone", "MO", "O'Fallon"});

		// an empty value is stored as NULL
		assertEquals("this.t0 = new Array();\n"
				+ "this.t0[0] = new optionObjINUTL('null','null');\n"
				+ "this.t0[0].t1 = new Array(new optionObjINUTL('- City -',''),new optionObjINUTL('Ames','Ames'));\n"
				+ "this.t0[1] = new optionObjINUTL('null','null');\n"
				+ "this.t0[1].t1 = new Array(new optionObjINUTL('- City -',''),new optionObjINUTL('Boone','Boone'));\n"
				+ "this.t0[2] = new optionObjINUTL('MO','MO');\n"
				+ "this.t0[2].t1 = new Array(new optionObjINUTL('- City -',''),"
				+ "new optionObjINUTL('O\\'Fallon','O\\'Fallon'));\n",
				formatter("blanks").formatData(cxt).toString());
	}
}
