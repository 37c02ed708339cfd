package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Util.replace and the replacing and wrapping filters.
 */
class UtilTest {

	@Test
	void replace() {
		assertEquals("What the heck is going on!", Util.replace("What the .* is going on!", ".*", "heck"));
		assertEquals("b", Util.replace(" b", " ", ""));
		assertEquals("", Util.replace("aaa", "a", ""));
		assertEquals("abc", Util.replace("abc", "x", ""));
	}

	@Test
	void filters() throws Exception {
		Properties p = new Properties();
		p.setProperty("name", "Ann");
		p.setProperty("town", "Springfield");
		assertEquals("Hi Ann, ${nope} from Springfield!",
				read(new TranslatingReader(new StringReader("Hi ${name}, ${nope} from ${town}!"), new ReplaceFilter(p, false))));
		assertEquals("the quick brown\nfox jumps",
				read(new TranslatingReader(new StringReader("the quick brown fox jumps"), new LineWrapFilter(16))));
	}

	private static String read(Reader r) throws Exception {
		StringWriter w = new StringWriter();
		for (int c; (c = r.read()) != -1;) {
			w.write(c);
		}
		return w.toString();
	}
}
