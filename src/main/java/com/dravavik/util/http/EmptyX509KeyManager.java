package com.dravavik.util.http;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * a key manager that has no keys: the connection presents no client
 * certificate. Used by {@link SecuritySetup} for MANAGE_NO_KEYS.
 */
public class EmptyX509KeyManager implements X509KeyManager {
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return null;
	}

	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		return null;
	}

	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return null;
	}

	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return null;
	}

	public X509Certificate[] getCertificateChain(String alias) {
		return null;
	}

	public PrivateKey getPrivateKey(String alias) {
		return null;
	}
}
