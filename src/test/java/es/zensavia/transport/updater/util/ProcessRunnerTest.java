/*
 * Runs real commands through ProcessRunner.run, so sleep, head and /dev/zero must exist.
 */
package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;

import org.junit.Test;

public class ProcessRunnerTest {

	@Test(expected = IOException.class, timeout = 60000)
	public void runGivesUpOnACommandThatOutlastsItsLimit() {
		// A 31-second sleep is expected to exceed run's limit and end in IOException.
		ProcessRunner.run(Arrays.asList("sleep", "31"));
	}

	@Test(timeout = 20000)
	public void runReadsAnOutputLargerThanThePipeHolds() {
		try {
			// A million bytes overflows a pipe buffer, so run must drain output while waiting or
			// hang.
			ProcessRunner.run(Arrays.asList("head", "-c", "1000000", "/dev/zero"));
		} catch (final IllegalCharsetNameException x) {
			// the command ended and its output is read; the output's charset name is hidden
		}
	}
}
