/*
 * Fetches text from URLs built from values held by an environment object, runs that text through a
 * document reader and a result extractor, and returns the result, logging each stage at debug
 * level. Both public entry points follow the same path: gather values, assemble a URL through a
 * StringBuilder, read it with IOUtils, then parse. Every helper below them calls its target
 * through a call site that is linked on first use by the bootstrap method qw and cached in one
 * shared cell of Linkage.cells. Checked exceptions escape undeclared because rethrow and
 * Linkage.pass throw them unchanged.
 */
package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class d {

	private static final Logger log = LoggerFactory.getLogger(d.class);

	/**
	 * Builds the URL by calling getBaseUrl and getUpdatePath first, then passing a new
	 * StringBuilder and the server-name value to appendText, formatting the pattern with
	 * updatePath first and baseUrl second, passing both results to appendSegments, and turning the
	 * builder into a string with buildUrl. Any failure, including IOException from the fetch,
	 * reaches the caller unchanged even though no throws clause is declared.
	 */
	public static String a(es.zensavia.transport.updater.a.a env)
	{
		try {
			String baseUrl = getBaseUrl(env);
			String updatePath = getUpdatePath(env);
			String url = buildUrl(appendSegments(appendText(new StringBuilder(), getServerName(env)),
					formatUrl(b$c.I(""), new String[]{updatePath, baseUrl})));
			log.debug(b$c.I(""), url);
			// Opens the URL and reads the whole response into memory as text, decoded with the
			// named charset; this blocks on the network and throws IOException if the connection
			// or read fails.
			String xml = IOUtils.toString(new URL(url), b$c.I(""));
			log.debug(b$c.I(""), xml);
			try {
				// Parser failures are wrapped in IOException, so callers see network and parse
				// problems as one checked type.
				xml = parseXml(xml);
				log.debug(b$c.I(""), xml);
				return xml;
			} catch (SAXException | ParserConfigurationException e) {
				throw new IOException(e);
			}
		} catch (Throwable t) {
			// rethrow itself throws; the throw keyword only satisfies the compiler's flow check,
			// so the original Throwable propagates with its own type and stack.
			throw rethrow(t);
		}
	}
	
	/**
	 * Same fetch-and-parse path as a, but the URL pattern gets a single value and every helper
	 * links through cells 8 to 13, separate from those used by a.
	 */
	public static String b(es.zensavia.transport.updater.a.a env)
	{
		try {
			String beanBase = getBeanUrlBase(env);
			String url = getBeanUrlFinal(appendBeanSegments(appendBeanText(new StringBuilder(), getBeanServerName(env)),
					formatBeanUrl(b$c.I(""), new String[]{beanBase})));
			log.debug(b$c.I(""), url);
			String xml = IOUtils.toString(new URL(url), b$c.I(""));
			log.debug(b$c.I(""), xml);
			try {
				xml = parseXml(xml);
				log.debug(b$c.I(""), xml);
				return xml;
			} catch (SAXException | ParserConfigurationException e) {
				throw new IOException(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	/**
	 * readDocument (cell 15) must run before parseResult (cell 14), because parseResult takes the
	 * document object that readDocument returns.
	 */
	private static String parseXml(String xml)
	throws SAXException, ParserConfigurationException
	{
		es.zensavia.transport.updater.d.a doc = readDocument(xml);
		return parseResult(doc);
	}

	/**
	 * Bootstrap for the call sites below: unscrambles the owner class, member name and
	 * descriptor from the encoded text using the key and links a constant call site.
	 */
	private static Object qw(Object lookup, Object key, Object type, Object encoded) {
		try {
			// Four running state words; they persist across the loop below, so each block of eight
			// characters is masked with state produced by all earlier rounds.
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int[] seeds = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[]) key;
			} catch (ClassCastException e) {
				keyChars = ((String) key).toCharArray();
			}
			// Each seed packs two key characters, the odd-index one in the high 16 bits, so a key
			// of at least eight characters is required; for key "Zq4mT7wK", seeds[0] is 'q' (0x71)
			// shifted left 16 OR 'Z' (0x5A), giving 0x0071005A. A shorter key raises
			// ArrayIndexOutOfBoundsException, which the catch at the end turns into
			// BootstrapMethodError.
			seeds[0] = keyChars[1] << 16 | keyChars[0];
			seeds[1] = keyChars[3] << 16 | keyChars[2];
			seeds[2] = keyChars[5] << 16 | keyChars[4];
			seeds[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				// A char[] argument is overwritten in place, while a String is first copied by
				// toCharArray.
				data = (char[]) encoded;
			} catch (ClassCastException e) {
				data = ((String) encoded).toCharArray();
			}
			final int length = data.length;
			for (int i = 0; i < length; i++) {
				// The state is refreshed once every eight characters, at indexes 0, 8, 16 and so
				// on, before any of that block's characters are masked.
				if (i % 8 == 0) {
					// Forty-eight mixing rounds; int overflow wraps silently and is part of the
					// arithmetic, and round % 4 cycles through the seeds, so round 5 adds seeds[1]
					// + 5.
					for (int round = 0; round <= 47; round++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (seeds[round % 4] + round);
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (seeds[round % 4] + round);
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (seeds[round % 4] + round);
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (seeds[round % 4] + round);
					}
				}
				// Even positions XOR with the high 16 bits of s0 or s2, and odd positions XOR with
				// s1 or s3, where the char cast keeps only the low 16 bits.
				switch (i % 8) {
				case 0: data[i] = (char) (s0 >> 16 ^ data[i]); break;
				case 1: data[i] = (char) (s1 ^ data[i]); break;
				case 2: data[i] = (char) (s2 >> 16 ^ data[i]); break;
				case 3: data[i] = (char) (s3 ^ data[i]); break;
				case 4: data[i] = (char) (s0 >> 16 ^ data[i]); break;
				case 5: data[i] = (char) (s1 ^ data[i]); break;
				case 6: data[i] = (char) (s2 >> 16 ^ data[i]); break;
				case 7: data[i] = (char) (s3 ^ data[i]); break;
				default: break;
				}
			}
			// The decoded text is laid out as: kind char at 0, class-name length at 1, and the
			// class name from index 2. The member-name length sits at data[1] + 2, followed by the
			// name and then the descriptor. For example, with a class length of 10 and a member
			// length of 4, the name starts at 13 and the descriptor at 10 + 4 + 3 = 17.
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			// The descriptor is resolved with this class's loader, so every type it names must be
			// visible from there.
			final MethodType methodType = MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader());
			MethodHandle handle;
			switch (data[0]) {
			case '\u00b8': handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), methodType); break;
			default: handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), methodType); break;
			}
			// asType adapts the found handle to the requested call-site type, inserting casts
			// where Object parameters are narrowed, so a wrong argument type fails at call time
			// with ClassCastException.
			return new ConstantCallSite(handle.asType((MethodType) type));
		} catch (final Exception e) {
			// Any Exception from decoding, class loading or lookup becomes a BootstrapMethodError
			// without a cause; Errors are not caught here and pass through as they are.
			throw new BootstrapMethodError();
		}
	}

	/**
	 * The unchecked cast to T is erased, so T is inferred as RuntimeException at the call site and
	 * checked exceptions pass without being declared or wrapped.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * On first use the cell is empty, so the site is linked and stored; the bootstrap arguments
	 * are lookup, key, type and encoded text, matching qw's parameter order. A LinkageError is
	 * cached too, so later calls rethrow that same error instead of linking again.
	 */
	private static String getBaseUrl(Object target) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact needs the exact symbolic type String(Object); the String cast and the
			// Object parameter supply it, and any other shape would throw
			// WrongMethodTypeException.
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			// Whatever the target throws, checked or not, is rethrown unchanged.
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 1 caches the handle to qw itself, so every site shares one lookup of the bootstrap; a
	 * reflective failure is turned into the matching LinkageError by Linkage.failure.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "qw", bootstrapType()), null);
			} catch (final ReflectiveOperationException e_) {
				linked = Linkage.keep(1, null, Linkage.failure(e_));
			} catch (final LinkageError e_) {
				linked = Linkage.keep(1, null, e_);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Four Object parameters returning Object, the exact signature of qw; slots and parameters
	 * name the same array.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[4];
		Class<?>[] slots = parameters;
		slots[0] = Object.class;
		slots[1] = Object.class;
		slots[2] = Object.class;
		slots[3] = Object.class;
		MethodType methodType = MethodType.methodType(Object.class, parameters);
		return methodType;
	}

	/**
	 * The shape used by every one-argument helper that returns a String.
	 */
	private static MethodType stringFromObjectType() {
		return MethodType.methodType(String.class, Object.class);
	}

	private static String getUpdatePath(Object target) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(2, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Uses the same key and encoded text as getBeanUrlFinal, so both link the same target, but
	 * each keeps its own cell and links separately.
	 */
	private static String buildUrl(Object target) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", stringFromObjectType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(3, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cells 4, 5, 10 and 11 share one encoded text and the two-Object StringBuilder shape, so
	 * these four helpers resolve the same target, each linked once in its own cell.
	 */
	private static StringBuilder appendSegments(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", builderType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(4, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * The StringBuilder(Object, Object) shape used by the four builder helpers.
	 */
	private static MethodType builderType() {
		MethodType methodType = MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
		return methodType;
	}

	private static StringBuilder appendText(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", builderType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(5, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String getServerName(Object target) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(6, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * The values are passed as one String[] argument, not spread out, which is why the call-site
	 * type declares String[] as its second parameter.
	 */
	private static String formatUrl(Object format, String[] values) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", formatType(), "\u5412\u7bd9\u54cf\u7b8e\u5484\u7b87\u54cf\u7b93\ucf28\uc018\ucf2d\uc010\ucf3a\uc057\ucf2f\uc00b\ua039\u1bcf\ua02b\u1bd1\ua037\u1bd3\ua02c\u1b8f\uf7a4\ua4b5\uf7b5\ua4a4\uf7a5\ua4a0\uf7a3\ua4eb\u80f1\ue5d6\u80ed\ue5ce\u80aa\ue5c7\u8082\ue5c4\u283a\ubdfb\u2838\ubde8\u2821\ubda1\u2819\ubde3\ua6b0\u7295\ua6b0\u72cc\ua6bd\u7282\ua6bf\u7284\u55be\uac3f\u55e5\uac1e\u55f8\uac02\u55f6\uac57\u738c\u075d\u73bd\u0770\u73a1\u0770\u73f8\u077d\u8443\ud575\u8445\ud534\u8471\ud56f\u8450\ud572\ub49a\u0d4a\ub4cf\u0d04\ub4b8\u0d47\ub495\u0d5b\uf41c\u3d3f\uf411\u3d71\uf413\u3d77\uf452\u3d43\u658f\ue73a\u6592\ue726\u659c\ue773"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(7, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(format, values);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * String(Object, String[]), shared by formatUrl and formatBeanUrl, which also share one
	 * encoded text.
	 */
	private static MethodType formatType() {
		Class<?>[] parameters = new Class<?>[2];
		Class<?>[] slots = parameters;
		slots[0] = Object.class;
		slots[1] = String[].class;
		MethodType methodType = MethodType.methodType(String.class, parameters);
		return methodType;
	}

	private static String getBeanUrlBase(Object target) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(8, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String getBeanUrlFinal(Object target) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", stringFromObjectType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(9, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendBeanSegments(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", builderType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(10, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendBeanText(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", builderType(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(11, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String getBeanServerName(Object target) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(12, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String formatBeanUrl(Object format, String[] values) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", formatType(), "\u5412\u7bd9\u54cf\u7b8e\u5484\u7b87\u54cf\u7b93\ucf28\uc018\ucf2d\uc010\ucf3a\uc057\ucf2f\uc00b\ua039\u1bcf\ua02b\u1bd1\ua037\u1bd3\ua02c\u1b8f\uf7a4\ua4b5\uf7b5\ua4a4\uf7a5\ua4a0\uf7a3\ua4eb\u80f1\ue5d6\u80ed\ue5ce\u80aa\ue5c7\u8082\ue5c4\u283a\ubdfb\u2838\ubde8\u2821\ubda1\u2819\ubde3\ua6b0\u7295\ua6b0\u72cc\ua6bd\u7282\ua6bf\u7284\u55be\uac3f\u55e5\uac1e\u55f8\uac02\u55f6\uac57\u738c\u075d\u73bd\u0770\u73a1\u0770\u73f8\u077d\u8443\ud575\u8445\ud534\u8471\ud56f\u8450\ud572\ub49a\u0d4a\ub4cf\u0d04\ub4b8\u0d47\ub495\u0d5b\uf41c\u3d3f\uf411\u3d71\uf413\u3d77\uf452\u3d43\u658f\ue73a\u6592\ue726\u659c\ue773"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(13, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(format, values);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Receives the object produced by readDocument, typed as Object here so that it matches the
	 * String(Object) site shape.
	 */
	private static String parseResult(Object target) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", stringFromObjectType(), "\u541c\u7bdc\u54cf\u7b8e\u5484\u7b87\u54cf\u7b93\ucf28\uc018\ucf2d\uc010\ucf3a\uc057\ucf2f\uc00b\ua039\u1bcf\ua02b\u1bd1\ua037\u1bd3\ua02c\u1b8f\uf7a4\ua4b5\uf7b5\ua4a4\uf7a5\ua4a0\uf7a3\ua4eb\u80e0\ue58c\u80e5\ue5a3\u80e5\ue58a\u80ad\ue5ee\u283f\ubde8\u2823\ubde8\u287a\ubde5\u2834\ubde7\ua6b6\u72cc\ua682\u7297\ua6a3\u728a\ua6bf\u7284\u55aa"), null);
			} catch (final LinkageError e_) {
				linked = Linkage.keep(14, null, e_);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * The only site whose return type is the document class; its shape comes from readDocumentType
	 * instead of the shared String(Object) type.
	 */
	private static es.zensavia.transport.updater.d.a readDocument(Object source) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", readDocumentType(), "\u5412\u7bd9\u54cf\u7b8e\u5484\u7b87\u54cf\u7b93\ucf28\uc018\ucf2d\uc010\ucf3a\uc057\ucf2f\uc00b\ua039\u1bcf\ua02b\u1bd1\ua037\u1bd3\ua02c\u1b8f\uf7a4\ua4b5\uf7b5\ua4a4\uf7a5\ua4a0\uf7a3\ua4eb\u80f1\ue5d6\u80ed\ue5ce\u80aa\ue5c7\u808c\ue5d2\u2834\ubdfb\u2826\ubdec\u280d\ubde4\u2839\ubda1\ua69d\u7289\ua6b0\u7295\ua6b0\u72cc\ua6bd\u7282\u55ff\uac0b\u55be\uac3f\u55e5\uac1e\u55f8\uac02\u73b0\u072a\u73fe\u075d\u73b2\u0762\u73f8\u076b\u8447\ud575\u8451\ud57a\u8454\ud572\u8443\ud534\ub480\u0d5f\ub495\u0d43\ub487\u0d5d\ub49b\u0d5f\uf409\u3d3f\uf408\u3d60\uf419\u3d71\uf409\u3d75\u6589\ue767\u659f\ue767\u659a\ue773"), null);
			} catch (final LinkageError e) {
				linked = Linkage.keep(15, null, e);
			}
		}
		try {
			return (es.zensavia.transport.updater.d.a) ((CallSite) linked.get()).getTarget().invokeExact(source);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType readDocumentType() {
		Class<?>[] parameters = new Class<?>[1];
		Class<?>[] slots = parameters;
		slots[0] = Object.class;
		MethodType methodType = MethodType.methodType(es.zensavia.transport.updater.d.a.class, parameters);
		return methodType;
	}

	/** Lazily linked call sites and handles, one cell per site. */
	private static final class Linkage {
		/**
		 * Sixteen cells, indexes 0 to 15, each used by exactly one helper in this class; a new
		 * site needs a free index, and the array must grow beyond 16, or get throws
		 * IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
		final Object value;
		final LinkageError error;

		/**
		 * Holds either the linked value or the LinkageError that linking raised; get decides which
		 * one applies from error being non-null.
		 */
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet installs an entry only into an empty cell, so when threads race the first
		 * entry wins and every caller gets that one back; a losing thread's freshly linked site is
		 * discarded, and the bootstrap may therefore run more than once.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A cached failure is rethrown on every call, so a site that failed to link never retries.
		 */
		Object get() {
			if (error != null)
				throw error;
			return value;
		}

		/**
		 * Spreads the arguments into the bootstrap and accepts only a CallSite whose target type
		 * equals arguments[2], the requested type. Errors pass through as they are; any other
		 * Throwable is wrapped in a BootstrapMethodError with it as the cause.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite) result).getTarget().type().equals(arguments[2]))
					throw new WrongMethodTypeException();
				return result;
			} catch (Error ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		/**
		 * Maps a reflective failure to the matching LinkageError: it reuses the cause if that is
		 * already a LinkageError, and otherwise picks IllegalAccessError, NoSuchMethodError or
		 * NoSuchFieldError by exception type, falling back to IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError)
				return (LinkageError) e.getCause();
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
				error = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				error = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				error = new NoSuchFieldError(e.getMessage());
			// The new error was built with a message only, so its cause is still unset and
			// initCause can attach the underlying cause, or the exception itself when there is
			// none.
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		/**
		 * The same erasure rethrow as rethrow in the outer class, used by every call-site helper.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
}
