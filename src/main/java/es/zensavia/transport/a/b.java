/*
 * Holds one shared instance that opens the keystore through e.a() and returns the private key of
 * the first key entry, unlocked with the same password that e.password() gives.
 */
package es.zensavia.transport.a;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.util.Collections;

/**
 * The private key of this installation's keystore (see {@link e}), opened with the same password.
 */
public final class b {

	private static final b INSTANCE = new b();

	public static b a() {
		return INSTANCE;
	}

	/**
	 * Aliases are scanned in the keystore's own order, so with several key entries the first one
	 * met wins, and with none the KeyStoreException below is thrown.
	 */
	public PrivateKey e() throws GeneralSecurityException {
		final KeyStore store = es.zensavia.transport.a.e.a();
		for (final String alias : Collections.list(store.aliases())) {
			if (store.isKeyEntry(alias)) {
				return (PrivateKey) store.getKey(alias, es.zensavia.transport.a.e.password());
			}
		}
		throw new KeyStoreException("the keystore holds no key entry");
	}
}
