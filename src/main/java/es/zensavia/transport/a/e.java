/*
 * Loads the keystore that the javax.net.ssl system properties describe. The path property is
 * required, and the type falls back to the platform default. The password property may be absent;
 * it is read both to load the store and, through password(), by callers that unlock its keys.
 */
package es.zensavia.transport.a;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * This installation's keystore, named by the standard javax.net.ssl.keyStore,
 * javax.net.ssl.keyStoreType and javax.net.ssl.keyStorePassword system properties.
 */
public final class e {

	/**
	 * Returns null when the property is unset, and callers pass that null straight on to load or
	 * getKey.
	 */
	static char[] password() {
		final String password = System.getProperty("javax.net.ssl.keyStorePassword");
		return password == null ? null : password.toCharArray();
	}

	public static KeyStore a() throws KeyStoreException, CertificateException {
		final String path = System.getProperty("javax.net.ssl.keyStore");
		if (path == null) {
			throw new KeyStoreException("javax.net.ssl.keyStore is not set");
		}
		final KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
		try (InputStream in = new FileInputStream(path)) {
			store.load(in, password());
		} catch (final IOException | NoSuchAlgorithmException x) {
			throw new KeyStoreException(x);
		}
		return store;
	}
}
