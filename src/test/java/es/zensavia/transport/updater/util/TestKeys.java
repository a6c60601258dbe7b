/*
 * Generates throwaway 2048-bit RSA key pairs and one-hour, self-signed X.509 version 1
 * certificates for the tests. Both helpers rely on the Bouncy Castle provider being registered
 * once when the class loads.
 */
package es.zensavia.transport.updater.util;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V1CertificateGenerator;

/** Makes the key pairs and self-signed certificates that the tests need; none is committed. */
final class TestKeys {

	static {
		// Registering here makes "BC" available to any test that uses these helpers, including CMS
		// generation that names the provider.
		Security.addProvider(new BouncyCastleProvider());
	}

	static KeyPair keyPair() throws GeneralSecurityException {
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	@SuppressWarnings("deprecation")
	static X509Certificate selfSigned(final KeyPair pair, final String commonName) throws GeneralSecurityException {
		final X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
		// Issuer and subject are the same name, and signing with the pair's own private key below
		// completes the self-signed certificate.
		final X500Principal name = new X500Principal("CN=" + commonName);
		final long now = System.currentTimeMillis();
		// The current millisecond time becomes the serial number, so two certificates made in the
		// same millisecond share one.
		generator.setSerialNumber(BigInteger.valueOf(now));
		generator.setIssuerDN(name);
		generator.setSubjectDN(name);
		// Validity runs from a minute back to an hour ahead: made at time t, the certificate is
		// valid from t-60000 ms to t+3600000 ms.
		generator.setNotBefore(new Date(now - 60000L));
		generator.setNotAfter(new Date(now + 3600000L));
		generator.setPublicKey(pair.getPublic());
		generator.setSignatureAlgorithm("SHA256WithRSAEncryption");
		return generator.generate(pair.getPrivate(), "BC");
	}
}
