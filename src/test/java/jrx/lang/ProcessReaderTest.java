/*
 * Checks ProcessReader on sh -c processes: reading standard output into a string or a file,
 * falling back to or preferring the error stream, and draining both streams.
 */
package jrx.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ProcessReader auf sh-Prozessen.
 */
class ProcessReaderTest {
	@TempDir
	Path dir;

	static ProcessReader start(String sScript) throws IOException {
		return new ProcessReader(new ProcessBuilder("sh", "-c", sScript).start());
	}

	@Test
	void standardOutputAsStringAndFile() throws IOException {
		// The two lines are expected to be joined without a separator, while the file form keeps
		// them on separate lines.
		assertEquals("einszwei", start("echo eins; echo zwei").getResult());

		File f = dir.resolve("out.txt").toFile();
		start("echo eins; echo zwei").getResult(f.getPath());
		assertEquals(List.of("eins", "zwei"), Files.readAllLines(f.toPath()));
	}

	@Test
	void errorStreamFallbackAndNullFile() throws IOException {
		File f = dir.resolve("err.txt").toFile();
		// With nothing on standard output, the error stream's text is written instead.
		start("echo fehler >&2").getResult(f);
		assertEquals(List.of("fehler"), Files.readAllLines(f.toPath()));

		// Error text wins although standard output also has a line.
		assertEquals("fehler", start("echo fehler >&2; echo aus").getErrorFirstResult());

		assertDoesNotThrow(() -> start("echo eins").getResult((String) null));
		assertDoesNotThrow(() -> start("echo eins").getErrorFirstResult((String) null));
	}

	@Test
	void muchOutputOnTheOtherStreamDoesNotBlock() {
		// 300000 bytes exceed a typical pipe buffer, so an undrained stream would block the shell;
		// the preemptive timeout turns such a hang into a failure.
		String sMuch = "head -c 300000 /dev/zero | tr '\\0' x";
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			assertEquals("aus", start(sMuch + " >&2; echo aus").getResult());

			File f = dir.resolve("err.txt").toFile();
			start(sMuch + "; echo fehler >&2").getErrorFirstResult(f);
			assertEquals(List.of("fehler"), Files.readAllLines(f.toPath()));
		});
	}
}
