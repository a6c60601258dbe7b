package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {
    private static final Logger LOG = LoggerFactory.getLogger(ProcessRunner.class);

    private static int run(final List<String> command, final int processTimeout) {
        try {
            String encoding = b$c.I("");
            if (SystemUtils.IS_OS_LINUX) {
                encoding = b$c.I("");
            }
            int exitValue = -1;
            final Process p = startProcess(new ProcessBuilder(command));
            try {
                if (!waitFor(p, processTimeout, TimeUnit.SECONDS)) {
                    LOG.error(b$c.I(""), StringUtils.join(command, b$c.I("")),
                            boxInt(processTimeout));
                    throw new IOException(b$c.I(""));
                } else {
                    exitValue = exitValue(p);
                    LOG.debug(b$c.I(""), StringUtils.join(command, b$c.I("")),
                            boxExitValue(exitValue));
                    LOG.info(b$c.I(""),
                            IOUtils.toString(getInputStream(p), encoding));
                    if (0 != exitValue) {
                        LOG.error(b$c.I(""),
                                IOUtils.toString(getErrorStream(p), encoding));
                    }

                }
            } catch (InterruptedException e) {
                LOG.error(b$c.I(""),
                        e);
            }
            return exitValue;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static int run(final List<String> command) {
        return run(command, 30);
    }

    // Bootstrap for the call sites below: the data argument is decoded with a keystream
    // derived from the key argument and holds the kind, owner, name and descriptor of the target.
    private static Object Qe(Object lookup, Object key, Object type, Object data) {
        MethodHandle target;
        try {
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            int[] seed = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) key;
            } catch (ClassCastException e) {
                keyChars = ((String) key).toCharArray();
            }
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (ClassCastException e) {
                chars = ((String) data).toCharArray();
            }
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (seed[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (seed[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (seed[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (seed[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                    case 4:
                        chars[i] = (char) (h0 >> 16 ^ chars[i]);
                        break;
                    case 1:
                    case 5:
                        chars[i] = (char) (h1 ^ chars[i]);
                        break;
                    case 2:
                    case 6:
                        chars[i] = (char) (h2 >> 16 ^ chars[i]);
                        break;
                    case 3:
                    case 7:
                        chars[i] = (char) (h3 ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }
            int ownerLength = chars[1];
            Class<?> owner = Class.forName(new String(chars, 2, ownerLength));
            int nameLength = chars[ownerLength + 2];
            String name = new String(chars, ownerLength + 3, nameLength);
            int descriptorStart = ownerLength + nameLength + 3;
            MethodHandle handle;
            switch (chars[0]) {
                case '\u00b8': // invokestatic
                    handle = ((MethodHandles.Lookup) lookup).findStatic(owner, name,
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, descriptorStart, chars.length - descriptorStart),
                                    ProcessRunner.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, name,
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, descriptorStart, chars.length - descriptorStart),
                                    ProcessRunner.class.getClassLoader()));
                    break;
            }
            target = handle.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    private static Process startProcess(final Object processBuilder) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", startProcessType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Process) ((CallSite) linked.get()).getTarget().invokeExact(processBuilder);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(ProcessRunner.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, new Class<?>[]{Object.class, Object.class, Object.class});
    }

    private static MethodType startProcessType() {
        return MethodType.methodType(Process.class, Object.class);
    }

    private static boolean waitFor(final Object process, final long timeout, final Object timeUnit)
            throws InterruptedException {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", waitForType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(process, timeout, timeUnit);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType waitForType() {
        return MethodType.methodType(boolean.class, Object.class, long.class, Object.class);
    }

    private static Integer boxInt(final int i) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType boxIntType() {
        return MethodType.methodType(Integer.class, int.class);
    }

    private static int exitValue(final Object process) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", exitValueType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType exitValueType() {
        return MethodType.methodType(int.class, Object.class);
    }

    private static Integer boxExitValue(final int i) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static InputStream getInputStream(final Object p) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType streamType() {
        return MethodType.methodType(InputStream.class, Object.class);
    }

    private static InputStream getErrorStream(final Object p) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage(final Object object, final LinkageError linkageError) {
            value = object;
            error = linkageError;
        }

        static Linkage keep(final int n, final Object object, final LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return cells.get(n);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(final MethodHandle methodHandle, final Object... objects) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(objects);
                if (invokeWithArguments instanceof CallSite) {
                    final MethodType type = ((CallSite) invokeWithArguments).getTarget().type();
                    if (type.equals(objects[2])) {
                        return invokeWithArguments;
                    }
                    throw new WrongMethodTypeException();
                } else {
                    throw new ClassCastException();
                }
            } catch (final Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(final MethodHandle methodHandle, final Object... objects) {
            try {
                if (methodHandle.type().parameterCount() >= 2 && methodHandle.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) objects[2]).invoke(methodHandle.invokeWithArguments(objects));
                }
                throw new BootstrapMethodError();
            } catch (final Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError exc = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                exc = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof java.lang.NoSuchMethodException) {
                exc = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                exc = new NoSuchFieldError(ex.getMessage());
            }
            exc.initCause(ex.getCause() == null ? ex : ex.getCause());
            return exc;
        }

        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T{
            throw (T)t;
        }
    }
}
