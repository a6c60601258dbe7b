package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ProcessRunnerTest {

	@Test(expected = IOException.class, timeout = 60000)
	public void runGivesUpOnACommandThatOutlastsItsLimit() {
		ProcessRunner.run(Arrays.asList("sleep", "31"));
	}
}
