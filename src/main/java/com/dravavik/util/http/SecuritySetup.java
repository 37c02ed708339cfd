package com.dravavik.util.http;

import com.dravavik.util.auxil.EncDec;
import com.dravavik.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * a JavaBean for managing trust to and from a secure connection.
 *
 * <p><em>keyManagement</em> selects how our own key is presented:
 * <ul>
 * <li>MANAGE_JVM_DEFAULT: the JVM's default key managers are used.
 * <li>MANAGE_INFONOW_DEFAULT: a PKCS12 key store is loaded from
 * <em>path</em>/<em>keyStore</em>/<em>name</em>, where path comes from
 * java:comp/env/system/security.cert.path (default /usr/local/ssl-certs), name
 * from java:comp/env/system/security.cert.name (default certificate.p12), and
 * keyStore, if not set, from java:comp/env/keyStore. The password is
 * <em>keyStorePass</em>, or else the decrypted value of
 * java:comp/env/encryptedKeyStorePass.
 * <li>MANAGE_FILE: <em>keyStore</em>, <em>keyStoreFormat</em> (a string
 * acceptable to {@link java.security.KeyStore#getInstance KeyStore.getInstance})
 * and <em>keyStorePass</em> name the key store.
 * <li>MANAGE_NO_KEYS: an {@link EmptyX509KeyManager} is used.
 * </ul>
 *
 * <p><em>trustManagement</em> selects how the remote side is trusted:
 * <ul>
 * <li>MANAGE_JVM_DEFAULT: the JVM's default trust managers are used.
 * <li>MANAGE_FILE: <em>trustStore</em>, <em>trustStoreFormat</em> and
 * <em>trustStorePass</em> name the trust store.
 * <li>MANAGE_ALLOW_ALL: any certificate and any host name are accepted.
 * </ul>
 *
 * so from the application, setup the client connection with
 * {@link #configureHttps configureHttps}.
 */
public class SecuritySetup implements Serializable {
	private static Logger log = new Logger("http.security");
	public static int MANAGE_JVM_DEFAULT = 0;
	public static int MANAGE_INFONOW_DEFAULT = 1;
	public static int MANAGE_FILE = 99;
	public static int MANAGE_ALLOW_ALL = -1;
	public static int MANAGE_NO_KEYS = -2;
	private int keyManagement = MANAGE_JVM_DEFAULT;
	private String keyStore = null;
	private String keyStoreFormat = null;
	private String keyStorePass = null;
	private int trustManagement = MANAGE_JVM_DEFAULT;
	private String trustStore = null;
	private String trustStoreFormat = null;
	private String trustStorePass = null;

	public int getKeyManagement() {
		return keyManagement;
	}

	public void setKeyManagement(int v) {
		keyManagement = v;
	}

	public String getKeyStore() {
		return keyStore;
	}

	public void setKeyStore(String v) {
		keyStore = v;
	}

	public String getKeyStoreFormat() {
		return keyStoreFormat;
	}

	public void setKeyStoreFormat(String v) {
		keyStoreFormat = v;
	}

	public String getKeyStorePass() {
		return keyStorePass;
	}

	public void setKeyStorePass(String v) {
		keyStorePass = v;
	}

	public int getTrustManagement() {
		return trustManagement;
	}

	public void setTrustManagement(int v) {
		trustManagement = v;
	}

	public String getTrustStore() {
		return trustStore;
	}

	public void setTrustStore(String v) {
		trustStore = v;
	}

	public String getTrustStoreFormat() {
		return trustStoreFormat;
	}

	public void setTrustStoreFormat(String v) {
		trustStoreFormat = v;
	}

	public String getTrustStorePass() {
		return trustStorePass;
	}

	public void setTrustStorePass(String v) {
		trustStorePass = v;
	}

	/**
	 * configure almost anything, depending on the *Management state and the
	 * store* data.
	 */
	public void configureHttps(HttpsURLConnection conn) throws ConfigurationException {
		KeyManager[] kma = createKeyManagers();
		TrustManager[] tma = createTrustManagers();
		if (trustManagement == MANAGE_ALLOW_ALL) {
			conn.setHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			});
		}
		try {
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(kma, tma, null);
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException("SSL not known?", ex);
		} catch (KeyManagementException ex) {
			throw new RuntimeException("key management not known?", ex);
		}
	}

	private KeyManager[] createKeyManagers() throws ConfigurationException {
		try {
			if (keyManagement == MANAGE_NO_KEYS) {
				X509KeyManager km = new EmptyX509KeyManager();
				return new KeyManager[] { km };
			} else if (keyManagement == MANAGE_INFONOW_DEFAULT) {
				String fn = formKeyFilename();
				String pass = formKeyPass();
				KeyStore ks = createKeyStore(fn, "PKCS12", pass);
				return createKeyManagers(ks, pass);
			} else if (keyManagement == MANAGE_FILE) {
				KeyStore ks = createKeyStore(getKeyStore(), getKeyStoreFormat(), getKeyStorePass());
				return createKeyManagers(ks, getKeyStorePass());
			}
		} catch (GeneralSecurityException ex) {
			throw new ConfigurationException("unable to configure key managers", ex);
		} catch (IOException ex) {
			throw new ConfigurationException("unable to configure key managers", ex);
		}
		return null;
	}

	private TrustManager[] createTrustManagers() throws ConfigurationException {
		try {
			if (trustManagement == MANAGE_ALLOW_ALL) {
				X509TrustManager tm = new GullibleX509TrustManager();
				return new TrustManager[] { tm };
			} else if (trustManagement == MANAGE_FILE) {
				KeyStore ks = createKeyStore(getTrustStore(), getTrustStoreFormat(), getTrustStorePass());
				return createTrustManagers(ks);
			}
		} catch (GeneralSecurityException ex) {
			throw new ConfigurationException("unable to configure trust managers", ex);
		} catch (IOException ex) {
			throw new ConfigurationException("unable to configure trust managers", ex);
		}
		return null;
	}

	private String formKeyFilename() throws ConfigurationException {
		String pref = lookupJNDI("system/security.cert.path");
		if (pref == null) {
			pref = "/usr/local/ssl-certs"; // default certificate directory
		}
		String name = lookupJNDI("system/security.cert.name");
		if (name == null) {
			name = "certificate.p12";
		}
		String cn = getKeyStore();
		if (cn == null) {
			cn = lookupJNDI("keyStore");
		}
		if (cn == null) {
			throw new ConfigurationException("no keystore location found");
		}
		return new StringBuffer(pref).append(File.separator).append(cn).append(File.separator).append(name).toString();
	}

	private String formKeyPass() throws ConfigurationException {
		String encr = getKeyStorePass();
		if (encr == null) {
			encr = EncDec.dec(lookupJNDI("encryptedKeyStorePass"));
		}
		if (encr == null) {
			throw new ConfigurationException("no keystore location found");
		}
		return encr;
	}

	private String lookupJNDI(String name) {
		try {
			return new InitialContext().lookup("java:comp/env/" + name).toString();
		} catch (NamingException ne) {
			return null;
		}
	}

	private KeyStore createKeyStore(String filename, String format, String pass) throws GeneralSecurityException, IOException {
		KeyStore ks = KeyStore.getInstance(format);
		FileInputStream in = new FileInputStream(filename);
		try {
			ks.load(in, pass == null ? null : pass.toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}

	private KeyManager[] createKeyManagers(KeyStore ks, String pass) throws GeneralSecurityException, IOException {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, pass.toCharArray());
		return kmf.getKeyManagers();
	}

	private TrustManager[] createTrustManagers(KeyStore ks) throws GeneralSecurityException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
		tmf.init(ks);
		return tmf.getTrustManagers();
	}
}
