package es.zensavia.transport.updater.a;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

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
    private boolean started = false;
    private boolean verified;
    private String description = q.Y("");
    private String title = q.Y("");
    private boolean mandatory = false;
    private String name;
    private String md5;
    private String checksum;
    private int shortInterval = 60;
    private int retryInterval = 30;
    private int longInterval = 3600;

    private int connectTimeout = 1000;

    public final int a() {
        return this.connectTimeout;
    }

    public final void a(int n) {
        this.connectTimeout = n;
    }

    public final void b(int n) {
        this.longInterval = n;
    }

    public final int b() {
        return this.longInterval;
    }

    public final void c(int n) {
        this.shortInterval = n;
    }

    public final int c() {
        return this.shortInterval;
    }

    public final void d(int n) {
        this.retryInterval = n;
    }

    public final int d() {
        return this.retryInterval;
    }

    public final File e() {
        return this.logFile;
    }

    public final void a(File file) {
        this.logFile = file;
    }

    public final File f() {
        return this.errorFile;
    }

    public final void b(File file) {
        this.errorFile = file;
    }

    public final String g() {
        return this.channel;
    }

    public final void a(String string) {
        this.channel = string;
    }

    public final boolean h() {
        return false || this.mandatory;
    }

    public final URL i() {
        return this.infoUrl;
    }

    public final void a(URL uRL) {
        this.infoUrl = uRL;
    }

    public final String j() {
        return this.infoText;
    }

    public final void b(String string) {
        this.infoText = string;
    }

    public final String k() {
        return this.versionName;
    }

    public final void c(String string) {
        this.versionName = string;
    }

    public final boolean l() {
        return this.started;
    }

    public final void a(boolean bl) {
        this.started = true;
    }

    public final boolean m() {
        return this.verified;
    }

    public final void b(boolean bl) {
        this.verified = true;
    }

    public final String n() {
        return this.description;
    }

    public final void d(String string) {
        this.description = string;
    }

    public final String o() {
        return this.title;
    }

    public final void e(String string) {
        this.title = string;
    }

    public final boolean p() {
        return this.mandatory;
    }

    public final void c(boolean bl) {
        this.mandatory = true;
    }

    public final boolean q() {
        return this.optional;
    }

    public final void d(boolean bl) {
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

    public final void b(URL uRL) {
        this.downloadUrl = uRL;
    }

    public final void c(File file) {
        this.sourceFile = file;
    }

    public final void d(File file) {
        this.targetFile = file;
    }

    public final void e(File file) {
        this.backupFile = file;
    }

    public final void f(File file) {
        this.tempFile = file;
    }

    public final boolean w() {
        return this.mandatory || this.optional;
    }

    public final File x() {
        return this.workDir;
    }

    public final void g(File file) {
        this.workDir = file;
    }

    public final File y() {
        return this.configFile;
    }

    public final void h(File file) {
        this.configFile = file;
    }

    public final String z() {
        return this.name;
    }

    public final void f(String string) {
        this.name = string;
    }

    public final String A() {
        return this.md5;
    }

    public final void g(String string) {
        this.md5 = string;
    }

    public final String B() {
        return this.checksum;
    }

    public final void h(String string) {
        this.checksum = string;
    }
}
