/*
 * Runs an external command with a time limit and logs what it printed. run starts the process,
 * hands its standard output and error streams to two background reading tasks, then waits; if the
 * wait reports false it destroys the process and throws an IOException, otherwise it logs the exit
 * value, the captured output and, on a non-zero exit, the captured error text. Most steps of run
 * go through private helpers that each build a constant call site once through the Qe bootstrap
 * and cache it, or the LinkageError it failed with, in their own slot of Linkage.cells. Checked
 * exceptions travel unchanged through rethrow and Linkage.pass, so neither run method declares
 * any.
 */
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
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {
    private static final Logger LOG = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * Returns the command's exit value, with processTimeout counted in seconds. exitValue starts
     * at -1, but every path that returns has first replaced it, because the timeout path throws
     * instead.
     */
    private static int run(final List<String> command, final int processTimeout) {
        try {
            // The charset name used to turn captured bytes into text is chosen per operating
            // system, and Linux gets its own value.
            String encoding = b$c.I("");
            if (SystemUtils.IS_OS_LINUX) {
                encoding = b$c.I("");
            }
            int exitValue = -1;
            // startProcess takes the builder typed as Object and must hand back a Process,
            // matching the call-site type startProcessType.
            final Process process = startProcess(new ProcessBuilder(command));
            // Read both outputs while the process runs, so that a full pipe cannot stall it
            final FutureTask<byte[]> output = drain(getInputStream(process));
            // The error stream gets its own reading task, so a process writing only to it cannot
            // block either.
            final FutureTask<byte[]> errors = drain(getErrorStream(process));
            try {
                // A false result is handled as a timeout: the process is destroyed, the joined
                // command and the limit are logged, and an IOException is thrown; the reading
                // tasks are not awaited on that path.
                if (!waitFor(process, processTimeout, TimeUnit.SECONDS)) {
                    destroy(process);
                    LOG.error(b$c.I(""), StringUtils.join(command, b$c.I("")),
                            boxInt(processTimeout));
                    throw new IOException(b$c.I(""));
                } else {
                    // The exit value is read only after waitFor returned true.
                    exitValue = exitValue(process);
                    LOG.debug(b$c.I(""), StringUtils.join(command, b$c.I("")),
                            boxExitValue(exitValue));
                    // get blocks until the output task has read its stream to the end, so this log
                    // line waits for the process to close its output; the output is logged on
                    // every completed run.
                    LOG.info(b$c.I(""),
                            IOUtils.toString(get(output), encoding));
                    // The error task is awaited only on a non-zero exit; on exit 0 its bytes are
                    // read but never converted or logged.
                    if (0 != exitValue) {
                        LOG.error(b$c.I(""),
                                IOUtils.toString(get(errors), encoding));
                    }

                }
            } catch (InterruptedException e) {
                // The interrupt is logged and rethrown, and the outer catch then passes it on
                // unchanged through rethrow.
                LOG.error(b$c.I(""),
                        e);
                throw e;
            }
            return exitValue;
        } catch (Throwable t) {
            // rethrow throws t itself, checked or not; the throw keyword is there only because the
            // language requires the method to end in a throw or return.
            throw rethrow(t);
        }
    }

    /**
     * Uses a fixed limit of 30 seconds.
     */
    public static int run(final List<String> command) {
        return run(command, 30);
    }

    // Reads a stream to its end on a thread of its own, then closes it
    private static FutureTask<byte[]> drain(final InputStream stream) {
        // The stream is closed by try-with-resources once it is fully read, and a read failure
        // reaches get as an ExecutionException.
        final FutureTask<byte[]> task = new FutureTask<>(() -> {
            try (InputStream in = stream) {
                return IOUtils.toByteArray(in);
            }
        });
        // The thread is started through the start helper, so reading begins as soon as drain
        // returns.
        start(new Thread(task));
        return task;
    }

    // Bootstrap for the call sites below: the data argument is decoded with a keystream
    // derived from the key argument and holds the kind, owner, name and descriptor of the target.
    private static Object Qe(Object lookup, Object key, Object type, Object data) {
        MethodHandle target;
        try {
            // Four 32-bit accumulators start at zero for every call, so the same key and data
            // always give the same result.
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
            // The key must have at least eight chars, two per seed word with the lower index in
            // the low half; for example, chars 0x61 and 0x62 give seed[0] = 0x00620061. A shorter
            // key throws an index error, which becomes a BootstrapMethodError.
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                // A char[] argument is converted in place, while a String argument yields a fresh
                // array from toCharArray.
                chars = (char[]) data;
            } catch (ClassCastException e) {
                chars = ((String) data).toCharArray();
            }
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                // Before every block of eight chars, 48 rounds stir the accumulators with
                // seed[round % 4] + round; the accumulators carry over between blocks, so each
                // block depends on all earlier ones.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (seed[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (seed[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (seed[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (seed[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high 16 bits of h0, 1 and 5 the low 16 bits of h1, 2
                // and 6 the high bits of h2, and 3 and 7 the low bits of h3; the char cast keeps
                // just the low 16 bits of each value.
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
            // The converted chars hold a kind char, the owner name length and the owner name, then
            // the method name length and the name, with the descriptor taking the rest; for an
            // owner length of 5, the name length sits at index 7, the name starts at 8, and the
            // descriptor starts at 5 + nameLength + 3.
            int ownerLength = chars[1];
            // Class.forName with one argument loads through the defining loader of ProcessRunner.
            Class<?> owner = Class.forName(new String(chars, 2, ownerLength));
            int nameLength = chars[ownerLength + 2];
            String name = new String(chars, ownerLength + 3, nameLength);
            int descriptorStart = ownerLength + nameLength + 3;
            MethodHandle handle;
            // Any kind char other than the static one is looked up as a virtual method, whose
            // handle takes the receiver as its first parameter.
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
            // asType adapts the found handle to the requested type, for example by casting an
            // Object parameter to the receiver class; a mismatch throws WrongMethodTypeException,
            // which is caught below.
            target = handle.asType((MethodType) type);
        } catch (Exception e) {
            // Every Exception here, from a short key or a bad cast to a failed lookup, becomes a
            // BootstrapMethodError with no cause; Errors such as one raised while loading the
            // owner class pass through.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps this target for good, so a cached site never needs relinking.
        return new ConstantCallSite(target);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Slot 0 caches the call site: the first call resolves it through site with the eight-char key
     * and the encoded data, and later calls reuse whatever keep stored.
     */
    private static Process startProcess(final Object processBuilder) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", startProcessType(), "\u541c\u7be5\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1be3\ua02d\u1bc8\ua034\u1bc5\uf7b4\ua4b7\uf7d4\ua4b6\uf7a5\ua4a4\uf7a3\ua4b1\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u80e5\ue58d\u2839\ubde8\u283b\ubdee\u287a\ubdd9\u2827\ubde6\ua6b2\u7286\ua6a2\u7290\ua6ea"),
                        null);
            } catch (LinkageError error) {
                // A LinkageError is stored too, so every later call rethrows that same error from
                // get instead of resolving again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the static types to equal the site type (Object)Process
            // exactly, which is why the parameter is typed Object and the result is cast to
            // Process; changing either gives WrongMethodTypeException.
            return (Process) ((CallSite) linked.get()).getTarget().invokeExact(processBuilder);
        } catch (Throwable t) {
            // pass throws the caught throwable unchanged, including a cached LinkageError.
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 1 holds the handle for Qe that every other helper uses to build its call site, so a
     * failure here is cached and fails all of them.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(ProcessRunner.class, "Qe", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // failure turns the reflective exception into a matching LinkageError, so the cell
                // only ever holds a value or a LinkageError.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // findStatic needs this exact type, (Object, Object, Object, Object)Object, to match Qe's
        // signature; changing Qe's parameters means changing this too.
        return MethodType.methodType(Object.class, Object.class, new Class<?>[]{Object.class, Object.class, Object.class});
    }

    private static MethodType startProcessType() {
        return MethodType.methodType(Process.class, Object.class);
    }

    private static boolean waitFor(final Object process, final long timeout, final Object timeUnit)
            throws InterruptedException {
        // Slot 2; the site type (Object, long, Object)boolean must match the invokeExact call
        // below exactly.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", waitForType(), "\u541c\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1ba6\ua02f\u1bc0\ua031\u1bd5\uf797\ua4aa\uf7a3\ua4ed\uf79b\ua489\uf7bb\ua4a4\u80f2\ue5c3\u80ab\ue5d7\u80f0\ue5cb\u80e8\ue58d\u2836\ubde6\u283b\ubdea\u2820\ubdfb\u2827\ubdec\ua6bf\u7297\ua6fe\u72b7\ua6b8\u728e\ua6b4\u72b6\u55ff\uac05\u55e5\uac57\u55b8\uac36"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            // run passes an int timeout here, which widens to long at the call.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(process, timeout, timeUnit);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType waitForType() {
        return MethodType.methodType(boolean.class, Object.class, long.class, Object.class);
    }

    private static Integer boxInt(final int i) {
        // Slot 3 holds an (int)Integer site whose result run passes to the logger as an argument.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", boxIntType(), "\u5412\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf12\uc017\ucf2f\uc01c\ua03f\u1bc4\ua02a\u1ba6\ua02e\u1bc0\ua034\u1bd4\uf7b4\ua48a\uf7b7\ua4ed\uf798\ua4ec\uf79d\ua4af\u80e5\ue5d4\u80e5\ue58d\u80e8\ue5c3\u80ea\ue5c5\u287a\ubdc0\u283b\ubdfd\u2830\ubdee\u2830\ubdfb\ua6ea"),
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
        // Slot 4; run calls this only after waitFor has returned true.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", exitValueType(), "\u541c\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1ba8\ua03d\u1bd9\ua031\u1bd5\uf787\ua4a4\uf7bd\ua4b0\uf7b4\ua4ed\uf7f8\ua48c"),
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
        // Uses the same type and the same encoded data as boxInt but its own slot 5, so it is
        // resolved and cached separately.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", boxIntType(), "\u5412\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf12\uc017\ucf2f\uc01c\ua03f\u1bc4\ua02a\u1ba6\ua02e\u1bc0\ua034\u1bd4\uf7b4\ua48a\uf7b7\ua4ed\uf798\ua4ec\uf79d\ua4af\u80e5\ue5d4\u80e5\ue58d\u80e8\ue5c3\u80ea\ue5c5\u287a\ubdc0\u283b\ubdfd\u2830\ubdee\u2830\ubdfb\ua6ea"),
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

    private static InputStream getInputStream(final Object process) {
        // Slot 6; getErrorStream shares streamType but has its own data and slot 7.
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", streamType(), "\u541c\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1baf\ua03f\u1bc4\ua02c\u1be8\uf7bf\ua4b5\uf7a4\ua4b1\uf782\ua4b1\uf7a3\ua4a0\u80e5\ue5cf\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u283c\ubde6\u287a\ubdc0\u283b\ubdf9\ua6a4\u7297\ua682\u7297\ua6a3\u7286\ua6b0\u728e\u55aa"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType streamType() {
        return MethodType.methodType(InputStream.class, Object.class);
    }

    private static InputStream getErrorStream(final Object process) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", streamType(), "\u541c\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1baf\ua03f\u1bc4\ua02c\u1be4\uf7a3\ua4b7\uf7be\ua4b7\uf782\ua4b1\uf7a3\ua4a0\u80e5\ue5cf\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u283c\ubde6\u287a\ubdc0\u283b\ubdf9\ua6a4\u7297\ua682\u7297\ua6a3\u7286\ua6b0\u728e\u55aa"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void destroy(final Object process) {
        // Slot 8; run calls this only on the timeout path, right before throwing.
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoidType(), "\u541c\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0b\uc00b\ucf34\uc01a\ua03d\u1bd2\ua02b\u1ba6\ua03c\u1bc4\ua02b\u1bd5\uf7a3\ua4aa\uf7a8\ua4ed\uf7f8\ua493"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void start(final Object thread) {
        // Slot 9 shares the (Object)void type with destroy but resolves its own target from
        // different data.
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoidType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc01c\ua039\u1bc5\ua05d\u1bd2\ua02c\u1bc0\ua02a\u1bd5\uf7f9\ua4ec\uf787"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(thread);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToVoidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * The checked exceptions declared here reach run unchanged, because pass rethrows them as they
     * are.
     */
    private static byte[] get(final Object task) throws InterruptedException, ExecutionException {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", getType(), "\u541c\u7be2\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b88\ucf2f\uc010\ucf37\uc057\ucf38\uc016\ucf35\uc01a\ua02d\u1bd3\ua02a\u1bc4\ua036\u1bd5\ua076\u1be7\uf7a4\ua4b1\uf7a4\ua4b7\uf7b4\ua491\uf7b0\ua4b6\u80ef\ue5a1\u80e3\ue5c7\u80f0\ue58a\u80ad\ue5ee\u283f\ubde8\u2823\ubde8\u287a\ubde5\u2834\ubde7\ua6b6\u72cc\ua69e\u7281\ua6bb\u7286\ua6b2\u7297\u55aa"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (byte[]) ((CallSite) linked.get()).getTarget().invokeExact(task);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType getType() {
        return MethodType.methodType(byte[].class, Object.class);
    }

    /**
     * Holds either a resolved value or the LinkageError that resolving it raised, one per slot.
     * The 11 slots are indexed 0 to 10, each used by exactly one helper above.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        Linkage(final Object object, final LinkageError linkageError) {
            value = object;
            error = linkageError;
        }

        /**
         * compareAndSet lets only the first stored Linkage win: if two threads resolve the same
         * slot at once, both return the stored one, and a stored error is never replaced later.
         */
        static Linkage keep(final int n, final Object object, final LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return cells.get(n);
        }

        /**
         * Rethrows the stored error on every call, so a failed resolution fails each later use the
         * same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * objects[2] is the requested MethodType, because the arguments arrive as lookup, key,
         * type and data; the bootstrap must return a CallSite whose target type equals it exactly.
         */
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

        /**
         * A LinkageError cause is returned as it is; otherwise the exception type picks the
         * matching error, and IncompatibleClassChangeError is used when none matches. For example,
         * a NoSuchMethodException with no cause becomes a NoSuchMethodError with the same message
         * and that exception as its cause.
         */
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

        /**
         * Like rethrow, this throws t unchanged while letting callers write throw pass(t) to end
         * their catch blocks.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T{
            throw (T)t;
        }
    }
}
