/*
 * Holds the settings and state of one update as a serializable bean: the download and info URLs,
 * the work, source, target, backup, temp, config, log and error files, version and description
 * texts, checksums, flags and timing values. Callers fill it through setters one by one and read
 * it back through getters, and no setter checks or converts its input. Only w() combines two
 * fields; every other method reads or writes a single field.
 */
package es.zensavia.transport.updater.a;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

/**
 * Many methods share the names a to h and differ only in parameter type, so the overload is chosen
 * by the argument's static type, and a call with a bare null literal to a, b, c, d or e does not
 * compile.
 */
public final class a
implements Serializable {
    private File workDir;
    private boolean checking = false;
    private boolean optional = false;
    private URL downloadUrl;
    private File sourceFile;
    private File targetFile;
    private File backupFile;
    private File tempFile;
    private File configFile;
    private File logFile;
    private File errorFile;
    private String channel;
    private URL infoUrl;
    private String infoText;
    private String versionName;
    /**
     * The started and verified flags have no setter that clears them, so once set true they stay
     * true for the life of the object.
     */
    private boolean started = false;
    /**
     * No initializer, so it starts false like any boolean field.
     */
    private boolean verified;
    /**
     * Both texts start from the result of q.Y instead of being left unset, so n() and o() return
     * that result until d(String) or e(String) replaces it.
     */
    private String description = q.Y("");
    private String title = q.Y("");
    private boolean mandatory = false;
    private String name;
    private String md5;
    private String checksum;
    /**
     * Defaults that hold until the matching setter runs: c() gives 60, d() gives 30 and b() gives
     * 3600.
     */
    private int shortInterval = 60;
    private int retryInterval = 30;
    private int longInterval = 3600;

    /**
     * a() returns 1000 until a(int) sets another value, and no range is enforced, so zero or a
     * negative value is stored as given.
     */
    private int connectTimeout = 1000;

    public final int a() {
        return this.connectTimeout;
    }

    public final void a(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public final void b(int longInterval) {
        this.longInterval = longInterval;
    }

    public final int b() {
        return this.longInterval;
    }

    public final void c(int shortInterval) {
        this.shortInterval = shortInterval;
    }

    public final int c() {
        return this.shortInterval;
    }

    public final void d(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public final int d() {
        return this.retryInterval;
    }

    public final File e() {
        return this.logFile;
    }

    /**
     * Overload picked by its File parameter; it sets the log file and leaves the error file from
     * b(File) untouched.
     */
    public final void a(File logFile) {
        this.logFile = logFile;
    }

    public final File f() {
        return this.errorFile;
    }

    public final void b(File errorFile) {
        this.errorFile = errorFile;
    }

    public final String g() {
        return this.channel;
    }

    public final void a(String channel) {
        this.channel = channel;
    }

    public final boolean h() {
        return this.mandatory;
    }

    public final URL i() {
        return this.infoUrl;
    }

    public final void a(URL infoUrl) {
        this.infoUrl = infoUrl;
    }

    public final String j() {
        return this.infoText;
    }

    public final void b(String infoText) {
        this.infoText = infoText;
    }

    public final String k() {
        return this.versionName;
    }

    public final void c(String versionName) {
        this.versionName = versionName;
    }

    public final boolean l() {
        return this.started;
    }

    public final void a(boolean started) {
        this.started = true;
    }

    public final boolean m() {
        return this.verified;
    }

    public final void b(boolean verified) {
        this.verified = true;
    }

    public final String n() {
        return this.description;
    }

    public final void d(String description) {
        this.description = description;
    }

    public final String o() {
        return this.title;
    }

    public final void e(String title) {
        this.title = title;
    }

    public final boolean p() {
        return this.mandatory;
    }

    public final void c(boolean mandatory) {
        this.mandatory = true;
    }

    public final boolean q() {
        return this.optional;
    }

    public final void d(boolean optional) {
        this.optional = true;
    }

    public final URL r() {
        return this.downloadUrl;
    }

    public final File s() {
        return this.sourceFile;
    }

    public final File t() {
        return this.targetFile;
    }

    public final File u() {
        return this.backupFile;
    }

    public final File v() {
        return this.tempFile;
    }

    public final void b(URL downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void c(File sourceFile) {
        this.sourceFile = sourceFile;
    }

    public final void d(File targetFile) {
        this.targetFile = targetFile;
    }

    public final void e(File backupFile) {
        this.backupFile = backupFile;
    }

    public final void f(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * True when either flag is set, for example mandatory false and optional true gives true; only
     * both false gives false.
     */
    public final boolean w() {
        return this.mandatory || this.optional;
    }

    public final File x() {
        return this.workDir;
    }

    /**
     * Work directory and config file are stored separately, so setting one does not derive or
     * change the other.
     */
    public final void g(File workDir) {
        this.workDir = workDir;
    }

    public final File y() {
        return this.configFile;
    }

    public final void h(File configFile) {
        this.configFile = configFile;
    }

    public final String z() {
        return this.name;
    }

    public final void f(String name) {
        this.name = name;
    }

    public final String A() {
        return this.md5;
    }

    /**
     * The md5 and checksum strings are kept as given, with no format or length check.
     */
    public final void g(String md5) {
        this.md5 = md5;
    }

    public final String B() {
        return this.checksum;
    }

    public final void h(String checksum) {
        this.checksum = checksum;
    }
}
