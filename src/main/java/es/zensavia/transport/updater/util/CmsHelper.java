/*
 * Decrypts CMS enveloped data and checks CMS signed data against a single certificate held by a
 * lazily built single instance. The private constructor runs addProvider, obtains a key store and
 * loads the certificate into a field that verify later reads; decrypt is static and does not touch
 * that field. Each private static helper from addProvider to appendSignerId reaches its target
 * through a call site linked on first use: it asks the Linkage table for its own cell, builds the
 * site through the Gj bootstrap from an encoded operand, and then invokes the site's target
 * exactly. Failures inside decrypt and verify leave through rethrow, so checked exceptions escape
 * without being declared.
 */
package es.zensavia.transport.updater.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.KeyTransRecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmsHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmsHelper.class);

	/**
	 * Set once in the constructor and used by every verify call. It is non-null whenever an
	 * instance exists, because a failed load throws before the instance is cached.
	 */
	private X509Certificate certificate;

	/**
	 * The same provider object is given to addProvider at construction and to
	 * SignerInformation.verify, so verification uses this instance rather than one looked up by
	 * name.
	 */
	private BouncyCastleProvider provider = new BouncyCastleProvider();

	private static CmsHelper instance;

	/**
	 * The first call runs the constructor and its certificate loading, and later calls return the
	 * cached object. A constructor failure reaches the caller as IllegalStateException and leaves
	 * the field null, so the next call tries again.
	 */
	public static CmsHelper getInstance() {
		if (instance == null) {
			instance = new CmsHelper();
		}
		return instance;
	}

	/**
	 * Builds the instance ahead of time, so key store or certificate problems show up here instead
	 * of at the first verify.
	 */
	public static void init() {
		getInstance();
	}

	private CmsHelper() {
		// Runs before any certificate or key store step.
		addProvider(provider);
		try {
			// A CertificateException or KeyStoreException from the steps below is logged and
			// turned into IllegalStateException, so construction never finishes without a
			// certificate.
			certificateFactory(c$e.r(""));
			KeyStore store = es.zensavia.transport.a.e.a();
			certificate = (X509Certificate) loadCertificate(store, c$e.r(""));
		} catch (CertificateException x) {
			LOGGER.error(c$e.r(""), x);
			throw new IllegalStateException(x);
		} catch (KeyStoreException x) {
			LOGGER.error(c$e.r(""), x);
			throw new IllegalStateException(x);
		} 
		// The guard skips the debug call entirely when debug logging is off.
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(c$e.r(""), certificate);
		}
	}

	/**
	 * Streams one enveloped message from encrypted into decrypted. A wrong recipient count, a CMS
	 * failure or a provider failure becomes IllegalArgumentException, and any other failure, such
	 * as an IOException from the copy, is rethrown unchanged.
	 */
	public static void decrypt(final InputStream encrypted, final OutputStream decrypted) {
		try {
			try {
				// The parser reads the input as a stream, so the content is decrypted while it is
				// copied rather than loaded in full first.
				CMSEnvelopedDataParser parser = new CMSEnvelopedDataParser(new BufferedInputStream(encrypted));
				RecipientInformationStore recipients = parser.getRecipientInfos();
				// Zero or several recipients are refused before any decryption, with the count in
				// the message. A message addressed to two recipients fails here.
				if (recipients.size() != 1) {
					throw new IllegalArgumentException(recipientMessage(appendRecipientCount(new StringBuilder(c$e.r("")), recipients.size())));
				}
				Collection infos = recipients.getRecipients();
				Iterator it = infos.iterator();
				// After the size check the first element is the only one. A recipient that is not
				// of the key-transport type fails this cast with ClassCastException, which rethrow
				// passes on unchanged.
				KeyTransRecipientInformation recipient = (KeyTransRecipientInformation) it.next();
				CMSTypedStream stream = recipient.getContentStream(es.zensavia.transport.a.b.a().e(),
						c$e.r(""));
				// The decrypted stream is read to its end and written into the caller's stream,
				// which is not closed here.
				IOUtils.copy(stream.getContentStream(), decrypted);
				parser.close();
			} catch (CMSException x) {
				throw new IllegalArgumentException(x);
			} catch (NoSuchProviderException x) {
				throw new IllegalArgumentException(x);
			} 
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Checks one signed message against the stored certificate and writes its content into
	 * verified. It needs a fully constructed instance, because the key comes from the certificate
	 * field.
	 */
	public final void verify(final InputStream signed, final OutputStream verified) {
		try {
			try {
				// The whole signed structure is parsed from the stream before any check is made.
				CMSSignedData content = new CMSSignedData(signed);
				SignerInformationStore signers = content.getSignerInfos();
				// Exactly one signer is accepted. Any other count throws with the count in the
				// message, before the signature is checked.
				if (signers.size() != 1) {
					throw new IllegalArgumentException(signerMessage(appendSignerCount(new StringBuilder(b$c.I("")), signers.size())));
				}
				Collection signer = signers.getSigners();
				SignerInformation signerInformation = (SignerInformation) signer.iterator().next();
				// The signature is checked with the certificate's public key and the held
				// provider. A false result throws with the signer id in the message, so nothing is
				// written to verified.
				if (!signerInformation.verify(publicKeyOf(certificate), provider)) {
					throw new IllegalArgumentException(signerIdMessage(appendSignerId(new StringBuilder(b$c.I("")), signerInformation.getSID())));
				}
				// Content is written only after the signature check above has passed.
				CMSProcessable processable = content.getSignedContent();
				processable.write(verified);
			} catch (CMSException x) {
				LOGGER.error(b$c.I(""), x);
				throw new IOException(x);
			} catch (NoSuchAlgorithmException x) {
				LOGGER.error(b$c.I(""), x);
				throw new IOException(x);
			} catch (NoSuchProviderException x) {
				LOGGER.error(b$c.I(""), x);
				throw new IOException(x);
			} 
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Bootstrap for the dynamic call sites: a keystream derived from the key characters decodes the
	 * owner class, member name and descriptor of the target method.
	 */
	private static java.lang.Object Gj(final java.lang.Object lookup, final java.lang.Object key, final java.lang.Object type, final java.lang.Object encoded) {
		// attempt is set to 2 before any work, so the first exception anywhere below ends the loop
		// and the method throws BootstrapMethodError with no cause. There is never a second try.
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int mixA = 0;
				int mixB = 0;
				int mixC = 0;
				int mixD = 0;
				// The first eight key characters are packed two per int, with the odd-indexed
				// character in the upper half: seed[0] = keyChars[1] << 16 | keyChars[0]. A key
				// shorter than eight characters throws ArrayIndexOutOfBoundsException, which ends
				// in BootstrapMethodError.
				int[] seed = new int[4];
				int keyAttempt = 0;
				char[] keyChars;
				// The key is first tried as char[]. If that cast throws, keyAttempt is already 2,
				// so the next pass takes it as a String and gets a fresh array from toCharArray.
				while (true) {
					if (keyAttempt != 0) {
						keyChars = ((java.lang.String) key).toCharArray();
						break;
					}
					try {
						keyAttempt = 2;
						keyChars = (char[]) key;
					} catch (Exception x) {
						continue;
					}
					break;
				}
				seed[0] = keyChars[1] << 16 | keyChars[0];
				seed[1] = keyChars[3] << 16 | keyChars[2];
				seed[2] = keyChars[5] << 16 | keyChars[4];
				seed[3] = keyChars[7] << 16 | keyChars[6];
				int dataAttempt = 0;
				char[] chars;
				// The operand is handled the same way. A char[] operand is decoded in place and
				// its contents change, while a String operand is copied first.
				while (true) {
					if (dataAttempt != 0) {
						chars = ((java.lang.String) encoded).toCharArray();
						break;
					}
					try {
						dataAttempt += 2;
						chars = (char[]) encoded;
					} catch (Exception x) {
						continue;
					}
					break;
				}
				int length = chars.length;
				// At indexes 0, 8, 16 and so on, 48 mixing rounds update the four accumulators,
				// each adding shifted and xored copies of another accumulator plus seed[round % 4]
				// + round. The accumulators carry over between blocks, so each block's keystream
				// depends on every earlier block.
				for (int index = 0; index < length; index++) {
					if (index % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							mixB += mixA + (mixA << 6 ^ mixA >> 8) + (seed[round % 4] + round);
							mixA += mixB + (mixB << 6 ^ mixB >> 8) + (seed[round % 4] + round);
							mixD += mixC + (mixC << 6 ^ mixC >> 8) + (seed[round % 4] + round);
							mixC += mixD + (mixD << 6 ^ mixD >> 8) + (seed[round % 4] + round);
						}
					}
					// Positions 0 to 3 and 4 to 7 of a block follow one pattern: the upper 16 bits
					// of mixA or mixC, or the lower 16 bits of mixB or mixD through the char cast.
					// So positions 0 and 4 of a block are xored with the same value.
					switch (index % 8) {
						case 0:
							chars[index] = (char) (mixA >> 16 ^ chars[index]);
							break;
						case 1:
							chars[index] = (char) (mixB ^ chars[index]);
							break;
						case 2:
							chars[index] = (char) (mixC >> 16 ^ chars[index]);
							break;
						case 3:
							chars[index] = (char) (mixD ^ chars[index]);
							break;
						case 4:
							chars[index] = (char) (mixA >> 16 ^ chars[index]);
							break;
						case 5:
							chars[index] = (char) (mixB ^ chars[index]);
							break;
						case 6:
							chars[index] = (char) (mixC >> 16 ^ chars[index]);
							break;
						case 7:
							chars[index] = (char) (mixD ^ chars[index]);
							break;
						default:
							break;
					}
				}
				// chars[1] is the owner name length L, read from index 2. chars[L + 2] is the
				// member name length N, read from L + 3, and the descriptor fills the rest from L
				// + N + 3. With L = 16 and N = 5, the owner is chars 2 to 17, N sits at 18, the
				// name is chars 19 to 23 and the descriptor starts at 24.
				java.lang.Class owner = java.lang.Class.forName(new java.lang.String(chars, 2, chars[1]));
				MethodHandle found;
				// A first character of value 0xB8 selects findStatic. Any other value selects
				// findVirtual, where the receiver becomes the handle's first parameter.
				switch (chars[0]) {
					case '\u00b8':
						found = ((MethodHandles.Lookup) lookup)
								.findStatic(owner, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new java.lang.String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), CmsHelper.class.getClassLoader()));
						break;
					default:
						found = ((MethodHandles.Lookup) lookup)
								.findVirtual(owner, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new java.lang.String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), CmsHelper.class.getClassLoader()));
						break;
				}
				// asType adapts the found handle to the requested site type, for example by
				// casting Object parameters to the owner's types. A mismatch that cannot be
				// adapted throws here and ends in BootstrapMethodError.
				handle = found.asType((MethodType) type);
			} catch (Exception x) {
				continue;
			}
			// The target of a ConstantCallSite can never change, so each cell links to exactly one
			// method for its whole life.
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * T is inferred as RuntimeException at each call, so a checked Throwable is thrown without a
	 * throws clause. The return type only lets callers write throw rethrow(x). The method never
	 * returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * Cell 0 holds this call site. The first call links it from the encoded operand with type
	 * (Object)int, and later calls reuse the cell. A LinkageError from linking is stored, so every
	 * later call throws that same error instead of linking again.
	 */
	private static int addProvider(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(0, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", intType(), "\u5412\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b8e\ucf3e\uc01a\ucf2e\uc00b\ucf32\uc00d\ucf22\uc057\ua00b\u1bc4\ua03b\u1bd4\ua02a\u1bc8\ua02c\u1bd8\uf7da\ua4a4\uf7b5\ua4a1\uf781\ua4b7\uf7be\ua4b3\u80ed\ue5c6\u80e1\ue5d0\u80ac\ue5ee\u80ee\ue5c3\u2823\ubde8\u287a\ubdfa\u2830\ubdea\u2820\ubdfb\ua6b8\u7297\ua6a8\u72cc\ua681\u7291\ua6be\u7295\u55f8\uac08\u55f4\uac1e\u55aa\uac45\u55d8"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(0, null, error);
			} 
		}
		try {
			// invokeExact needs the static call type to match the site type exactly, here one
			// Object argument and an int result. Changing the cast or the parameter type gives
			// WrongMethodTypeException.
			return (int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			// Anything thrown by the target, checked or not, leaves unchanged through pass.
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	/**
	 * Cell 1 caches a handle to Gj, found by name and by the four-Object type. Renaming Gj or
	 * changing its parameters makes this lookup fail, and that failure is then kept for every
	 * later call.
	 */
	private static java.lang.invoke.MethodHandle bootstrapHandle() {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(es.zensavia.transport.updater.util.CmsHelper.class, "Gj", bootstrapType()), null);
			} catch (java.lang.ReflectiveOperationException error) {
				// A reflective failure such as NoSuchMethodException is turned into the matching
				// LinkageError before it is stored.
				linked = CmsHelper.Linkage.keep(1, null, CmsHelper.Linkage.failure(error));
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(1, null, error);
			} 
		}
		return (java.lang.invoke.MethodHandle) linked.get();
	}

	private static java.lang.invoke.MethodType bootstrapType() {
		// Four Object parameters and an Object result, which must match Gj's declaration exactly
		// for findStatic to find it.
		java.lang.Class[] parameters = { java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.lang.Object.class, parameters);
	}

	private static java.lang.invoke.MethodType intType() {
		// This is the type Linkage.site compares against the linked target for cell 0.
		java.lang.Class[] parameters = { java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(int.class, parameters);
	}

	/**
	 * Cell 2 follows the same lazy pattern, with a site of type (Object)CertificateFactory.
	 */
	private static java.security.cert.CertificateFactory certificateFactory(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(2, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", factoryType(), "\u5412\u7bd8\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b8e\ucf3e\uc01a\ucf2e\uc00b\ucf32\uc00d\ucf22\uc057\ua03b\u1bc4\ua02a\u1bd5\ua076\u1be2\ua03d\u1bd3\uf7a5\ua4ac\uf7b7\ua4ac\uf7b2\ua4a4\uf7a5\ua4a0\u80c2\ue5c3\u80e7\ue5d6\u80eb\ue5d0\u80fd\ue5a9\u2832\ubdec\u2821\ubdc0\u283b\ubdfa\u2821\ubde8\ua6bf\u7280\ua6b4\u72cb\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u072a\u73fe\u075d\u8448\ud57a\u8454\ud57a\u840d\ud568\u8447\ud578\ub481\u0d5f\ub49d\u0d59\ub48d\u0d02\ub497\u0d48\uf40f\u3d64\uf452\u3d53\uf418\u3d62\uf409\u3d79\u659d\ue721\u6598\ue729\u658f\ue72d\u65bd\ue729\u41d5\u7b0f\u41d9\u7b09\u41cf\u7b40"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(2, null, error);
			} 
		}
		try {
			return (java.security.cert.CertificateFactory) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType factoryType() {
		java.lang.Class[] parameters = { java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.security.cert.CertificateFactory.class, parameters);
	}

	/**
	 * Cell 3 follows the same pattern, with two Object arguments and a Certificate result. The
	 * constructor casts that result to X509Certificate.
	 */
	private static java.security.cert.Certificate loadCertificate(final java.lang.Object first, final java.lang.Object second) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(3, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", certType(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b8e\ucf3e\uc01a\ucf2e\uc00b\ucf32\uc00d\ucf22\uc057\ua013\u1bc4\ua021\u1bf2\ua02c\u1bce\ua02a\u1bc4\uf7df\ua4a2\uf7b4\ua4b1\uf792\ua4a0\uf7a3\ua4b1\u80ed\ue5c4\u80ed\ue5c1\u80e5\ue5d6\u80e1\ue58a\u2819\ubde3\u2834\ubdff\u2834\ubda6\u2839\ubde8\ua6bf\u7284\ua6fe\u72b0\ua6a5\u7291\ua6b8\u728d\u55f6\uac57\u55b8\uac20\u55fb\uac0d\u55e7\uac0d\u73f8\u0762\u73b2\u0772\u73a2\u0763\u73be\u0765\u845b\ud534\u8441\ud57e\u8450\ud56f\u840d\ud558\ub491\u0d5f\ub480\u0d44\ub492\u0d44\ub497\u0d4c\uf409\u3d75\uf446"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(3, null, error);
			} 
		}
		try {
			return (java.security.cert.Certificate) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType certType() {
		java.lang.Class[] parameters = { java.lang.Object.class, java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.security.cert.Certificate.class, parameters);
	}

	/**
	 * Cell 4 takes a String result from one Object argument. Cells 6 and 9 pass the identical
	 * operand, so they link the same target, each in its own cell and each linked separately.
	 */
	private static java.lang.String recipientMessage(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(4, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(4, null, error);
			} 
		}
		try {
			return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType stringType() {
		java.lang.Class[] parameters = { java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
	}

	/**
	 * Cell 5 takes an Object and an int and returns StringBuilder. Cell 7 uses the same operand
	 * and type.
	 */
	private static java.lang.StringBuilder appendRecipientCount(final java.lang.Object builder, final int count) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(5, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringBuilderIntType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(5, null, error);
			} 
		}
		try {
			return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, count);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType stringBuilderIntType() {
		java.lang.Class[] parameters = { java.lang.Object.class, int.class };
		return java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, parameters);
	}

	/**
	 * This helper has the same operand and type as recipientMessage but keeps its own cell 6.
	 */
	private static java.lang.String signerMessage(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(6, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(6, null, error);
			} 
		}
		try {
			return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	/**
	 * This helper has the same operand as appendRecipientCount but keeps its own cell 7.
	 */
	private static java.lang.StringBuilder appendSignerCount(final java.lang.Object builder, final int count) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(7, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringBuilderIntType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(7, null, error);
			} 
		}
		try {
			return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, count);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	/**
	 * Cell 8 returns a PublicKey from one Object argument. verify gives it the stored certificate
	 * and passes the result to the signature check.
	 */
	private static java.security.PublicKey publicKeyOf(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(8, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", publicKeyType(), "\u541c\u7be3\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b8e\ucf3e\uc01a\ucf2e\uc00b\ucf32\uc00d\ucf22\uc057\ua03b\u1bc4\ua02a\u1bd5\ua076\u1be2\ua03d\u1bd3\uf7a5\ua4ac\uf7b7\ua4ac\uf7b2\ua4a4\uf7a5\ua4a0\u8088\ue5c5\u80e1\ue5d6\u80d4\ue5d7\u80e6\ue5ce\u283c\ubdea\u281e\ubdec\u282c\ubda1\u287c\ubdc5\ua6bb\u7282\ua6a7\u7282\ua6fe\u7290\ua6b4\u7280\u55e4\uac1e\u55f8\uac18\u55e8\uac43\u55c1\uac19\u73b5\u077d\u73be\u0772\u739c\u0774\u73ae\u072a"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(8, null, error);
			} 
		}
		try {
			return (java.security.PublicKey) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType publicKeyType() {
		java.lang.Class[] parameters = { java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.security.PublicKey.class, parameters);
	}

	/**
	 * Cell 9 uses the operand shared with cells 4 and 6.
	 */
	private static java.lang.String signerIdMessage(final java.lang.Object value) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(9, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(9, null, error);
			} 
		}
		try {
			return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	/**
	 * Cell 10 is the last index the table holds. Its site takes two Object arguments and returns
	 * StringBuilder.
	 */
	private static java.lang.StringBuilder appendSignerId(final java.lang.Object builder, final java.lang.Object signerId) {
		CmsHelper.Linkage linked = CmsHelper.Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = CmsHelper.Linkage.keep(10, CmsHelper.Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "Zq4mT7wK", stringBuilderObjectType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u281a\ubdeb\u283f\ubdec\ua6b2\u7297\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
			} catch (java.lang.LinkageError error) {
				linked = CmsHelper.Linkage.keep(10, null, error);
			} 
		}
		try {
			return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, signerId);
		} catch (java.lang.Throwable thrown) {
			throw CmsHelper.Linkage.pass(thrown);
		} 
	}

	private static java.lang.invoke.MethodType stringBuilderObjectType() {
		java.lang.Class[] parameters = { java.lang.Object.class, java.lang.Object.class };
		return java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, parameters);
	}

	/**
	 * Lazily linked call sites, one cell per site; a linkage failure is kept and rethrown on every use.
	 */
	private static final class Linkage {
		/**
		 * There is one slot for each index from 0 to 10 used above. Adding a helper with a new
		 * index needs a larger array, or get and keep throw IndexOutOfBoundsException.
		 */
		static final java.util.concurrent.atomic.AtomicReferenceArray<CmsHelper.Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<CmsHelper.Linkage>(11);

		/**
		 * The callers store either a value with a null error, or a null value with an error.
		 */
		final java.lang.Object value;

		final java.lang.LinkageError error;

		Linkage(final java.lang.Object value, final java.lang.LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet fills only an empty cell. When two threads link at once, the first stored
		 * entry wins, both return it, and the other site is dropped.
		 */
		static CmsHelper.Linkage keep(final int cell, final java.lang.Object value, final java.lang.LinkageError error) {
			cells.compareAndSet(cell, null, new CmsHelper.Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * Throws a stored linkage failure on every call, so one failure stays permanent for its
		 * cell.
		 */
		java.lang.Object get() {
			if (this.error != null) {
				throw this.error;
			} 
			return this.value;
		}

		/**
		 * Runs the bootstrap with the given arguments and requires a CallSite whose target type
		 * equals arguments[2], the requested type. Errors pass unchanged and anything else is
		 * wrapped in BootstrapMethodError, so callers only need to catch LinkageError.
		 */
		static java.lang.Object site(final java.lang.invoke.MethodHandle bootstrap, final java.lang.Object... arguments) {
			try {
				java.lang.Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof java.lang.invoke.CallSite)) {
					throw new java.lang.ClassCastException();
				} 
				if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new java.lang.invoke.WrongMethodTypeException();
				} 
				return made;
			} catch (java.lang.Error error) {
				throw error;
			} catch (java.lang.Throwable thrown) {
				throw new java.lang.BootstrapMethodError(thrown);
			} 
		}

		/**
		 * Requires a bootstrap with at least two parameters whose first is Lookup. It runs the
		 * bootstrap and passes the result through identity on the class in arguments[2], which
		 * casts the result to that class. Failures are wrapped the same way as in site.
		 */
		static java.lang.Object constant(final java.lang.invoke.MethodHandle bootstrap, final java.lang.Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
					throw new java.lang.BootstrapMethodError();
				} 
				return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (java.lang.Error error) {
				throw error;
			} catch (java.lang.Throwable thrown) {
				throw new java.lang.BootstrapMethodError(thrown);
			} 
		}

		/**
		 * A cause that is already a LinkageError is returned as it is. Otherwise
		 * IllegalAccessException becomes IllegalAccessError, NoSuchMethodException becomes
		 * NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything else
		 * becomes IncompatibleClassChangeError.
		 */
		static java.lang.LinkageError failure(final java.lang.ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof java.lang.LinkageError) {
				return (java.lang.LinkageError) thrown.getCause();
			} 
			java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(thrown.getMessage());
			if ((thrown instanceof java.lang.IllegalAccessException)) {
				error = new java.lang.IllegalAccessError(thrown.getMessage());
			} 
			if ((thrown instanceof java.lang.NoSuchMethodException)) {
				error = new java.lang.NoSuchMethodError(thrown.getMessage());
			} 
			if ((thrown instanceof java.lang.NoSuchFieldException)) {
				error = new java.lang.NoSuchFieldError(thrown.getMessage());
			} 
			// The new error's cause is the original cause, or the exception itself when it has
			// none.
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		/**
		 * Works like rethrow: it throws its argument unchecked, and the return type only lets
		 * callers write throw.
		 */
		static <T extends java.lang.Throwable> RuntimeException pass(final java.lang.Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
