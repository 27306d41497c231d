/*
 * The platform helper that Xfiletree loads by name: link tests and user names from the passwd file.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Paths;

class nativeFile implements nativeFileInterface {
	public boolean isLink(String path) {
		return Files.isSymbolicLink(Paths.get(path));
	}

	/* name of the passwd entry with this numeric uid, null when none has it */
	public String userName(String uid) throws Exception {
		try (BufferedReader in = new BufferedReader(new FileReader("/etc/passwd"))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] fields = line.split(":");
				if (fields.length > 2 && fields[2].equals(uid))
					return fields[0];
			}
		}
		return null;
	}
}
