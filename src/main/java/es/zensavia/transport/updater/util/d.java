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

	public static String a(es.zensavia.transport.updater.a.a env)
	{
		try {
			String baseUrl = getBaseUrl(env);
			String updatePath = getUpdatePath(env);
			String url = buildUrl(appendSegments(appendText(new StringBuilder(), getServerName(env)),
					formatUrl(b$c.I(""), new String[]{updatePath, baseUrl})));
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
	
	private static String parseXml(String xml)
	throws SAXException, ParserConfigurationException
	{
		es.zensavia.transport.updater.d.a doc = readDocument(xml);
		String tk = parseResult(doc);
		
		return tk;
	}

	/**
	 * Bootstrap for the call sites below: unscrambles the owner class, member name and
	 * descriptor from the encoded text using the key and links a constant call site.
	 */
	private static Object qw(Object lookup, Object key, Object type, Object encoded) {
		try {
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
			seeds[0] = keyChars[1] << 16 | keyChars[0];
			seeds[1] = keyChars[3] << 16 | keyChars[2];
			seeds[2] = keyChars[5] << 16 | keyChars[4];
			seeds[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[]) encoded;
			} catch (ClassCastException e) {
				data = ((String) encoded).toCharArray();
			}
			final int length = data.length;
			for (int i = 0; i < length; i++) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (seeds[round % 4] + round);
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (seeds[round % 4] + round);
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (seeds[round % 4] + round);
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (seeds[round % 4] + round);
					}
				}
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
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			final MethodType methodType = MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader());
			MethodHandle handle;
			switch (data[0]) {
			case '\u00b8': handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), methodType); break;
			default: handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), methodType); break;
			}
			return new ConstantCallSite(handle.asType((MethodType) type));
		} catch (final Exception e) {
			throw new BootstrapMethodError();
		}
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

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
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (final Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
			} catch (final ReflectiveOperationException e_) {
				linked = Linkage.keep(1, null, Linkage.failure(e_));
			} catch (final LinkageError e_) {
				linked = Linkage.keep(1, null, e_);
			}
		}
		return (MethodHandle) linked.get();
	}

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

	private static String buildUrl(Object target) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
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

	private static StringBuilder appendSegments(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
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

	private static MethodType builderType() {
		MethodType methodType = MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
		return methodType;
	}

	private static StringBuilder appendText(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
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

	private static String formatUrl(Object format, String[] values) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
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
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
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
				linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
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
				linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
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
				linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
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

	private static String parseResult(Object target) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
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

	private static es.zensavia.transport.updater.d.a readDocument(Object source) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readDocumentType(), ""), null);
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
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null)
				throw error;
			return value;
		}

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
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
}
