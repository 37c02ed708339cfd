/*
 * Builds an Environment from inline XML whose only driver is an in-memory H2 database, fills the
 * RESOURCE_BUNDLE table, and checks that InowResourceBundle picks the narrowest row matching
 * client, tool and locale, falling back to rows with no country or language. The same bundles are
 * serialized and read back to show they keep their values.
 */
package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.util.sql.InowDBUtil;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * InowResourceBundle from the RESOURCE_BUNDLE table.
 */
class InowResourceBundleTest {

	@Test
	void bundleFallsBackToBroaderLocales() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after conn.close() below, so the
		// bundle queries still see the inserted rows; KEY and VALUE are declared non-keywords so
		// they work as column names.
		String xml = "<env><driver class='com.dravavik.util.sql.URLConnectionSource' id='h2'>"
			+ "<attribute name='URL' value=\"jdbc:h2:mem:inow;MODE=Oracle;NON_KEYWORDS=KEY,VALUE;DB_CLOSE_DELAY=-1;"
			+ "INIT=RUNSCRIPT FROM 'classpath:schema.sql'\"/><attribute name='user' value='sa'/>"
			+ "<attribute name='clearPassword' value=''/></driver><property name='db.driver' value='h2'/></env>";
		Environment env = new Environment();
		env.load(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		Context cxt = new Context(null, env);
		cxt.setClientName("bundletest");
		cxt.setToolName("shop");

		Connection conn = InowDBUtil.getConnection(cxt);
		PreparedStatement ps = conn.prepareStatement("insert into RESOURCE_BUNDLE "
			+ "(KEY, VALUE, CLIENT, TOOL, COUNTRY, LANGUAGE, VARIANT) values (?, ?, 'bundletest', ?, ?, ?, null)");
		// Each row holds KEY, VALUE, TOOL, COUNTRY and LANGUAGE, bound to parameters 1 to 5 in
		// that order.
		String[][] rows = {
			{"greeting", "Hello", "shop", null, null}, {"colour", "colour", "shop", null, null},
			{"colour", "color", "shop", null, "en"}, {"greeting", "Howdy", "shop", "USA", "en"},
			{"greeting", "Hi other tool", "other", null, null}, {"farewell", null, "shop", null, null}};
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < 5; j++) {
				ps.setString(j + 1, rows[i][j]);
			}
			ps.executeUpdate();
		}
		conn.close();

		ResourceBundle us = InowResourceBundle.getBundle("RESOURCE_BUNDLE", cxt);
		assertEquals("Howdy", us.getString("greeting"));
		assertEquals("color", us.getString("colour"));
		// No French rows exist, so both keys fall back to the rows with null country and language.
		ResourceBundle fr = InowResourceBundle.getBundle("RESOURCE_BUNDLE", Locale.FRANCE, cxt);
		assertEquals("Hello", fr.getString("greeting"));
		assertEquals("colour", fr.getString("colour"));

		ResourceBundle back = (ResourceBundle) ObjectConverter.unserialize(ObjectConverter.serialize(us));
		assertEquals("Howdy", back.getString("greeting"));
		ResourceBundle root = InowResourceBundle.getBundle("RESOURCE_BUNDLE", (Locale) null, cxt);
		back = (ResourceBundle) ObjectConverter.unserialize(ObjectConverter.serialize(root));
		assertEquals("Hello", back.getString("greeting"));
	}
}
