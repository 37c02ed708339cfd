/*
 * Before all tests, the JDK's keytool makes server and client key pairs in PKCS12 stores, plus one
 * trust store holding each certificate. It then starts two HttpsServer instances on free loopback
 * ports, one of them demanding a client certificate. Each test builds a SecuritySetup, lets it
 * configure an HttpsURLConnection and reads the status code. Success shows as 200; failure shows
 * as the exception thrown by the handshake or the configuration. Both servers stop after all
 * tests.
 */
package com.dravavik.util.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

/**
 * SecuritySetup against a local HTTPS server with a self-signed certificate.
 */
class SecuritySetupTest {
	@TempDir
	static File dir;
	static HttpsServer plain, clientAuth;
	static final String PASS = "changeit";

	/**
	 * The combined output is drained so the process cannot block on a full pipe, and a non-zero
	 * exit fails the setup.
	 */
	static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = System.getProperty("java.home") + "/bin/keytool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	static KeyStore load(String name) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(new File(dir, name)), PASS.toCharArray());
		return ks;
	}

	/**
	 * The server presents server.p12 and trusts the client certificate through clienttrust.p12.
	 * needClientAuth decides whether a handshake without a client key fails. Port 0 lets the
	 * system pick a free port.
	 */
	static HttpsServer start(boolean needClientAuth) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(load("server.p12"), PASS.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
		tmf.init(load("clienttrust.p12"));
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			public void configure(HttpsParameters params) {
				SSLParameters p = getSSLContext().getDefaultSSLParameters();
				p.setNeedClientAuth(needClientAuth);
				params.setSSLParameters(p);
			}
		});
		// The declared length of 2 matches the two bytes of "ok".
		s.createContext("/", x -> {
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("ok".getBytes());
			x.close();
		});
		s.start();
		return s;
	}

	@BeforeAll
	static void stores() throws Exception {
		// All stores share PASS; the validity of two days is enough for a test run.
		String[] common = { "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS, "-keyalg", "RSA", "-validity", "2" };
		keytool(concat(new String[] { "-genkeypair", "-alias", "server", "-keystore", "server.p12", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1" }, common));
		keytool(concat(new String[] { "-genkeypair", "-alias", "client", "-keystore", "client.p12", "-dname", "CN=client" }, common));
		keytool("-exportcert", "-alias", "server", "-keystore", "server.p12", "-storepass", PASS, "-file", "server.cer");
		keytool("-exportcert", "-alias", "client", "-keystore", "client.p12", "-storepass", PASS, "-file", "client.cer");
		// trust.p12 lets the client trust the server; clienttrust.p12 lets the server trust the
		// client.
		keytool("-importcert", "-noprompt", "-alias", "server", "-file", "server.cer", "-keystore", "trust.p12", "-storetype", "PKCS12", "-storepass", PASS);
		keytool("-importcert", "-noprompt", "-alias", "client", "-file", "client.cer", "-keystore", "clienttrust.p12", "-storetype", "PKCS12", "-storepass", PASS);
		plain = start(false);
		clientAuth = start(true);
	}

	static String[] concat(String[] a, String[] b) {
		String[] r = new String[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@AfterAll
	static void stop() {
		plain.stop(0);
		clientAuth.stop(0);
	}

	static int get(HttpsServer s, SecuritySetup setup) throws Exception {
		// localhost matches the certificate's name; the port is the one the running server got.
		URL url = new URL("https://localhost:" + s.getAddress().getPort() + "/");
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		setup.configureHttps(conn);
		return conn.getResponseCode();
	}

	static SecuritySetup fileTrust() {
		SecuritySetup s = new SecuritySetup();
		s.setTrustManagement(SecuritySetup.MANAGE_FILE);
		s.setTrustStore(new File(dir, "trust.p12").getPath());
		s.setTrustStoreFormat("PKCS12");
		s.setTrustStorePass(PASS);
		return s;
	}

	@Test
	void trustModes() throws Exception {
		assertEquals(200, get(plain, fileTrust()));
		// A default SecuritySetup does not accept the self-signed server certificate, while
		// MANAGE_ALLOW_ALL does.
		assertThrows(SSLException.class, () -> get(plain, new SecuritySetup()));
		SecuritySetup all = new SecuritySetup();
		all.setTrustManagement(SecuritySetup.MANAGE_ALLOW_ALL);
		assertEquals(200, get(plain, all));
	}

	@Test
	void clientKeys() throws Exception {
		SecuritySetup s = fileTrust();
		s.setKeyManagement(SecuritySetup.MANAGE_FILE);
		s.setKeyStore(new File(dir, "client.p12").getPath());
		s.setKeyStoreFormat("PKCS12");
		s.setKeyStorePass(PASS);
		assertEquals(200, get(clientAuth, s));
		SecuritySetup none = fileTrust();
		none.setKeyManagement(SecuritySetup.MANAGE_NO_KEYS);
		// IOException is asserted, which also covers SSLException.
		assertThrows(java.io.IOException.class, () -> get(clientAuth, none));
		SecuritySetup missing = fileTrust();
		missing.setKeyManagement(SecuritySetup.MANAGE_FILE);
		missing.setKeyStore(new File(dir, "nope.p12").getPath());
		missing.setKeyStoreFormat("PKCS12");
		missing.setKeyStorePass(PASS);
		// A key store path that does not exist yields ConfigurationException when the connection
		// is configured.
		assertThrows(ConfigurationException.class, () -> get(clientAuth, missing));
	}
}
