/*
 * Parses XML with SAX and keeps the text of two selected elements: one stored as a string for a(),
 * the other turned into a boolean for b(). The string hash, the equality checks and the boolean
 * conversion are not called directly but through private static helpers that, on first use, link a
 * call site through the bootstrap Vx and cache it, or the linkage error, in one slot of
 * Linkage.cells. During parsing startElement chooses an element, characters gathers its text, and
 * endElement ends the selection. resolveEntity hands every external entity an empty input, and the
 * element names come from f.j calls.
 */
package es.zensavia.transport.updater.d;

import java.io.StringReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One handler instance holds the results of the documents it parses; value and flag are only
 * overwritten when a matching element appears, so a reused handler keeps results from an earlier
 * document otherwise.
 */
public final class a
extends DefaultHandler {
    /**
     * Text of the element matched as case 0; stays null until such an element has delivered
     * characters.
     */
    private String value;
    private boolean flag;
    /**
     * qName of the element whose text is being collected, or null when text should be ignored.
     */
    private String element = null;
    /**
     * Text gathered so far for the selected element, reset to empty at each matching start tag.
     */
    private String text;

    /**
     * The hash of qName narrows the candidates and an equality call then confirms the match,
     * because two different names can share a hash.
     */
    public final void startElement(String name, String localName, String qName, Attributes atts) {
        int match = -1;
        switch (hashOf(qName)) {
            case 116079: {
                if (!equalsTwo(qName, f.j(""))) break;
                match = 0;
                break;
            }
            case -991722469: {
                if (!equalsOne(qName, f.j(""))) break;
                match = 1;
            }
        }
        // Any other start tag clears the selection, so text after a nested child inside a matched
        // element is no longer collected.
        switch (match) {
            case 0: 
            case 1: {
                this.element = qName;
                this.text = "";
                break;
            }
            default: {
                this.element = null;
            }
        }
    }

    public final void characters(char[] ch, int start, int length) {
        // Whitespace and text outside the two selected elements are dropped here.
        if (this.element == null) {
            return;
        }
        int match = -1;
        // The match is derived again from the stored name the same way startElement does, because
        // characters receives no tag name.
        switch (hashOf2(this.element)) {
            case 116079: {
                if (!equalsFour(this.element, f.j(""))) break;
                match = 0;
                break;
            }
            case -991722469: {
                if (!equalsThree(this.element, f.j(""))) break;
                match = 1;
            }
        }
        // The text may come in several chunks: keep all of it
        this.text = this.text + new String(ch, start, length);
        // Both results are recomputed from the whole text after each chunk; for chunks "ab" and
        // "cd", parseFlag sees "ab" and then "abcd", so the last call decides flag.
        switch (match) {
            case 0: {
                this.value = this.text;
                break;
            }
            case 1: {
                this.flag = parseFlag(this.text);
            }
        }
    }

    /**
     * Clearing the selection stops whitespace between elements from being added to the last value.
     */
    public final void endElement(String name, String localName, String qName) {
        this.element = null;
    }

    /**
     * Every external entity or DTD reference gets this empty source, so the parser reads nothing
     * from the systemId.
     */
    public final InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    /**
     * Null when no matching element has delivered text.
     */
    public final String a() {
        return this.value;
    }

    /**
     * False when no matching element was read.
     */
    public final boolean b() {
        return this.flag;
    }

    // Bootstrap for the dynamic call sites: the call-site name is the key that decodes the
    // argument into owner class, method name and method descriptor of the real target.
    private static Object Vx(Object lookup, Object name, Object type, Object arguments) {
        try {
            // The four state words start at zero on each call, so the output depends only on the
            // name and the argument.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // The first eight characters of the name are packed in pairs, odd index in the high
            // half; for chars 'A','B' key[0] is 0x00420041, and a name shorter than eight
            // characters fails and ends in BootstrapMethodError.
            int[] key = new int[4];
            char[] nameChars;
            // The argument may arrive as char[] or as String; the cast is tried first and the
            // ClassCastException falls back to toCharArray.
            try {
                nameChars = (char[]) name;
            } catch (Exception exception) {
                nameChars = ((String) name).toCharArray();
            }
            key[0] = nameChars[1] << 16 | nameChars[0];
            key[1] = nameChars[3] << 16 | nameChars[2];
            key[2] = nameChars[5] << 16 | nameChars[4];
            key[3] = nameChars[7] << 16 | nameChars[6];
            char[] data;
            try {
                data = (char[]) arguments;
            } catch (Exception exception) {
                data = ((String) arguments).toCharArray();
            }
            int length = data.length;
            // Every eight characters the states are stirred for 48 rounds with key words taken in
            // turn by j % 4; each character is then XORed with the low 16 bits of a state, using
            // the high half of state0 and state2.
            for (int i = 0; i < length; ++i) {
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; ++j) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[j % 4] + j);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[j % 4] + j);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[j % 4] + j);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[j % 4] + j);
                    }
                }
                switch (i % 8) {
                    case 0:
                        data[i] = (char) (state0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (state1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (state2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (state3 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (state0 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (state1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (state2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (state3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // The decoded layout is: data[0] kind, data[1] owner length, owner name from index 2,
            // then a name length, the name and the descriptor; with data[1] = 5, the owner uses
            // 2..6, data[7] holds name length n, the name starts at 8 and the descriptor at 8 + n.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle methodHandle;
            switch (data[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    methodHandle = ((MethodHandles.Lookup) lookup).findStatic(owner,
                            new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
                // Any other kind finds an instance method, whose receiver becomes the first
                // parameter of the handle.
                default:
                    methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                            new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the caller's type, for example (Object)int, and
            // the constant site keeps that target for good.
            return new ConstantCallSite(methodHandle.asType((MethodType) type));
        } catch (Exception exception) {
            // Any exception in decoding or lookup ends as a BootstrapMethodError with no cause
            // attached.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Slot 0; the first call builds the site and later calls reuse it from the cell.
     */
    private static int hashOf(Object arg0) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", hashType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua050\u1bc9\ua039\u1bd2\ua030\u1be2\uf7be\ua4a1\uf7b4\ua4ed\uf7f8\ua48c");
                // Two threads may both bootstrap, but keep stores only the first result and both
                // continue with the stored one.
                linkage = Linkage.keep(0, object, null);
            }
            catch (LinkageError linkageError) {
                // A failed link is cached too, so later calls rethrow the same error rather than
                // retrying.
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs the target type to be exactly (Object)int, which Linkage.site has
            // already checked against hashType.
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable throwable) {
            // pass rethrows the target's throwable unchanged, checked or not.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 caches the handle of Vx itself, shared by every helper that links a site.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Class<?> clazz = a.class;
                MethodType methodType = bootstrapType();
                MethodHandle methodHandle = lookup.findStatic(clazz, "Vx", methodType);
                linkage = Linkage.keep(1, methodHandle, null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                // Reflective lookup failures become linkage errors so the cell can store them in
                // its error field.
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * Must match Vx's signature exactly, four Object parameters and an Object result, or
     * findStatic fails.
     */
    private static MethodType bootstrapType() {
        Class<?>[] classArray = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, classArray);
    }

    /**
     * Type (Object)int used for both hash helpers.
     */
    private static MethodType hashType() {
        Class<?>[] classArray = new Class<?>[]{Object.class};
        return MethodType.methodType(Integer.TYPE, classArray);
    }

    /**
     * Slot 2; the same argument is used in slots 3, 5 and 6, but each helper links and caches its
     * own site.
     */
    private static boolean equalsOne(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", comparisonType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua05e\u1bc4\ua029\u1bd4\ua039\u1bcd\uf7a2\ua4ed\uf79d\ua4af\uf7b0\ua4b3\uf7b0\ua4ea\u80e8\ue5c3\u80ea\ue5c5\u80ab\ue5ed\u80e6\ue5c8\u2830\ubdea\u2821\ubdb2\u287c\ubdd3");
                linkage = Linkage.keep(2, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type (Object, Object)boolean shared by the four equality helpers.
     */
    private static MethodType comparisonType() {
        Class<?>[] classArray = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    private static boolean equalsTwo(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", comparisonType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua05e\u1bc4\ua029\u1bd4\ua039\u1bcd\uf7a2\ua4ed\uf79d\ua4af\uf7b0\ua4b3\uf7b0\ua4ea\u80e8\ue5c3\u80ea\ue5c5\u80ab\ue5ed\u80e6\ue5c8\u2830\ubdea\u2821\ubdb2\u287c\ubdd3");
                linkage = Linkage.keep(3, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 4; same argument and type as hashOf, with its own cached site.
     */
    private static int hashOf2(Object arg0) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", hashType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua050\u1bc9\ua039\u1bd2\ua030\u1be2\uf7be\ua4a1\uf7b4\ua4ed\uf7f8\ua48c");
                linkage = Linkage.keep(4, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static boolean equalsThree(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", comparisonType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua05e\u1bc4\ua029\u1bd4\ua039\u1bcd\uf7a2\ua4ed\uf79d\ua4af\uf7b0\ua4b3\uf7b0\ua4ea\u80e8\ue5c3\u80ea\ue5c5\u80ab\ue5ed\u80e6\ue5c8\u2830\ubdea\u2821\ubdb2\u287c\ubdd3");
                linkage = Linkage.keep(5, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static boolean equalsFour(Object arg0, Object arg1) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", comparisonType(), "\u541c\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua05e\u1bc4\ua029\u1bd4\ua039\u1bcd\uf7a2\ua4ed\uf79d\ua4af\uf7b0\ua4b3\uf7b0\ua4ea\u80e8\ue5c3\u80ea\ue5c5\u80ab\ue5ed\u80e6\ue5c8\u2830\ubdea\u2821\ubdb2\u287c\ubdd3");
                linkage = Linkage.keep(6, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 7, with its own argument and the (Object)boolean type from flagType.
     */
    private static boolean parseFlag(Object arg0) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                MethodHandle methodHandle2 = bootstrapHandle();
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                Object object = Linkage.site(methodHandle2, lookup, "Zq4mT7wK", flagType(), "\u5412\u7bec\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf19\uc016\ucf34\uc015\ua03d\u1bc0\ua036\u1bad\ua028\u1bc0\ua02a\u1bd2\uf7b4\ua487\uf7be\ua4aa\uf7bd\ua4a0\uf7b0\ua4ab\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua68b");
                linkage = Linkage.keep(7, object, null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same parameter list as hashType but a boolean result, so the two cannot share a site.
     */
    private static MethodType flagType() {
        Class<?>[] classArray = new Class<?>[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, classArray);
    }

    /**
     * Holds either a linked value or the error from linking it, for one slot.
     */
    private static final class Linkage {
        /**
         * Eight slots, for indexes 0 to 7 used by the helpers above; a new helper needs a larger
         * array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(8);
        final Object value;
        final LinkageError error;

        Linkage(Object object, LinkageError linkageError) {
            this.value = object;
            this.error = linkageError;
        }

        /**
         * compareAndSet fills only an empty slot, and the method returns whatever the slot holds,
         * so the first writer wins.
         */
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return cells.get(n);
        }

        /**
         * A stored error is thrown on every read, so a failed link keeps failing the same way.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Arguments are lookup, name, expected type and encoded argument; index 2 is the expected
         * type, and a result that is not a CallSite or has a different target type is wrapped in
         * BootstrapMethodError, while Errors pass through unchanged.
         */
        static Object site(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object object = methodHandle.invokeWithArguments(objectArray);
                if (object instanceof CallSite) {
                    MethodType methodType;
                    CallSite callSite = (CallSite)object;
                    MethodHandle methodHandle2 = callSite.getTarget();
                    if (methodHandle2.type().equals(methodType = (MethodType)objectArray[2])) {
                        return object;
                    }
                    throw new WrongMethodTypeException();
                }
                throw new ClassCastException();
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException map to the matching error and anything
         * else to IncompatibleClassChangeError, for example a NoSuchMethodException with no cause
         * becomes a NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError)reflectiveOperationException.getCause();
            }
            LinkageError linkageError2 = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                linkageError2 = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                linkageError2 = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                linkageError2 = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            linkageError2.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return linkageError2;
        }

        /**
         * The cast to T is erased, so the throwable is rethrown as it is; the RuntimeException
         * return type lets callers write throw pass(t), and the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
