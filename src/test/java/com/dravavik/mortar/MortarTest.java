/*
 * Exercises the key-value drivers against two in-process KeyValueServer instances started on free
 * ports before each test and stopped after it. A save sends request type 1 with DS_DATA and reads
 * back DS_KEY; a fetch sends type 2 with that key, and DS_RETURN_TYPE "0" marks success. The
 * balancer tests save through CKVBalancer, then ask server B directly where the data landed, which
 * is how failover, round-robin and serialized state are observed. The last test builds the same
 * balancer from string properties and references through DriverManager.
 */
package com.dravavik.mortar;

import static org.junit.jupiter.api.Assertions.*;

import com.dravavik.standin.KeyValueServer;
import com.dravavik.util.auxil.ObjectConverter;
import com.dravavik.util.sql.ProxPropertyDriver;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * NV drivers, CKVBalancer, LMDriver and DriverSpec against in-process stand-in servers.
 */
class MortarTest {

	KeyValueServer a, b;
	int portA, portB;

	@BeforeEach
	void start() throws Exception {
		a = new KeyValueServer();
		// Port 0 lets the server pick a free port; start returns the one it bound, which the
		// drivers then use.
		portA = a.start(0);
		b = new KeyValueServer();
		portB = b.start(0);
	}

	@AfterEach
	void stop() throws Exception {
		a.stop();
		b.stop();
	}

	static CxtNVDriver driver(int port) {
		CxtNVDriver d = new CxtNVDriver();
		d.setHost("127.0.0.1");
		d.setPort(port);
		d.setTimeout(2000);
		return d;
	}

	static Map save(String data) {
		Map m = new HashMap();
		m.put("DS_REQUEST_TYPE", "1");
		m.put("DS_DATA", data);
		return m;
	}

	/** Saves through the balancer; returns the port of the server that kept the data. */
	int savedOn(CKVBalancer bal) throws Exception {
		String key = (String) bal.chat(save("x"), new Properties()).get("DS_KEY");
		Map q = new HashMap();
		q.put("DS_REQUEST_TYPE", "2");
		q.put("DS_KEY", key);
		// Only B is asked: a key B cannot find is taken to be on A, so this helper holds only with
		// exactly these two servers.
		return "0".equals(driver(portB).chat(q, new Properties()).get("DS_RETURN_TYPE")) ? portB : portA;
	}

	static CKVBalancer balancer(String alg, Object[] drivers) {
		CKVBalancer bal = new CKVBalancer();
		bal.setAlgorithm(alg);
		bal.setInitialWait("1");
		bal.setDrivers(drivers);
		return bal;
	}

	@Test
	void nvRoundTripKeepsSpacesEmptyValuesAndCountsBytes() throws Exception {
		Map m = new HashMap();
		m.put("K", "\u00e9");
		// The 16-digit header counts bytes, not characters: " -REC- K -FLD- " is 15 bytes and the
		// accented e takes two in UTF-8, giving 17.
		assertEquals("0000000000000017 -REC- K -FLD- \u00e9", NVConverter.formatOutput(m, "UTF-8"));

		NVDriver d = new NVDriver();
		d.setHost("127.0.0.1");
		d.setPort(portA);
		d.setEncoding("UTF-8");
		String[] values = { "  two  spaces \u00e9 ", "" };
		for (int i = 0; i < values.length; i++) {
			Map saved = d.chat(save(values[i]));
			assertEquals("0", saved.get("DS_RETURN_TYPE"));
			Map q = new HashMap();
			q.put("DS_REQUEST_TYPE", "2");
			q.put("DS_KEY", saved.get("DS_KEY"));
			assertEquals(values[i], d.chat(q).get("DS_DATA"));
		}
	}

	@Test
	void failoverSkipsAFailedDriverForTheInactivePeriod() throws Exception {
		CKVBalancer bal = balancer("failover", new Object[] { driver(portA), driver(portB) });
		assertEquals(portA, savedOn(bal));
		a.stop();
		assertEquals(portB, savedOn(bal));
		a = new KeyValueServer();
		// A restarts on its old port, yet the next save still goes to B because A is still inside
		// its wait after failing.
		a.start(portA);
		assertEquals(portB, savedOn(bal));
		// The test takes 1100 ms to outlast the wait set to "1" in balancer(), after which A is
		// tried first again and keeps the save.
		Thread.sleep(1100);
		assertEquals(portA, savedOn(bal));
		b.stop();
		a.stop();
		try {
			bal.chat(save("x"), new Properties());
			fail("no server is up");
		} catch (ChatException e) {
		}
	}

	@Test
	void roundRobinAlternates() throws Exception {
		CKVBalancer bal = balancer("round-robin", new Object[] { driver(portA), driver(portB) });
		assertEquals(portA, savedOn(bal));
		assertEquals(portB, savedOn(bal));
		assertEquals(portA, savedOn(bal));
		// a serialized balancer keeps its algorithm's state and goes on with the next driver
		bal = (CKVBalancer) ObjectConverter.unserialize(ObjectConverter.serialize(bal));
		assertEquals(portB, savedOn(bal));
	}

	@Test
	void dataExceptionStopsTheSearch() throws Exception {
		KeyValueServer lmOnly = new KeyValueServer(new String[] { "LM" });
		LMDriver lm = new LMDriver();
		lm.setHost("127.0.0.1");
		lm.setPort(lmOnly.start(0));
		CKVBalancer bal = balancer("failover", new Object[] { lm, driver(portB) });
		try {
			// The LM-only server refuses the save with a DataException of code -1; failover passes
			// it straight up instead of trying B.
			bal.chat(save("x"), new Properties());
			fail("the second driver was asked");
		} catch (DataException e) {
			assertEquals(-1, e.getCode());
		} finally {
			lmOnly.stop();
		}
	}

	@Test
	void lmDriverIsRefused() throws Exception {
		LMDriver lm = new LMDriver();
		lm.setHost("127.0.0.1");
		lm.setPort(portA);
		Map m = new HashMap();
		m.put("LM_REQUEST_TYPE", "1");
		try {
			// A default KeyValueServer answers a licence request with a refusal, which the driver
			// raises as DataException.
			lm.chat(m, new Properties());
			fail("granted");
		} catch (DataException e) {
			assertTrue(e.getMessage().contains("licence refused"), e.getMessage());
		}
	}

	@Test
	void driverSpecSetsPropertiesReferencesAndLists() throws Exception {
		DriverSpec bal = new DriverSpec(CKVBalancer.class.getName(), true);
		bal.setProperty("algorithm", "round-robin");
		bal.setProperty("initialWait", "1");
		int[] ports = { portA, portB };
		for (int i = 0; i < ports.length; i++) {
			DriverSpec d = new DriverSpec(CxtNVDriver.class.getName(), true);
			d.setProperty("host", "127.0.0.1");
			d.setProperty("port", String.valueOf(ports[i]));
			bal.addReference("drivers", d);
		}
		DriverSpec prox = new DriverSpec(ProxPropertyDriver.class.getName(), true);
		prox.setReference("connection", bal);

		DriverManager dm = DriverManager.getInstance();
		ProxPropertyDriver p = (ProxPropertyDriver) dm.getDriver(prox);
		// DriverManager hands back the same instance for the same spec, so the driver tree is
		// built once.
		assertSame(p, dm.getDriver(prox));
		// The connection reference arrives as the live CKVBalancer with its two drivers in
		// addReference order, so round-robin starts on A.
		CKVBalancer c = (CKVBalancer) p.getJdbcProperties().get("connection");
		assertEquals(portA, savedOn(c));
		assertEquals(portB, savedOn(c));
	}
}
