package com.dravavik.util.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * a trust manager that trusts every certificate. Used by
 * {@link SecuritySetup} for MANAGE_ALLOW_ALL.
 */
public class GullibleX509TrustManager implements X509TrustManager {
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
