package lgbt.greenhouse.cowponents.entities;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** What the loggers print to the error stream while an action runs. */
public final class ErrorLog {
	public static String during(Runnable action) {
		PrintStream original = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Autoflush is on, so everything printed is in the buffer before it is read.
		System.setErr(new PrintStream(captured, true));
		try {
			action.run();
		} finally {
			// Restored in finally, so an action that throws does not leave the error stream
			// redirected. The exception still propagates.
			System.setErr(original);
		}
		return captured.toString();
	}
}
