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

	private static int DEFAULT_WAIT_SECONDS = 7;

	public static String format(final String msg,
			final String... args) {

		final String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			final String p = args[i];
			try {
				params[i] = encode(p, c$e.r(""));
			} catch (final UnsupportedEncodingException e) {
				throw new InternalError(c$e.r(""));
			}
		}

		return format(msg, (Object[]) params);
	}

	public static String now() {
		final SimpleDateFormat formatter = new SimpleDateFormat(
				b$c.I(""));
		return formatDate(formatter, new Date());
	}

	public static a parseXml(final String xml) {
		final SAXParserFactory factory = newFactory();
		// Keep the parser from resolving external entities and DTDs
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (final ParserConfigurationException | SAXException ex) {
			LOG.debug("XML parser does not support disabling external entities", ex);
		}
		final SAXParser parser = newParser(factory);
		final a handler = new a();
		parse(parser, new InputSource(new StringReader(xml)), handler);
		return handler;
	}

	public static void waitDefault() {
		countdown(DEFAULT_WAIT_SECONDS);
	}

	public static void countdown(final int count) {
		for (int i = 0; i < count; i++) {
			try {
				sleep(1000L);
				LOG.debug(c$e.r(""), box(count - i));
			} catch (final InterruptedException e) {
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
			final int keyWords[] = new int[4];
			char c[] = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
			keyWords[0] = (c[1] << 1 * 8 * 2) | c[0];
			keyWords[1] = (c[3] << 1 * 8 * 2) | c[2];
			keyWords[2] = (c[5] << 1 * 8 * 2) | c[4];
			keyWords[3] = (c[7] << 1 * 8 * 2) | c[6];

			int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
			c = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();

			for (int i = 0; i < c.length; i++) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						mixA += (mixB + ((mixB << 6) ^ ((mixB >> 8))) + (keyWords[round % 4] + round));
						mixB += mixA + ((mixA << 6) ^ (mixA >> 8)) + (keyWords[round % 4] + round);
						mixD += (mixC + ((mixC << 6) ^ ((mixC >> 8))) + (keyWords[round % 4] + round));
						mixC += mixD + ((mixD << 6) ^ ((mixD >> 8)))
								+ (keyWords[round % 4] + round);
					}
				}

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

			final Class clazz = Class.forName(new String(c, 2, c[1]));
			MethodHandle mh = null;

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

			res = new ConstantCallSite(mh.asType(((MethodType) type)));
		} catch (final Exception ex) {
			throw new BootstrapMethodError();
		}

		return res;
	}

	private static String encode(final Object arg0, final Object arg1) throws UnsupportedEncodingException {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(0);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", twoArgsType(), (Object) ""), null);
			} catch (LinkageError e) {
				k = Linkage.keep(0, null, e);
			}
		}

		// Invoke the target MethodHandle
		try {
			return (String) ((CallSite) k.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// Lookup the cached bootstrap handle
		Linkage k = Linkage.cells.get(1);
		if (k == null) {
			// Resolve the bootstrap method on first use
			try {
				k = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				k = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				k = Linkage.keep(1, null, e);
			}
		}

		return (MethodHandle) k.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
	}

	private static MethodType twoArgsType() {
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class});
	}

	private static String format(final Object arg0, final Object[] arg1) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(2);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", formatType(), (Object) ""), null);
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

	private static String formatDate(final Object arg0, final Object arg1) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(3);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", twoArgsType(), (Object) ""), null);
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

	private static SAXParser newParser(final Object arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(4);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", newParserType(), (Object) ""), null);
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

	private static SAXParserFactory newFactory() {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(5);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", newFactoryType(), (Object) ""), null);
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

	private static void parse(final Object arg0, final Object arg1, final Object arg2) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(6);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", parseType(), (Object) ""), null);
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

	private static void sleep(final long arg0) throws InterruptedException {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(7);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", sleepType(), (Object) ""), null);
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
		return MethodType.methodType(void.class, new Class<?>[]{long.class});
	}

	private static Integer box(final int arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(8);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", boxType(), (Object) ""), null);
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

	private static void interrupt(final Object arg0) {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(9);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", interruptType(), (Object) ""), null);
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

	private static Thread currentThread() {
		// Lookup the corresponding callsite
		Linkage k = Linkage.cells.get(10);
		if (k == null) {
			// We have to fall back to dynamic binding via bootstrap code
			try {
				k = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (Object) "", currentThreadType(), (Object) ""), null);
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
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null)
				throw error;
			return value;
		}

		static Object site(final MethodHandle bsmh, final Object... args) {
			final Object c;
			try {
				c = bsmh.invokeWithArguments(args);
				if (!(c instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite)c).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
			} catch (final Error ex) {
				throw ex;
			} catch (final Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
			return c;
		}

		static Object constant(final MethodHandle bsmh, final Object... args) {
			final Object c;
			try {
				if (bsmh.type().parameterCount() < 2 || bsmh.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				@SuppressWarnings("unchecked")
				final Class<Object> type = (Class<Object>) (Object)args[2];
				c = MethodHandles.identity(type).invoke(bsmh.invokeWithArguments(args));
			} catch (final Error ex) {
				throw ex;
			} catch (final Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
			return c;
		}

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

		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T)t;
		}
	}

}
