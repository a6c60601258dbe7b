/*
 * Public helpers pass string arguments through a linked call and combine them with a message,
 * format the current Date with a SimpleDateFormat, parse an XML string with SAX into a fresh
 * handler, and count down in steps of a one-second sleep call. Most of these calls go through
 * private wrappers. Each wrapper reads its slot in Linkage.cells and, on first use, runs the
 * bootstrap Cw through Linkage.site to build a call site, then invokes that site's target exactly.
 * Cw turns a key and a char string into a class, a member name and a descriptor, and resolves a
 * static or virtual handle. Successful links and link failures are both cached per slot, so each
 * target is resolved at most once per outcome.
 */
package es.zensavia.transport.updater.util;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import es.zensavia.transport.updater.d.a;

/**
 * Utilities
 *
 */
public class e {

	private static final Logger LOG = LoggerFactory.getLogger(e.class);

	/**
	 * Number of countdown steps that waitDefault runs, each step being one sleep call with 1000
	 * ms.
	 */
	private static int DEFAULT_WAIT_SECONDS = 7;

	/**
	 * Each argument is replaced by the result of encode, with the value of c$e.r as the second
	 * argument. Results go into a new array, so the caller's array is not written. An
	 * UnsupportedEncodingException becomes an InternalError. With no arguments, an empty array is
	 * still passed on.
	 */
	public static String format(final String msg,
			final String... args) {

		final String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			try {
				params[i] = encode(args[i], c$e.r(""));
			} catch (final UnsupportedEncodingException e) {
				throw new InternalError(c$e.r(""));
			}
		}

		// The cast to Object[] makes this public String varargs overload inapplicable, so the call
		// resolves to the private format(Object, Object[]) instead of recursing here.
		return format(msg, (Object[]) params);
	}

	public static String now() {
		// A new formatter is built on every call, so no instance is shared between threads; this
		// matters because SimpleDateFormat is not thread-safe.
		final SimpleDateFormat formatter = new SimpleDateFormat(
				b$c.I(""));
		return formatDate(formatter, new Date());
	}

	/**
	 * A fresh handler is created per call, and that same object is returned after parse has run,
	 * holding whatever state parse left in it.
	 */
	public static a parseXml(final String xml) {
		final SAXParserFactory factory = newFactory();
		// Keep the parser from resolving external entities and DTDs
		try {
			// If the first setFeature throws, the remaining two are skipped. The factory is then
			// used as it is, and parsing still proceeds.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (final ParserConfigurationException | SAXException ex) {
			LOG.debug("XML parser does not support disabling external entities", ex);
		}
		// The parser is created only after the features are set, because factory features apply to
		// parsers created from it afterwards.
		final SAXParser parser = newParser(factory);
		final a handler = new a();
		parse(parser, new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	public static void waitDefault() {
		countdown(DEFAULT_WAIT_SECONDS);
	}

	/**
	 * A count of zero or less returns at once. Otherwise the loop runs count steps, each a
	 * one-second sleep call followed by a debug line.
	 */
	public static void countdown(final int count) {
		for (int i = 0; i < count; i++) {
			try {
				sleep(1000L);
				// Logs the steps remaining, counting the one just finished. For count 3 the values
				// logged are 3, 2 and 1.
				LOG.debug(c$e.r(""), box(count - i));
			} catch (final InterruptedException e) {
				// On interruption, the value from currentThread() is passed to interrupt(), the
				// error is logged, and the loop ends early.
				interrupt(currentThread());
				LOG.error(c$e.r(""), e);
				break;
			}
		}
	}

	// Bootstrap for the call sites below; looked up by name from bootstrapHandle()
	private static Object Cw(final Object lookup,
			final Object key, final Object type,
			final Object data) {
		final Object res;

		try {
			// Key and data may each be a String or a char[]. Any other type fails the cast and
			// ends as a BootstrapMethodError.
			final int keyWords[] = new int[4];
			char c[] = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
			// Packs the first eight key chars into four 32-bit words, two chars each, with the
			// odd-indexed char in the high half. For chars 0x41 at index 0 and 0x42 at index 1,
			// the word is 0x00420041. A key shorter than eight chars throws and ends as a
			// BootstrapMethodError.
			keyWords[0] = (c[1] << 1 * 8 * 2) | c[0];
			keyWords[1] = (c[3] << 1 * 8 * 2) | c[2];
			keyWords[2] = (c[5] << 1 * 8 * 2) | c[4];
			keyWords[3] = (c[7] << 1 * 8 * 2) | c[6];

			int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
			// The data is decoded in place. A char[] argument is itself overwritten, while a
			// String yields a new array.
			c = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();

			for (int i = 0; i < c.length; i++) {
				// At index 0 and every eighth index after it, 48 more rounds run on the
				// accumulators. The accumulators are never reset, so each block of eight chars
				// continues from the state left by the earlier blocks.
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						// mixA and mixB feed each other, as do mixC and mixD. Round r adds
						// keyWords[r % 4] plus r, so each key word is used twelve times per pass.
						// Int overflow wraps silently.
						mixA += (mixB + ((mixB << 6) ^ ((mixB >> 8))) + (keyWords[round % 4] + round));
						mixB += mixA + ((mixA << 6) ^ (mixA >> 8)) + (keyWords[round % 4] + round);
						mixD += (mixC + ((mixC << 6) ^ ((mixC >> 8))) + (keyWords[round % 4] + round));
						mixC += mixD + ((mixD << 6) ^ ((mixD >> 8)))
								+ (keyWords[round % 4] + round);
					}
				}

				// A compound XOR on a char keeps only the low 16 bits. Positions 0 and 4 take bits
				// 16 to 31 of mixB, positions 1 and 5 the low half of mixA, positions 2 and 6 bits
				// 16 to 31 of mixC, and positions 3 and 7 the low half of mixD.
				switch (i % 8) {
				case 0:
					c[i] ^= (mixB >> 1 * 8 * 2);
					break;
				case 1:
					c[i] ^= mixA;
					break;
				case 2:
					c[i] ^= (mixC >> 1 * 8 * 2);
					break;
				case 3:
					c[i] ^= mixD;
					break;
				case 4:
					c[i] ^= (mixB >> 1 * 8 * 2);
					break;
				case 5:
					c[i] ^= mixA;
					break;
				case 6:
					c[i] ^= (mixC >> 1 * 8 * 2);
					break;
				case 7:
					c[i] ^= mixD;
					break;
				}
			}

			// The decoded array is read as a layout. c[0] selects the lookup kind and c[1] is the
			// class-name length, with the name starting at index 2. The char after the name holds
			// the member-name length, and the member name is followed by a method descriptor that
			// runs to the end. With c[1] = 3 and a member-name length n, the class name is
			// c[2..4], n sits in c[5], the name starts at 6 and the descriptor at 6 + n.
			final Class clazz = Class.forName(new String(c, 2, c[1]));
			MethodHandle mh = null;

			// Only 0xb8 in c[0] gives a static lookup; every other value resolves a virtual
			// method. Descriptor types are loaded through this class's loader.
			switch (c[0]) {
			case 0xb8:
				mh = ((MethodHandles.Lookup) lookup).findStatic(clazz,
						new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(
								new String(c, c[1] + c[c[1] + 2] + 3,
										c.length - (c[1] + c[c[1] + 2] + 3)),
										e.class.getClassLoader()));
				break;

			default:
				mh = ((MethodHandles.Lookup) lookup).findVirtual(clazz,
						new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(
								new String(c, c[1] + c[c[1] + 2] + 3,
										c.length - (c[1] + c[c[1] + 2] + 3)),
										e.class.getClassLoader()));
				break;

			}

			// asType adapts the handle to the type the caller asked for, and the ConstantCallSite
			// keeps that target permanently.
			res = new ConstantCallSite(mh.asType(((MethodType) type)));
		} catch (final Exception ex) {
			// Any failure in decoding, class loading or lookup becomes a BootstrapMethodError that
			// carries no cause.
			throw new BootstrapMethodError();
		}

		return res;
	}

	/**
	 * Invokes the target linked in slot 0. The first call builds the site through the bootstrap,
	 * and later calls reuse the cached site.
	 */
	private static String encode(final Object arg0, final Object arg1) throws UnsupportedEncodingException {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(0);
		// Two threads may both see null and both build a site. keep stores only the first one, and
		// both threads then use the stored site.
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", twoArgsType(), (Object) "\u5412\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf1e\uc017\ua03b\u1bce\ua03c\u1bc4\ua02a\u1ba7\ua03d\u1bcf\uf7b2\ua4aa\uf7b5\ua4a0\uf7f9\ua489\uf7bb\ua4a4\u80f2\ue5c3\u80ab\ue5ce\u80e5\ue5cc\u80e3\ue58d\u2806\ubdfd\u2827\ubde0\u283b\ubdee\u286e\ubdc5\ua6bb\u7282\ua6a7\u7282\ua6fe\u728f\ua6b0\u728d\u55f6\uac43\u55c2\uac18\u55e3\uac05\u55ff\uac0b\u73ec\u0738\u739b\u077b\u73b6\u0767\u73b6\u073e\u844e\ud57a\u844c\ud57c\u840d\ud548\u8456\ud569\ub49d\u0d43\ub493\u0d16"), null);
			} catch (LinkageError e) {
				// A link failure is cached too, so k.get() rethrows the same error on this call
				// and every later one, without retrying.
				k = Linkage.keep(0, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			// invokeExact needs the static types here to match the site type exactly: two Object
			// arguments and a String result, as declared by twoArgsType. Changing a parameter type
			// or this cast would throw WrongMethodTypeException.
			return (String) ((CallSite) k.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable t) {
			// pass rethrows the target's throwable unchanged, checked or not. Writing throw lets
			// the compiler treat the method as ending here.
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Resolves Cw with exactly bootstrapType and caches the handle in slot 1, which every wrapper
	 * shares.
	 */
	private static MethodHandle bootstrapHandle() {
		// Lookup the cached bootstrap handle
		Linkage k = Linkage.cells.get(1);
		if (k == null) {
			// Resolve the bootstrap method on first use
			try {
				k = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "Cw", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				// A missing or inaccessible Cw is mapped by failure to the matching LinkageError,
				// which is then cached.
				k = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				k = Linkage.keep(1, null, e);
			}
		}

		return (MethodHandle) k.get();
	}

	private static MethodType bootstrapType() {
		// Must match the signature of Cw exactly, because findStatic matches the type exactly.
		return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
	}

	/**
	 * Shared by encode and formatDate; both sites take two Objects and return a String.
	 */
	private static MethodType twoArgsType() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class});
	}

	/**
	 * Same linking pattern as encode, using slot 2. The site takes an Object and an Object[] and
	 * returns a String.
	 */
	private static String format(final Object arg0, final Object[] arg1) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(2);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", formatType(), (Object) "\u5412\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua05e\u1bc7\ua037\u1bd3\ua035\u1bc0\uf7a5\ua4ed\uf79d\ua4af\uf7b0\ua4b3\uf7b0\ua4ea\u80e8\ue5c3\u80ea\ue5c5\u80ab\ue5f1\u80f0\ue5d0\u283c\ubde7\u2832\ubdb2\u280e\ubdc5\u283f\ubde8\ua6a7\u7282\ua6fe\u728f\ua6b0\u728d\ua6b6\u72cc\u55de\uac0e\u55fb\uac09\u55f2\uac18\u55aa\uac45\u739b\u077b\u73b6\u0767\u73b6\u073e\u73bb\u0770\u844c\ud57c\u840d\ud548\u8456\ud569\u844b\ud575\ub493\u0d16"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(2, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (String) ((CallSite) k.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType formatType() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object[].class});
	}

	/**
	 * Same pattern using slot 3 and twoArgsType. now passes the formatter and the current Date to
	 * it.
	 */
	private static String formatDate(final Object arg0, final Object arg1) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(3);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", twoArgsType(), (Object) "\u541c\u7be9\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b89\ucf3e\uc001\ucf2f\uc057\ucf1f\uc018\ucf2f\uc01c\ua01e\u1bce\ua02a\u1bcc\ua039\u1bd5\ua05e\u1bc7\uf7be\ua4b7\uf7bc\ua4a4\uf7a5\ua4ed\uf79d\ua4af\u80e5\ue5d4\u80e5\ue58d\u80f1\ue5d6\u80ed\ue5ce\u287a\ubdcd\u2834\ubdfd\u2830\ubdb2\u287c\ubdc5\ua6bb\u7282\ua6a7\u7282\ua6fe\u728f\ua6b0\u728d\u55f6\uac43\u55c2\uac18\u55e3\uac05\u55ff\uac0b\u73ec"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(3, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (String) ((CallSite) k.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Same pattern using slot 4. parseXml passes the factory after setting its features.
	 */
	private static SAXParser newParser(final Object arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(4);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", newParserType(), (Object) "\u541c\u7bdf\u54c0\u7b9c\u54dc\u7b9c\u54d2\u7bd3\ucf23\uc014\ucf37\uc057\ucf2b\uc018\ucf29\uc00a\ua03d\u1bd3\ua02b\u1b8f\ua00b\u1be0\ua000\u1bf1\uf7b0\ua4b7\uf7a2\ua4a0\uf7a3\ua483\uf7b0\ua4a6\u80f0\ue5cd\u80f6\ue5db\u8088\ue5cc\u80e1\ue5d5\u2806\ubdc8\u280d\ubdd9\u2834\ubdfb\u2826\ubdec\ua6a3\u72cb\ua6f8\u72af\ua6bb\u7282\ua6a7\u7282\u55e9\uac43\u55e9\uac01\u55fd\uac43\u55e1\uac0d\u73a5\u0762\u73b2\u0763\u73a4\u073e\u7384\u0750\u847a\ud54b\u8443\ud569\u8451\ud57e\u8450\ud520"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(4, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (SAXParser) ((CallSite) k.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType newParserType() {
		return MethodType.methodType(SAXParser.class, new Class<?>[]{Object.class});
	}

	/**
	 * Same pattern using slot 5; the target takes no arguments and returns a SAXParserFactory.
	 */
	private static SAXParserFactory newFactory() {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(5);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", newFactoryType(), (Object) "\u5412\u7bdf\u54c0\u7b9c\u54dc\u7b9c\u54d2\u7bd3\ucf23\uc014\ucf37\uc057\ucf2b\uc018\ucf29\uc00a\ua03d\u1bd3\ua02b\u1b8f\ua00b\u1be0\ua000\u1bf1\uf7b0\ua4b7\uf7a2\ua4a0\uf7a3\ua483\uf7b0\ua4a6\u80f0\ue5cd\u80f6\ue5db\u808f\ue5cc\u80e1\ue5d5\u281c\ubde7\u2826\ubdfd\u2834\ubde7\u2836\ubdec\ua6f9\u72ca\ua69d\u7289\ua6b0\u7295\ua6b0\u729b\u55be\uac14\u55fc\uac00\u55be\uac1c\u55f0\uac1e\u73a4\u0774\u73a5\u0762\u73f8\u0742\u7396\u0749\u8472\ud57a\u8450\ud568\u8447\ud569\u8464\ud57a\ub497\u0d59\ub49b\u0d5f\ub48d\u0d16"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(5, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (SAXParserFactory) ((CallSite) k.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType newFactoryType() {
		return MethodType.methodType(SAXParserFactory.class, new Class<?>[]{});
	}

	/**
	 * Same pattern using slot 6. The site type returns void, so the target is invoked without a
	 * cast.
	 */
	private static void parse(final Object arg0, final Object arg1, final Object arg2) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(6);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", parseType(), (Object) "\u541c\u7be6\u54c0\u7b9c\u54dc\u7b9c\u54d2\u7bd3\ucf23\uc014\ucf37\uc057\ucf2b\uc018\ucf29\uc00a\ua03d\u1bd3\ua02b\u1b8f\ua00b\u1be0\ua000\u1bf1\uf7b0\ua4b7\uf7a2\ua4a0\uf7a3\ua4c0\uf7a1\ua4a4\u80f6\ue5d1\u80e1\ue58a\u80c8\ue5cd\u80f6\ue5c5\u287a\ubdf1\u2838\ubde5\u287a\ubdfa\u2834\ubdf1\ua6fe\u72aa\ua6bf\u7293\ua6a4\u7297\ua682\u728c\u55e4\uac1e\u55f2\uac09\u55aa\uac20\u55fe\uac1e\u73b0\u073e\u73af\u077c\u73bb\u073e\u73a4\u0770\u845a\ud534\u844a\ud57e\u844e\ud56b\u8447\ud569\ub487\u0d02\ub4b0\u0d48\ub492\u0d4c\ub481\u0d41\uf409\u3d58\uf41c\u3d7e\uf419\u3d7c\uf418\u3d62\u65c0\ue761\u65ad"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(6, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			((CallSite) k.get()).getTarget().invokeExact(arg0, arg1, arg2);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType parseType() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class, Object.class});
	}

	/**
	 * Uses slot 7. It declares InterruptedException because pass rethrows the target's exception
	 * unchanged, and countdown relies on catching it.
	 */
	private static void sleep(final long arg0) throws InterruptedException {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(7);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", sleepType(), (Object) "\u5412\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc01c\ua039\u1bc5\ua05d\u1bd2\ua034\u1bc4\ua03d\u1bd1\uf7f9\ua48f\uf7f8\ua493"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(7, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			((CallSite) k.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType sleepType() {
		// The parameter is a primitive long, so the 1000L passed by countdown matches this type
		// exactly.
		return MethodType.methodType(void.class, new Class<?>[]{long.class});
	}

	/**
	 * Uses slot 8, mapping an int to an Integer so the debug call gets an object argument.
	 */
	private static Integer box(final int arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(8);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", boxType(), (Object) "\u5412\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf12\uc017\ucf2f\uc01c\ua03f\u1bc4\ua02a\u1ba6\ua02e\u1bc0\ua034\u1bd4\uf7b4\ua48a\uf7b7\ua4ed\uf798\ua4ec\uf79d\ua4af\u80e5\ue5d4\u80e5\ue58d\u80e8\ue5c3\u80ea\ue5c5\u287a\ubdc0\u283b\ubdfd\u2830\ubdee\u2830\ubdfb\ua6ea"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(8, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (Integer) ((CallSite) k.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType boxType() {
		return MethodType.methodType(Integer.class, new Class<?>[]{int.class});
	}

	/**
	 * Uses slot 9 and takes a single Object.
	 */
	private static void interrupt(final Object arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(9);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", interruptType(), (Object) "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc01c\ua039\u1bc5\ua051\u1bc8\ua036\u1bd5\ua03d\u1bd3\uf7a3\ua4b0\uf7a1\ua4b1\uf7f9\ua4ec\uf787"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(9, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			((CallSite) k.get()).getTarget().invokeExact(arg0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType interruptType() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class});
	}

	/**
	 * Uses slot 10 and takes no arguments.
	 */
	private static Thread currentThread() {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(10);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "Zq4mT7wK", currentThreadType(), (Object) "\u5412\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc01c\ua039\u1bc5\ua055\u1bc2\ua02d\u1bd3\ua02a\u1bc4\uf7bf\ua4b1\uf785\ua4ad\uf7a3\ua4a0\uf7b0\ua4a1\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u80e5\ue58d\u2839\ubde8\u283b\ubdee\u287a\ubddd\u283d\ubdfb\ua6b4\u7282\ua6b5\u72d8"), null);
			} catch (LinkageError e) {
				k = Linkage.keep(10, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (Thread) ((CallSite) k.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodType currentThreadType() {
		return MethodType.methodType(Thread.class, new Class<?>[]{});
	}
	/**
	 * Holds one cached outcome of a link attempt: either a value (a call site or the bootstrap
	 * handle) or the LinkageError the attempt failed with.
	 */
	private final static class Linkage {
		// One cached link per cell index 0 to 10
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(11);

		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(final int cell, final Object value, final LinkageError error) {
			// compareAndSet from null means keep never replaces a stored entry. Rereading the slot
			// lets a thread that lost the race return the winner's entry.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A cached error is rethrown as the same instance on every call.
		 */
		Object get() {
			if (error != null)
				throw error;
			return value;
		}

		/**
		 * The arguments go to the bootstrap in order, so args[2] is the requested MethodType. The
		 * result must be a CallSite whose target has exactly that type.
		 */
		static Object site(final MethodHandle bsmh, final Object... args) {
			final Object c;
			try {
				c = bsmh.invokeWithArguments(args);
				if (!(c instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite)c).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
			} catch (final Error ex) {
				// Errors propagate unwrapped. Anything else, such as the ClassCastException or
				// WrongMethodTypeException thrown above, is wrapped in a BootstrapMethodError,
				// which the wrappers catch as a LinkageError and cache.
				throw ex;
			} catch (final Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
			return c;
		}

		static Object constant(final MethodHandle bsmh, final Object... args) {
			final Object c;
			try {
				// Requires a bootstrap handle with at least two parameters, the first being a
				// Lookup.
				if (bsmh.type().parameterCount() < 2 || bsmh.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				@SuppressWarnings("unchecked")
				final Class<Object> type = (Class<Object>) (Object)args[2];
				// Passes the bootstrap result through an identity handle for the class given in
				// args[2], which converts the result to that type or fails.
				c = MethodHandles.identity(type).invoke(bsmh.invokeWithArguments(args));
			} catch (final Error ex) {
				throw ex;
			} catch (final Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
			return c;
		}

		/**
		 * Maps a reflective failure to a LinkageError. A NoSuchMethodException without a cause,
		 * for example, becomes a NoSuchMethodError with the same message and the exception itself
		 * as its cause. A cause that is already a LinkageError is returned as it is.
		 */
		static LinkageError failure(final ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError)
				return (LinkageError)e.getCause();
			LinkageError r = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
				r = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				r = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				r = new NoSuchFieldError(e.getMessage());
			r.initCause(e.getCause() == null ? e : e.getCause());
			return r;
		}

		/**
		 * The unchecked cast to T is erased, so any throwable, checked ones included, leaves the
		 * method unchanged and without being declared.
		 */
		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T)t;
		}
	}

}
