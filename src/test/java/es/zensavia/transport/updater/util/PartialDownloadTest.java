/*
 * Runs PartialDownload against a local HTTPS server, started once per class on a free loopback
 * port, that serves a fixed 20000-byte random body. The server's key and self-signed certificate
 * are generated in memory. The same SSLContext serves the server and becomes HttpsURLConnection's
 * default socket factory, so the client trusts exactly that certificate. Both JVM-wide defaults
 * are saved before they are replaced and restored after the class. The three paths cover a full
 * download, a 404 answer and an answer with no Content-Length.
 */
package es.zensavia.transport.updater.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Random;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class PartialDownloadTest {

	/**
	 * Filled in startServer from a Random seeded with 7, so every run serves the same bytes.
	 */
	private static final byte[] BODY = new byte[20000];

	private static HttpsServer server;
	private static SSLSocketFactory previousFactory;
	private static HostnameVerifier previousVerifier;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		new Random(7).nextBytes(BODY);
		final KeyPair pair = TestKeys.keyPair();
		final X509Certificate certificate = TestKeys.selfSigned(pair, "localhost");
		final char[] password = "test".toCharArray();
		// The server's keystore pairs the private key with its one-certificate chain; the password
		// only has to match the one given to keys.init.
		final KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("server", pair.getPrivate(), password, new Certificate[] {certificate});
		final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		// A separate trust store that holds only the certificate, so the client accepts this
		// server alone.
		final KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("server", certificate);
		final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(trusted);
		final SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

		// Port 0 lets the system pick a free port, read back through server.getAddress() in
		// downloadOf; a backlog of 0 takes the system default.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		serve("/file", 200, BODY.length);
		serve("/missing", 404, BODY.length);
		// In sendResponseHeaders a length of 0 means chunked transfer, so this answer carries no
		// Content-Length header.
		serve("/chunked", 200, 0);
		server.start();

		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		previousVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		// The certificate's CN is localhost and the URLs use that name, so only that host passes
		// the verifier.
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "localhost".equals(host));
	}

	private static void serve(final String path, final int code, final long length) {
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(code, length);
			// The whole body is written even for the 404 answer, whose declared length is also
			// BODY.length.
			exchange.getResponseBody().write(BODY);
			exchange.close();
		});
	}

	@AfterClass
	public static void stopServer() {
		// stop(0) does not wait for open exchanges; restoring the defaults gives later test
		// classes the JVM's own TLS settings again.
		server.stop(0);
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
		HttpsURLConnection.setDefaultHostnameVerifier(previousVerifier);
	}

	private PartialDownload downloadOf(final String path, final File file) throws Exception {
		return new PartialDownload(new URL("https://localhost:" + server.getAddress().getPort() + path), file);
	}

	@Test
	public void downloadWritesTheServedBytesIntoTheFile() throws Exception {
		final File file = new File(folder.getRoot(), "update.bin");
		downloadOf("/file", file).download();
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
	}

	@Test(expected = IllegalStateException.class)
	public void downloadRefusesAnAnswerThatIsNotASuccess() throws Exception {
		downloadOf("/missing", new File(folder.getRoot(), "missing.bin")).download();
	}

	@Test(expected = IllegalStateException.class)
	public void downloadRefusesAnAnswerWithoutContentLength() throws Exception {
		downloadOf("/chunked", new File(folder.getRoot(), "chunked.bin")).download();
	}
}
