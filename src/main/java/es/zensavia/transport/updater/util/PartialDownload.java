/*
 * Resumes an HTTPS download into a local file, continuing from the bytes already on disk. The
 * constructor reads the existing file length into downloaded. download() then opens the connection
 * and asks for the rest when that count is positive. It checks the status and content length, and
 * streams the body into the file in 8192-byte chunks, appending or overwriting depending on the
 * status. Connection, stream, file and string-building steps go through private static wrappers.
 * Each wrapper links a java.lang.invoke call site once through the bootstrap tA, caches it in a
 * slot of Linkage.cells shared by all instances, and calls it with invokeExact.
 */
package es.zensavia.transport.updater.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartialDownload {

    private static final Logger log = LoggerFactory.getLogger(PartialDownload.class);

    /**
     * Public, mutable and static, so one setting affects every instance and every running download
     * loop. When true, each loop pass waits 50 ms. That allows at most 20 passes a second, so with
     * full 8192-byte reads about 163,840 bytes per second.
     */
    public static boolean DOWNLOAD_SLOW_DOWN = false;

    /**
     * Target of every request made by download(); set once by the constructor.
     */
    private URL url;

    /**
     * Destination file; its length at construction decides the starting offset, and download()
     * opens it in append or overwrite mode.
     */
    private File file;

    /**
     * Number of bytes taken to be in the file already. It is the starting offset for the range
     * request and grows by each chunk written. A second download() call on the same instance
     * starts from the value the previous call left.
     */
    private int downloaded;

    /**
     * Holds -1 until the first accepted response, then keeps that first content length for the
     * life of the instance.
     */
    private int size;

    public PartialDownload(URL url, File file) {
        this.url = url;
        this.file = file;

        // -1 is the marker download() tests before recording a length, so only the first
        // successful response sets size.
        size = -1;

        // When the file is absent, downloaded keeps the int default 0, so download() sends no
        // range header and creates the file from the start.
        if (fileExists(file)) {
            // The long length is narrowed to int. A 5,000-byte file gives 5000. A
            // 3,000,000,000-byte file wraps to -1,294,967,296, which fails the downloaded > 0
            // tests, so no range is sent and the file is overwritten.
            downloaded = (int) fileLength(file);
        }

        // The builder is passed with downloaded through appendInt, then through describeStart, and
        // the resulting String goes to the debug log.
        log.debug(describeStart(appendInt(new StringBuilder(b$c.I("")), downloaded)));
    }

    /**
     * Downloads the partial file
     */
    public void download() {
        // Everything runs in one try whose catch rethrows through rethrow. Checked exceptions that
        // the wrappers pass through unchanged therefore leave download() without a throws clause.
        // Unchecked ones leave exactly as thrown.
        try {
            // Open connection
            HttpsURLConnection connection = (HttpsURLConnection) openConnection(url);

            // Set timeouts
            setConnectTimeout(connection, 60000);
            // Both timeouts get 60000, and they and the redirect flag are set before connect()
            // further down, so they are in place when the request goes out.
            setReadTimeout(connection, 60000);

            // Do not follow redirects
            setInstanceFollowRedirects(connection, false);

            // Only a positive offset adds the header. The value is built by appendRangeStart with
            // downloaded, then appendText, then rangeValue, so its text depends on those three
            // linked targets.
            if (downloaded > 0) {
                // Set range header, continue download where we left off
                setRequestProperty(connection, b$c.I(""), rangeValue(appendText(appendRangeStart(new StringBuilder(b$c.I("")), downloaded), b$c.I(""))));
            }

            // Request headers
            Map<String, List<String>> requestProperties = getRequestProperties(connection);

            // The request properties are only logged, after the optional range header has been
            // set.
            log.debug(describeHeaders(appendHeaders(new StringBuilder(b$c.I("")), requestProperties)));

            // Connect
            connect(connection);

            // Response message
            String message = getResponseMessage(connection);

            // The message is read and logged before the status code, and plays no part in the
            // decisions below.
            log.debug(describeMessage(appendMessage(new StringBuilder(b$c.I("")), message)));

            // Response code
            int code = getResponseCode(connection);

            log.debug(describeCode(appendResponseCode(new StringBuilder(b$c.I("")), code)));

            // Ensure the HTTP status code is a 2xx success code
            if (code / 100 != 2) {
                // The message comes from appendErrorCode with the code, then describeError. The
                // exception leaves through the outer catch unchanged.
                throw new IllegalStateException(describeError(appendErrorCode(new StringBuilder(b$c.I("")), code)));
            }

            // A server that ignores the range sends the whole file: write it from the start
            if (code != HttpsURLConnection.HTTP_PARTIAL) {
                // Resetting the counter also turns off append mode, because the FileOutputStream
                // below is opened with append set to downloaded > 0. Only status 206 keeps the old
                // bytes and the offset.
                downloaded = 0;
            }

            // Response length
            int length = getContentLength(connection);

            log.debug(describeLength(appendContentLength(new StringBuilder(b$c.I("")), length)));

            // Response headers
            Map<String, List<String>> responseHeader = getHeaderFields(connection);

            log.debug(describeHeadersAgain(appendResponseHeaders(new StringBuilder(b$c.I("")), responseHeader)));

            // Content-Length header may be missing, in this case length will be -1
            if (length <= 0) {
                throw new IllegalStateException(describeLengthError(appendLengthError(new StringBuilder(b$c.I("")), length)));
            }

            // Set the content length for progress purposes
            if (size == -1) {
                // On a later call to download() on the same instance the stored size is left as it
                // was. For example, a first response of 6000 keeps size at 6000 even if a later
                // response reports 2000.
                size = length;
            }

            // Download the contents
            InputStream in = getInputStream(connection);
            // The nesting that follows closes both streams with suppression, as try-with-resources
            // would. inFailure and outFailure record the throwable raised inside each resource's
            // block. Each handler then knows whether a close error must be attached to it instead
            // of replacing it.
            Throwable inFailure = null;
            try {
                try {
                    // Append mode is chosen from downloaded after the possible reset above. A 206
                    // with a positive offset appends; any other accepted status truncates the file
                    // and writes from byte 0.
                    FileOutputStream out = new FileOutputStream(file, downloaded > 0);
                    Throwable outFailure = null;
                    try {
                        try {
                            // Each read can fill at most 8192 bytes, and only the count returned
                            // is written, so leftover bytes from an earlier pass are never copied.
                            byte[] buffer = new byte[8192];

                            boolean hasRead = true;

                            log.debug(b$c.I(""));

                            // The loop has two exits, a count of -1 or of 0. Both end the download
                            // normally, without an exception, with downloaded holding the bytes
                            // written so far.
                            while (hasRead) {
                                // Read
                                int read = read(in, buffer);

                                // End of stream
                                if (read == -1) {
                                    hasRead = false;
                                }
                                // No data read from the stream, possible timeout
                                else if (read == 0) {
                                    // A zero count ends the loop like end of stream: no retry is
                                    // made and no error is raised, so the file may hold fewer
                                    // bytes than the reported length.
                                    hasRead = false;

                                    log.debug(b$c.I(""));
                                }
                                // Data read from the stream, read until there is no data remaining
                                else {
                                    // Write
                                    write(out, buffer, 0, read);

                                    // Flush buffer
                                    flush(out);

                                    // Increment downloaded size
                                    downloaded += read;
                                }

                                // The progress line is logged on every pass, including the final
                                // pass that reads -1 or 0.
                                log.debug(describeProgress(appendDownloaded(new StringBuilder(b$c.I("")), downloaded)));

                                if (DOWNLOAD_SLOW_DOWN) {
                                    try {
                                        // The pause sits inside the loop, after the progress log,
                                        // so it also runs once after the last read.
                                        pause(50);
                                    } catch (InterruptedException e) {
                                        log.error(b$c.I(""), e);
                                        // The InterruptedException is logged and rethrown. It then
                                        // passes through the same close handling as any other
                                        // failure and leaves through rethrow.
                                        throw e;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Any throwable from the copy loop is recorded before rethrowing, so
                            // the handler below closes the output and attaches a close error
                            // instead of losing the loop's exception.
                            outFailure = e;
                            throw e;
                        }
                    } catch (Throwable e) {
                        // Close the output, keeping the original failure
                        if (outFailure != null) {
                            try {
                                // The close runs in its own try so that an exception from it is
                                // handed to suppressOutputError with the recorded failure, and the
                                // original throwable is the one rethrown.
                                closeOutputQuietly(out);
                            } catch (Throwable closeError) {
                                suppressOutputError(outFailure, closeError);
                            }
                        } else {
                            // This branch closes without a guard. An exception from
                            // closeOutputAfterFailure replaces e and propagates.
                            closeOutputAfterFailure(out);
                        }
                        throw e;
                    }
                    // Reached only when the loop finished normally. An exception from this close
                    // lands in the catch below and is recorded as inFailure.
                    closeOutput(out);
                } catch (Throwable e) {
                    // Recording here covers failures from opening the output, from the copy loop
                    // and from every output close path, so the input close below can attach its
                    // own error to them.
                    inFailure = e;
                    throw e;
                }
            } catch (Throwable e) {
                // Close the input, keeping the original failure
                if (in != null) {
                    if (inFailure != null) {
                        try {
                            // As for the output, a close error is attached to inFailure via
                            // suppressInputError, and the original throwable continues through the
                            // rethrow below.
                            closeInputQuietly(in);
                        } catch (Throwable closeError) {
                            suppressInputError(inFailure, closeError);
                        }
                    } else {
                        closeInputAfterFailure(in);
                    }
                }
                throw e;
            }
            if (in != null) {
                // Success-path close. An exception from it is not caught locally and goes to the
                // outer catch and rethrow.
                closeInput(in);
            }
        } catch (Throwable undeclared) {
            // The throw keyword makes the compiler treat this as the end of the path, but rethrow
            // itself always throws the original throwable unchanged and never returns.
            throw rethrow(undeclared);
        }
    }

    /**
     * T is inferred as RuntimeException at the call, so the compiler requires no throws clause.
     * The unchecked cast is erased at run time, so checked exceptions pass through as they are.
     * The return type exists only so callers can write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns true if the file exists.
     */
    private static boolean fileExists(File file) {
        // Slot 0 caches the call site. The first caller links it by passing the bootstrap handle,
        // a lookup, the name, the type (Object)boolean and the data string to
        // Linkage.linkCallSite. A concurrent or later caller uses whatever Linkage.keep stored
        // first.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // A LinkageError thrown by bootstrapHandle() or by linking is caught below and
                // stored in this slot as well. From then on every call rethrows that same error
                // from linked.get() and never links again.
                linked = Linkage.keep(0, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToBoolean(), "\u541c\u7bf1\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf5d\uc01c\ua020\u1bc8\ua02b\u1bd5\ua02b\u1b89\ua071\u1bfb"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the call's symbolic type to equal the target type exactly. That
            // is why file is cast to Object and the result to boolean; without either cast the
            // call throws WrongMethodTypeException.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact((Object) file);
        } catch (Throwable thrown) {
            // Any throwable, including a stored LinkageError thrown by linked.get(), leaves
            // through Linkage.pass unchanged. Callers therefore see checked exceptions they did
            // not declare.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Returns the length of the file.
     */
    private static long fileLength(File file) {
        // Slot 2, type (Object)long, linked and cached like fileExists but from its own data
        // string. The constructor narrows the long result to int.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToLong(), "\u541c\u7bf1\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf5d\uc015\ua03d\u1bcf\ua03f\u1bd5\ua030\u1b89\ua071\u1beb"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact((Object) file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 3, type (Object)String; turns a builder into the String passed to log.debug.
     * rangeValue, describeHeaders, describeMessage and the other describe wrappers use the same
     * name, type and data. tA therefore resolves the same method for each, but every one links
     * into its own slot on first use.
     */
    private static String describeStart(StringBuilder info) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 4, type (Object,int)StringBuilder; the int stays primitive to match objectIntToBuilder.
     * appendRangeStart, appendResponseCode, appendErrorCode, appendContentLength,
     * appendLengthError and appendDownloaded share its linking inputs but not its slot.
     */
    private static  StringBuilder appendInt(StringBuilder info, int downloaded) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, downloaded);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 5, type (Object,int)void. download() passes 60000 before connecting; the connection
     * travels as Object to match the linked type.
     */
    private static  void setConnectTimeout(HttpsURLConnection connection, int timeout) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToVoid(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7c0\ua4b6\uf7b4\ua4b1\uf792\ua4aa\uf7bf\ua4ab\u80e1\ue5c1\u80f0\ue5f6\u80ed\ue5cf\u80e1\ue5cd\u2820\ubdfd\u287d\ubdc0\u287c\ubddf"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) connection, timeout);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6, type (Object)URLConnection. download() casts the result to HttpsURLConnection, so
     * any other connection class fails there with ClassCastException, which leaves download()
     * unchanged.
     */
    private static  URLConnection openConnection(URL url) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToUrlConnection(), "\u541c\u7bf1\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf55\uc016\ua028\u1bc4\ua036\u1be2\ua037\u1bcf\ua036\u1bc4\uf7b2\ua4b1\uf7b8\ua4aa\uf7bf\ua4ed\uf7f8\ua489\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5cc\u80e1\ue5d6\u287a\ubddc\u2807\ubdc5\u2816\ubde6\u283b\ubde7\ua6b4\u7280\ua6a5\u728a\ua6be\u728d\ua6ea"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact((Object) url);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7, the same type as setConnectTimeout but a different data string, so the two link
     * separately and resolve independently.
     */
    private static  void setReadTimeout(HttpsURLConnection connection, int timeout) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToVoid(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7df\ua4b6\uf7b4\ua4b1\uf783\ua4a0\uf7b0\ua4a1\u80d0\ue5cb\u80e9\ue5c7\u80eb\ue5d7\u80f0\ue58a\u281c\ubda0\u2803"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) connection, timeout);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 8, type (Object,boolean)void; the boolean stays primitive through invokeExact.
     * download() passes false, and the 2xx check later rejects any 3xx status that comes back.
     */
    private static  void setInstanceFollowRedirects(HttpsURLConnection connection, boolean followRedirects) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectBooleanToVoid(), "\u541c\u7be7\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc031\ucf2f\uc00d\ucf2b\uc02c\ua00a\u1bed\ua01b\u1bce\ua036\u1bcf\ua03d\u1bc2\uf7a5\ua4ac\uf7be\ua4ab\uf7cb\ua4b6\uf7b4\ua4b1\u80cd\ue5cc\u80f7\ue5d6\u80e5\ue5cc\u80e7\ue5c7\u2813\ubde6\u2839\ubde5\u283a\ubdfe\u2807\ubdec\ua6b5\u728a\ua6a3\u7286\ua6b2\u7297\ua6a2\u72cb\u55cb\uac45\u55c7"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) connection, followRedirects);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9, type (Object,Object,Object)void; the header name and value travel as Object to match
     * the linked type. download() calls it only when downloaded is positive.
     */
    private static  void setRequestProperty(HttpsURLConnection connection, String header, String value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectObjectToVoid(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7c3\ua4b6\uf7b4\ua4b1\uf783\ua4a0\uf7a0\ua4b0\u80e1\ue5d1\u80f0\ue5f2\u80f6\ue5cd\u80f4\ue5c7\u2827\ubdfd\u282c\ubda1\u2819\ubde3\u2834\ubdff\ua6b0\u72cc\ua6bd\u7282\ua6bf\u7284\ua6fe\u72b0\u55e5\uac1e\u55f8\uac02\u55f6\uac57\u55dd\uac06\u73b6\u0767\u73b6\u073e\u73bb\u0770\u73b9\u0776\u840d\ud548\u8456\ud569\u844b\ud575\u8445\ud520\ub4dd\u0d7b"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) connection, (Object) header, (Object) value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 10, same linking inputs as describeStart. In download() it turns the builder from
     * appendText into the header value passed to setRequestProperty.
     */
    private static  String rangeValue(StringBuilder range) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) range);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11, type (Object,Object)StringBuilder. It receives the builder returned by
     * appendRangeStart and a second argument, and its result goes to rangeValue. appendMessage
     * shares its linking inputs.
     */
    private static  StringBuilder appendText(StringBuilder range, String s) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) range, (Object) s);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12, same inputs as appendInt. Called only with a positive downloaded, since the header
     * block is skipped otherwise.
     */
    private static  StringBuilder appendRangeStart(StringBuilder range, int downloaded) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) range, downloaded);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13, type (Object)Map. The raw Map is cast unchecked to Map<String, List<String>>, so
     * its element types are not checked until the map is used; download() only passes it to
     * appendHeaders.
     */
    private static  Map<String, List<String>> getRequestProperties(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToMap(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7c5\ua4a2\uf7b4\ua4b1\uf783\ua4a0\uf7a0\ua4b0\u80e1\ue5d1\u80f0\ue5f2\u80f6\ue5cd\u80f4\ue5c7\u2827\ubdfd\u283c\ubdec\u2826\ubda1\u287c\ubdc5\ua6bb\u7282\ua6a7\u7282\ua6fe\u7296\ua6a5\u728a\u55fd\uac43\u55dc\uac0d\u55e1\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Map<String, List<String>>) (Map) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14, same inputs as describeStart; its result is the debug line that follows
     * appendHeaders.
     */
    private static  String describeHeaders(StringBuilder info) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15, type (Object,Object)StringBuilder, with the header map travelling as Object.
     * appendResponseHeaders in slot 30 has identical linking inputs, while appendText's data
     * differs from both.
     */
    private static  StringBuilder appendHeaders(StringBuilder info, Map<String, List<String>> requestProperties) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u281a\ubdeb\u283f\ubdec\ua6b2\u7297\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, (Object) requestProperties);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16, type (Object)void. download() calls it after the timeouts, redirect flag and
     * optional range header are set, and before any response value is read.
     */
    private static  void connect(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7d6\ua4a6\uf7be\ua4ab\uf7bf\ua4a0\uf7b2\ua4b1\u80ac\ue58b\u80d2"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 17, type (Object)String; the result is only logged, before the status code is read.
     */
    private static  String getResponseMessage(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7be7\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc031\ucf2f\uc00d\ucf2b\uc02c\ua00a\u1bed\ua01b\u1bce\ua036\u1bcf\ua03d\u1bc2\uf7a5\ua4ac\uf7be\ua4ab\uf7c3\ua4a2\uf7b4\ua4b1\u80d6\ue5c7\u80f7\ue5d2\u80eb\ue5cc\u80f7\ue5c7\u2818\ubdec\u2826\ubdfa\u2834\ubdee\u2830\ubda1\ua6f8\u72af\ua6bb\u7282\ua6a7\u7282\ua6fe\u728f\u55f0\uac02\u55f6\uac43\u55c2\uac18\u55e3\uac05\u73b9\u0776\u73ec"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18, same inputs as describeStart; produces the debug line built from the response
     * message.
     */
    private static  String describeMessage(StringBuilder info) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 19, same linking inputs as appendText in slot 11; receives the response message as its
     * second argument.
     */
    private static  StringBuilder appendMessage(StringBuilder info, String message) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u2806\ubdfd\u2827\ubde0\ua6bf\u7284\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, (Object) message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 20, type (Object)int. Its result decides both whether download() continues (any 2xx)
     * and whether the file keeps its bytes (only 206).
     */
    private static  int getResponseCode(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToInt(), "\u541c\u7be7\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc031\ucf2f\uc00d\ucf2b\uc02c\ua00a\u1bed\ua01b\u1bce\ua036\u1bcf\ua03d\u1bc2\uf7a5\ua4ac\uf7be\ua4ab\uf7de\ua4a2\uf7b4\ua4b1\u80d6\ue5c7\u80f7\ue5d2\u80eb\ue5cc\u80f7\ue5c7\u2816\ubde6\u2831\ubdec\u287d\ubda0\u281c"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 21, same inputs as describeStart; yields the debug line built from the status code.
     */
    private static  String describeCode(StringBuilder info) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 22, same inputs as appendInt; receives the status code.
     */
    private static  StringBuilder appendResponseCode(StringBuilder info, int code) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 23, same inputs as describeStart; its result becomes the message of the
     * IllegalStateException for a status outside 2xx.
     */
    private static  String describeError(StringBuilder info) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 24, same inputs as appendInt; receives the rejected status code.
     */
    private static  StringBuilder appendErrorCode(StringBuilder info, int code) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 25, type (Object)int. download() throws on any result of zero or below and copies the
     * first positive result into size.
     */
    private static  int getContentLength(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToInt(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7c1\ua4a2\uf7b4\ua4b1\uf792\ua4aa\uf7bf\ua4b1\u80e1\ue5cc\u80f0\ue5ee\u80e1\ue5cc\u80e3\ue5d6\u283d\ubda1\u287c\ubdc0"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 26, same inputs as describeStart; its result is the content-length debug line.
     */
    private static  String describeLength(StringBuilder info) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 27, same inputs as appendInt; receives the length before it is checked, so a rejected
     * value is still logged.
     */
    private static  StringBuilder appendContentLength(StringBuilder info, int length) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 28, type (Object)Map, cast unchecked like getRequestProperties. It is read after the
     * length has been logged and before the length is validated.
     */
    private static  Map<String, List<String>> getHeaderFields(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToMap(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7de\ua4a2\uf7b4\ua4b1\uf799\ua4a0\uf7b0\ua4a1\u80e1\ue5d0\u80c2\ue5cb\u80e1\ue5ce\u80e0\ue5d1\u287d\ubda0\u2819\ubde3\u2834\ubdff\u2834\ubda6\ua6a4\u7297\ua6b8\u728f\ua6fe\u72ae\ua6b0\u7293\u55aa"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Map<String, List<String>>) (Map) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 29, same inputs as describeStart; its result is the debug line built from the response
     * headers.
     */
    private static  String describeHeadersAgain(StringBuilder info) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 30, same inputs as appendHeaders; receives the response header map.
     */
    private static  StringBuilder appendResponseHeaders(StringBuilder info, Map<String, List<String>> responseHeader) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u80ab\ue5ce\u2834\ubde7\u2832\ubda6\u281a\ubdeb\u283f\ubdec\ua6b2\u7297\ua6ea\u72ca\ua69d\u7289\ua6b0\u7295\u55f0\uac43\u55fd\uac0d\u55ff\uac0b\u55be\uac3f\u73a3\u0763\u73be\u077f\u73b0\u0753\u73a2\u0778\u844e\ud57f\u8447\ud569\u8419"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, (Object) responseHeader);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 31, same inputs as describeStart; its result becomes the message of the
     * IllegalStateException for a non-positive length.
     */
    private static  String describeLengthError(StringBuilder info) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 32, same inputs as appendInt; receives the rejected length.
     */
    private static  StringBuilder appendLengthError(StringBuilder info, int length) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 33, type (Object)InputStream. download() guards both close paths with in != null.
     */
    private static  InputStream getInputStream(HttpsURLConnection connection) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToInputStream(), "\u541c\u7beb\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b93\ucf3e\uc00d\ucf75\uc02c\ucf09\uc035\ucf18\uc016\ua036\u1bcf\ua03d\u1bc2\ua02c\u1bc8\ua037\u1bcf\uf7df\ua4a2\uf7b4\ua4b1\uf798\ua4ab\uf7a1\ua4b0\u80f0\ue5f1\u80f0\ue5d0\u80e1\ue5c3\u80e9\ue58a\u287c\ubdc5\u283f\ubde8\u2823\ubde8\u287a\ubde0\ua6be\u72cc\ua698\u728d\ua6a1\u7296\ua6a5\u72b0\u55e5\uac1e\u55f4\uac0d\u55fc\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact((Object) connection);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 34, type (Object,byte[])int. The buffer passes as byte[], not Object, because the
     * linked type names byte[]. The result steers the loop: -1 and 0 stop it, and a positive count
     * is written.
     */
    private static  int read(InputStream in, byte buffer[]) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectByteArrayToInt(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf12\uc017\ucf2b\uc00c\ucf2f\uc02a\ua02c\u1bd3\ua03d\u1bc0\ua035\u1ba5\ua02a\u1bc4\uf7b0\ua4a1\uf7f9\ua49e\uf793\ua4ec\uf798"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact((Object) in, buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 35, type (Object,byte[],int,int)void. download() passes offset 0 and the count from
     * read, so only the bytes filled on that pass reach the file.
     */
    private static  void write(FileOutputStream out, byte buffer[], int off, int read) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectByteArrayIntIntToVoid(), "\u541c\u7be5\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf14\uc00c\ua02c\u1bd1\ua02d\u1bd5\ua00b\u1bd5\ua02a\u1bc4\uf7b0\ua4a8\uf7d4\ua4b2\uf7a3\ua4ac\uf7a5\ua4a0\u80ac\ue5f9\u80c6\ue5eb\u80cd\ue58b\u80d2"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) out, buffer, off, read);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 36, type (Object)void; called after every write, before downloaded is increased.
     */
    private static  void flush(FileOutputStream out) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7be9\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf14\uc00c\ucf2f\uc009\ucf2e\uc00d\ua00b\u1bd5\ua02a\u1bc4\ua039\u1bcc\ua05d\u1bc7\uf7bd\ua4b0\uf7a2\ua4ad\uf7f9\ua4ec\uf787"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 37, same inputs as describeStart; its result is the per-pass progress line.
     */
    private static  String describeProgress(StringBuilder info) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToString(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4cd\uf7a5\ua4aa\uf782\ua4b1\uf7a3\ua4ac\u80ea\ue5c5\u80ac\ue58b\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubdda\ua6a5\u7291\ua6b8\u728d\ua6b6\u72d8"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact((Object) info);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 38, same inputs as appendInt; receives downloaded after the current pass's update.
     */
    private static  StringBuilder appendDownloaded(StringBuilder info, int downloaded) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectIntToBuilder(), "\u541c\u7bea\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf08\uc00d\ucf29\uc010\ua036\u1bc6\ua01a\u1bd4\ua031\u1bcd\ua03c\u1bc4\uf7a3\ua4c3\uf7b0\ua4b5\uf7a1\ua4a0\uf7bf\ua4a1\u80ac\ue5eb\u80ad\ue5ee\u80ee\ue5c3\u80f2\ue5c3\u287a\ubde5\u2834\ubde7\u2832\ubda6\u2806\ubdfd\ua6a3\u728a\ua6bf\u7284\ua693\u7296\ua6b8\u728f\u55f5\uac09\u55e3\uac57"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact((Object) info, downloaded);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 39, type (long)void. It is the only wrapper whose linked type has no Object receiver.
     * The throws clause lets download() catch InterruptedException around it, since Java rejects a
     * catch for a checked exception its try body cannot throw.
     */
    private static  void pause(long millis) throws InterruptedException {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", longToVoid(), "\u5412\u7bed\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc01c\ua039\u1bc5\ua05d\u1bd2\ua034\u1bc4\ua03d\u1bd1\uf7f9\ua48f\uf7f8\ua493"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(millis);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 40, type (Object)void. closeOutputAfterFailure in slot 42 and closeOutput in slot 43
     * have the same linking inputs, so all three resolve one method. This one runs when the copy
     * loop failed, and its error goes to suppressOutputError.
     */
    private static  void closeOutputQuietly(FileOutputStream out) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7be5\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf14\uc00c\ua02c\u1bd1\ua02d\u1bd5\ua00b\u1bd5\ua02a\u1bc4\uf7b0\ua4a8\uf7d4\ua4a6\uf7bd\ua4aa\uf7a2\ua4a0\u80ac\ue58b\u80d2"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 41, type (Object,Object)void. The first argument is the failure being rethrown and the
     * second the close error; suppressInputError in slot 45 shares its linking inputs.
     */
    private static  void suppressOutputError(Throwable failure, Throwable closeError) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToVoid(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc016\ua02f\u1bc0\ua03a\u1bcd\ua03d\u1bac\ua039\u1bc5\uf7b5\ua496\uf7a4\ua4b5\uf7a1\ua4b7\uf7b4\ua4b6\u80f7\ue5c7\u80e0\ue58a\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubddd\ua6b9\u7291\ua6be\u7294\ua6b0\u7281\ua6bd\u7286\u55aa\uac45\u55c7"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) failure, (Object) closeError);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 42, used only when outFailure is null. Its exception is not caught locally and replaces
     * the one being handled.
     */
    private static  void closeOutputAfterFailure(FileOutputStream out) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7be5\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf14\uc00c\ua02c\u1bd1\ua02d\u1bd5\ua00b\u1bd5\ua02a\u1bc4\uf7b0\ua4a8\uf7d4\ua4a6\uf7bd\ua4aa\uf7a2\ua4a0\u80ac\ue58b\u80d2"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 43, the success-path close of the output. An exception from it is recorded as inFailure
     * by the enclosing handler.
     */
    private static  void closeOutput(FileOutputStream out) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7be5\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf1d\uc010\ucf37\uc01c\ucf14\uc00c\ua02c\u1bd1\ua02d\u1bd5\ua00b\u1bd5\ua02a\u1bc4\uf7b0\ua4a8\uf7d4\ua4a6\uf7bd\ua4aa\uf7a2\ua4a0\u80ac\ue58b\u80d2"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 44, type (Object)void. closeInputAfterFailure in slot 46 and closeInput in slot 47
     * share its linking inputs. Its error, if any, is attached to inFailure.
     */
    private static  void closeInputQuietly(InputStream in) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf12\uc017\ucf2b\uc00c\ucf2f\uc02a\ua02c\u1bd3\ua03d\u1bc0\ua035\u1ba4\ua03b\u1bcd\uf7be\ua4b6\uf7b4\ua4ed\uf7f8\ua493"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 45, same inputs as suppressOutputError; the first argument is the input-side failure,
     * the second the error from closing the input.
     */
    private static  void suppressInputError(Throwable failure, Throwable closeError) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectObjectToVoid(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b91\ucf3a\uc017\ucf3c\uc057\ucf0f\uc011\ucf29\uc016\ua02f\u1bc0\ua03a\u1bcd\ua03d\u1bac\ua039\u1bc5\uf7b5\ua496\uf7a4\ua4b5\uf7a1\ua4b7\uf7b4\ua4b6\u80f7\ue5c7\u80e0\ue58a\u80c8\ue5c8\u80e5\ue5d4\u2834\ubda6\u2839\ubde8\u283b\ubdee\u287a\ubddd\ua6b9\u7291\ua6be\u7294\ua6b0\u7281\ua6bd\u7286\u55aa\uac45\u55c7"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) failure, (Object) closeError);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 46, runs when the input handler has no recorded failure. Its own exception propagates
     * in place of the pending one.
     */
    private static  void closeInputAfterFailure(InputStream in) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf12\uc017\ucf2b\uc00c\ucf2f\uc02a\ua02c\u1bd3\ua03d\u1bc0\ua035\u1ba4\ua03b\u1bcd\uf7be\ua4b6\uf7b4\ua4ed\uf7f8\ua493"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 47, the success-path input close, reached only when in is not null.
     */
    private static  void closeInput(InputStream in) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "Zq4mT7wK", objectToVoid(), "\u541c\u7bee\u54c0\u7b9c\u54dc\u7b9c\u5484\u7b94\ucf34\uc057\ucf12\uc017\ucf2b\uc00c\ucf2f\uc02a\ua02c\u1bd3\ua03d\u1bc0\ua035\u1ba4\ua03b\u1bcd\uf7be\ua4b6\uf7b4\ua4ed\uf7f8\ua493"), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Lazily linked call sites and handles, one cell each
    private static final class Linkage {

        /**
         * There are 48 slots, indexed 0 to 47. Slot 1 holds the bootstrap handle and every other
         * slot one call site, matching the slot numbers hard-coded in the wrappers. A null entry
         * means linking has not been tried. Entries are never cleared, so each slot keeps its
         * first stored result for the life of the class.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<PartialDownload.Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<PartialDownload.Linkage>(48);

        /**
         * Holds a CallSite, or in slot 1 a MethodHandle; it is null whenever error is set.
         */
        final Object value;

        /**
         * When set, get() throws this same instance on every call instead of returning value.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills the slot only if it is still null, and the slot is reread
         * afterwards. When two threads link the same slot at once, both return whichever Linkage
         * landed first, and the loser's result is discarded, whether success or error.
         */
        static PartialDownload.Linkage keep(
                int slot,
                Object value,
                LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * Throws the stored LinkageError instead of returning, so the wrappers need no separate
         * error check.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args are, in order, the lookup, the name, the expected MethodType and the data. The
         * bootstrap result must be a CallSite, or ClassCastException is thrown, and then wrapped
         * below.
         */
        static Object linkCallSite(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object r = bootstrap.invokeWithArguments(args);
                if (!(r instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                // The target's type must equal args[2] exactly. This is what makes the invokeExact
                // calls in the wrappers match; a mismatch becomes a BootstrapMethodError via the
                // catch below.
                if (!(((java.lang.invoke.CallSite)r).getTarget().type().equals(args[2]))) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return r;
            } catch (Error unwrapped_) {
                // Errors, including LinkageErrors from the bootstrap, pass unchanged so the
                // wrappers can store them. Any other throwable is wrapped in BootstrapMethodError,
                // itself a LinkageError.
                throw unwrapped_;
            } catch (Throwable unwrapped_) {
                throw new BootstrapMethodError(unwrapped_);
            }
        }

        static Object linkConstant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // The bootstrap must take at least two parameters with MethodHandles.Lookup first;
                // otherwise a BootstrapMethodError with no cause is thrown.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Passing the bootstrap result through identity for the class in args[2], using
                // invoke rather than invokeExact, casts or unboxes it to that class. A failing
                // conversion throws ClassCastException, which is then wrapped in
                // BootstrapMethodError.
                return java.lang.invoke.MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error unwrapped_) {
                throw unwrapped_;
            } catch (Throwable unwrapped_) {
                throw new BootstrapMethodError(unwrapped_);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError. A LinkageError cause is returned as is.
         * Otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * NoSuchMethodError and NoSuchFieldException NoSuchFieldError, and any other type
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return ((LinkageError) e.getCause() );
            }
            LinkageError failure = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                failure = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                failure = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                failure = new NoSuchFieldError(e.getMessage());
            }
            // The new error has no cause yet, so initCause succeeds. It receives e's own cause
            // when there is one, else e; a NoSuchMethodException with no cause becomes a
            // NoSuchMethodError whose cause is that exception.
            failure.initCause(e.getCause() == null ? e : e.getCause());
            return failure;
        }

        /**
         * Unchecked cast to an erased T, so any throwable, checked or not, is thrown unchanged.
         * The RuntimeException return type only lets callers write throw pass(x).
         */
        static <T extends Throwable> RuntimeException pass(Throwable pass) throws T {
            throw (T) pass;
        }
    }

    // Decodes the call site data with a key taken from the call site name and resolves the target method
    private static Object tA(Object lookup, Object name, Object type, Object data) {
        // Any Exception in this method, including out-of-range indexes from malformed data and
        // failed lookups, ends in a new BootstrapMethodError with no cause and no message. Errors
        // are not caught and pass as they are.
        try {
            char[] keyChars;
            try {
                // A String name fails this cast with ClassCastException. The catch below then
                // copies it to a new array.
                keyChars = (char[]) name;
            } catch (Exception e) {
                keyChars = ((String) name).toCharArray();
            }
            int[] key = new int[4];
            // Each key word packs two chars, the odd-indexed one in the high 16 bits. Chars 0x0001
            // then 0x0002 give 0x00020001. A name shorter than eight chars fails here with an
            // index exception, which becomes BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] buffer;
            try {
                // A char[] argument would be decoded in place. The String path below works on a
                // copy from toCharArray, so the constant passed by the wrappers is left unchanged.
                buffer = (char[]) data;
            } catch (Exception e) {
                buffer = ((String) data).toCharArray();
            }
            // The state starts at zero on every bootstrap call, so the decoded text depends only
            // on the name and the data.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            for (int j = 0; j < buffer.length; j++) {
                // The state is remixed at j = 0, 8, 16 and so on, and is carried over between
                // blocks, not reset. A 20-char input triggers the 48-round mix three times, at 0,
                // 8 and 16.
                if ((j % 8) == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // All arithmetic is int and wraps on overflow. The >> is an arithmetic
                        // shift, so sign bits spread into the high end. key[round % 4] cycles
                        // through the four key words twelve times per mix.
                        s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[round % 4] + round);
                        s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[round % 4] + round);
                        s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[round % 4] + round);
                        s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high half of s0 and positions 2 and 6 the high half of
                // s2, through the >> 16. Positions 1, 5, 3 and 7 use s1 and s3, whose char cast
                // keeps only the low 16 bits.
                switch(j % 8) {
                    case 0:
                        buffer[j] = ((char) (((int) buffer[j]) ^ (s0 >> 16)));
                        break;
                    case 1:
                        buffer[j] = ((char) (((int) buffer[j]) ^ s1));
                        break;
                    case 2:
                        buffer[j] = ((char) (((int) buffer[j]) ^ (s2 >> 16)));
                        break;
                    case 3:
                        buffer[j] = ((char) (((int) buffer[j]) ^ s3));
                        break;
                    case 4:
                        buffer[j] = ((char) (((int) buffer[j]) ^ (s0 >> 16)));
                        break;
                    case 5:
                        buffer[j] = ((char) (((int) buffer[j]) ^ s1));
                        break;
                    case 6:
                        buffer[j] = ((char) (((int) buffer[j]) ^ (s2 >> 16)));
                        break;
                    case 7:
                        buffer[j] = ((char) (((int) buffer[j]) ^ s3));
                        break;
                }
            }
            MethodHandle handle;
            // The decoded chars hold a selector, then a class-name length n at index 1 with the
            // name from 2, then a method-name length m at n+2 with the name from n+3, then a
            // descriptor to the end. With n = 5 and m = 3, the class spans 2 to 6, m sits at 7,
            // the name spans 8 to 10 and the descriptor starts at 11.
            switch(buffer[0]) {
                // A selector of 184 resolves a static method. Every other value takes the
                // findVirtual branch, where the receiver becomes the handle's first parameter,
                // matching the Object receiver in the wrapper types.
                case 184:
                    // Class.forName with one argument loads through the class loader that defined
                    // PartialDownload, and the descriptor's types resolve through the same loader.
                    handle = ((MethodHandles.Lookup) lookup).findStatic(Class.forName(new String(buffer, 2, buffer[1])), new String(buffer, buffer[1] + 3, buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - (buffer[1] + buffer[buffer[1] + 2] + 3)), PartialDownload.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(Class.forName(new String(buffer, 2, buffer[1])), new String(buffer, buffer[1] + 3, buffer[buffer[1] + 2]), MethodType.fromMethodDescriptorString(new String(buffer, buffer[1] + buffer[buffer[1] + 2] + 3, buffer.length - (buffer[1] + buffer[buffer[1] + 2] + 3)), PartialDownload.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the requested type, for example by casting an
            // Object receiver to the declared class on each call. The ConstantCallSite fixes that
            // target permanently.
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    /**
     * Slot 1 is linked like the call-site slots. A lookup failure is converted through
     * Linkage.failure and stored, after which every wrapper's first link throws that error and
     * stores it in its own slot too.
     */
    private static  MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The lookup type from bootstrapType must match tA's parameter and return types
                // exactly, or findStatic throws NoSuchMethodException.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PartialDownload.class, "tA", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object return, matching tA's signature and the four values
     * linkCallSite passes through invokeWithArguments.
     */
    private static  MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] {Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * The return type comes first in these factories, then the parameter list. Receivers are typed
     * Object so that the (Object) casts in the wrappers give the exact types invokeExact requires.
     */
    private static  MethodType objectToBoolean() {
        return MethodType.methodType(boolean.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectToLong() {
        return MethodType.methodType(long.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectToString() {
        return MethodType.methodType(String.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectIntToBuilder() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {Object.class, int.class});
    }

    private static  MethodType objectIntToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, int.class});
    }

    /**
     * The return is URLConnection, not the HTTPS subtype; the narrowing cast happens in
     * download().
     */
    private static  MethodType objectToUrlConnection() {
        return MethodType.methodType(URLConnection.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectBooleanToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, boolean.class});
    }

    private static  MethodType objectObjectObjectToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, Object.class, Object.class});
    }

    private static  MethodType objectObjectToBuilder() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {Object.class, Object.class});
    }

    /**
     * Raw Map return; the generic types are added only by the unchecked casts in the two header
     * wrappers.
     */
    private static  MethodType objectToMap() {
        return MethodType.methodType(Map.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectObjectToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, Object.class});
    }

    private static  MethodType objectToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectToInt() {
        return MethodType.methodType(int.class, new Class<?>[] {Object.class});
    }

    private static  MethodType objectToInputStream() {
        return MethodType.methodType(InputStream.class, new Class<?>[] {Object.class});
    }

    /**
     * byte[] stays a distinct parameter type, so read passes its buffer without an Object cast.
     */
    private static  MethodType objectByteArrayToInt() {
        return MethodType.methodType(int.class, new Class<?>[] {Object.class, byte[].class});
    }

    /**
     * Receiver, buffer, offset and count, the order in which write passes them.
     */
    private static  MethodType objectByteArrayIntIntToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class, byte[].class, int.class, int.class});
    }

    /**
     * A single long and no receiver: the only type here without an Object first parameter, used
     * only by pause.
     */
    private static  MethodType longToVoid() {
        return MethodType.methodType(void.class, new Class<?>[] {long.class});
    }
}
