/*
 * Helpers shared by the client and server sides.
 */
import java.io.File;
import java.nio.file.Files;

class XfilesCommon {
	/* portable symlink test */
	static boolean isLink(File file) {
		return Files.isSymbolicLink(file.toPath());
	}

	static void assert_(boolean condition) {
		if (!condition)
			throw new IllegalStateException("assertion failed");
	}
}
