/*
 * Checks that CmsHelper.decrypt rejects an enveloped-data message addressed to more than one
 * recipient. The envelope is built in memory with Bouncy Castle for two fresh self-signed
 * certificates, so no keystore is involved.
 */
package es.zensavia.transport.updater.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.junit.Test;

public class CmsHelperTest {

	@Test
	@SuppressWarnings("deprecation")
	public void decryptRefusesAnEnvelopeForTwoRecipients() throws Exception {
		final CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
		generator.addKeyTransRecipient(TestKeys.selfSigned(TestKeys.keyPair(), "one"));
		generator.addKeyTransRecipient(TestKeys.selfSigned(TestKeys.keyPair(), "two"));
		// The three bytes are encrypted with AES-128-CBC by the "BC" provider, which TestKeys
		// registers in its static block.
		final byte[] envelope = generator.generate(new CMSProcessableByteArray(new byte[] {1, 2, 3}),
				CMSEnvelopedDataGenerator.AES128_CBC, "BC").getEncoded();
		try {
			CmsHelper.decrypt(new ByteArrayInputStream(envelope), new ByteArrayOutputStream());
			fail();
		} catch (final IllegalArgumentException x) {
			// refused by the recipient count, before any key is looked for
			assertNull(x.getCause());
		}
	}
}
