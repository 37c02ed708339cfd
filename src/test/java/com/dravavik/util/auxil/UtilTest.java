/*
 * Checks Util.replace as a literal substring replacement and the character filters behind
 * TranslatingReader: property substitution that leaves unknown placeholders alone, and word
 * wrapping at a width. It also spot-checks Distance, ID.Type and HexInputStream.
 */
package com.dravavik.util.auxil;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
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
		// The pattern ".*" is matched literally, not as a regular expression.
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
		// "the quick brown" is 15 characters; adding " fox" would reach 19, past 16, so the space
		// before fox becomes the newline.
		assertEquals("the quick brown\nfox jumps",
				read(new TranslatingReader(new StringReader("the quick brown fox jumps"), new LineWrapFilter(16))));
		// A lone "$" not followed by "{" is copied as is, and the "${name}" right after it is
		// still replaced.
		assertEquals("$Ann", read(new TranslatingReader(new StringReader("$${name}"), new ReplaceFilter(p, false))));
		assertEquals("hello", read(new TranslatingReader(new StringReader("hello"), new LineWrapFilter(16))));
		assertEquals("aaaa\nbb", read(new TranslatingReader(new StringReader("aaaa bb"), new LineWrapFilter(6))));
	}

	@Test
	void measuresIdsAndHex() throws Exception {
		assertEquals(1.0, new Distance(9460528404880000.0, Distance.M).convert(Distance.LY), 1e-9);
		assertEquals(Distance.KM, Distance.getUnitsForCountry("AUS"));
		assertEquals('P', ID.Type.valueOf("store").getPrefix());
		assertEquals("item", ID.Type.ITEM.toString());
		HexInputStream hex = new HexInputStream(new ByteArrayInputStream("41424344".getBytes("US-ASCII")));
		// A zero-length read returns 0 rather than -1 while data remains.
		assertEquals(0, hex.read(new byte[1], 0, 0));
		assertEquals(1, hex.skip(1));
		assertEquals('B', hex.read());
	}

	private static String read(Reader r) throws Exception {
		StringWriter w = new StringWriter();
		for (int c; (c = r.read()) != -1;) {
			w.write(c);
		}
		return w.toString();
	}
}
