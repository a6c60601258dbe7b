/*
 * Exercises how e.countdown behaves on timing and interrupts, and whether e.parseXml accepts good
 * input and rejects bad.
 */
package es.zensavia.transport.updater.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.xml.sax.SAXException;

public class ETest {

	@Test
	public void countdownReturnsWhenTheCountIsDone() {
		final long start = System.nanoTime();
		e.countdown(1);
		final long millis = (System.nanoTime() - start) / 1000000L;
		// One second of countdown must take at least 900 ms, which leaves slack for timer
		// granularity, and less than 5000 ms.
		assertTrue(millis >= 900 && millis < 5000);
		assertFalse(Thread.currentThread().isInterrupted());
	}

	@Test
	public void countdownStopsEarlyWhenInterruptedAndKeepsTheFlag() {
		// With the flag already set, countdown(5) must return well under a second and leave the
		// flag set; Thread.interrupted both checks it and clears it, so later tests start clean.
		Thread.currentThread().interrupt();
		final long start = System.nanoTime();
		e.countdown(5);
		final long millis = (System.nanoTime() - start) / 1000000L;
		assertTrue(Thread.interrupted());
		assertTrue(millis < 1000);
	}

	@Test(expected = SAXException.class)
	public void parseXmlReadsADocumentAndRefusesMalformedXml() {
		assertNotNull(e.parseXml("<update><token>1</token></update>"));
		// The truncated document is expected to end the test with SAXException.
		e.parseXml("<update><token>");
	}
}
