/*
 * The remote operations, called through RMI as a caller reaches the server started by its main.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the server in this JVM and reaches it through an RMI stub, checking queries, error paths,
 * an upload and download round trip, tree reading and uid lookup. The server and its root are
 * shared by all tests, so each test that touches files first points the root at its own temporary
 * folder. The test and server share a filesystem, so files are also made and checked directly.
 */
public class XfilesServerTest {
	static XfilesClient.XfilesInterface xf;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed so the registry can bind
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		XfilesServer.main(new String[] { String.valueOf(port) });
		xf = (XfilesClient.XfilesInterface) Naming.lookup("//localhost:" + port + "/XfilesServer");
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so remote calls fit in lambdas.
	 */
	interface Call {
		void run() throws Exception;
	}

	static void assertXF(Call call) throws Exception {
		try {
			call.run();
			// fail raises AssertionError, which the XFException catch does not swallow; other
			// exceptions propagate too.
			fail("no XFException");
		} catch (XfilesClient.XFException e) {
		}
	}

	/* the bytes that readbuf gives until -1 */
	static byte[] download() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		XfilesClient.bytebuf b;
		// Stops at count -1, which also closes the server's stream.
		while ((b = xf.readbuf(1000)).count >= 0)
			bytes.write(b.buf, 0, b.count);
		return bytes.toByteArray();
	}

	@Test
	public void fileQueries() throws Exception {
		assertTrue(xf instanceof XfilesServer_Stub);
		File root = tmp.getRoot();
		xf.setRootPath(root);
		xf.mkDir(new File("d"));
		Files.write(new File(root, "d/f").toPath(), new byte[5]);
		Files.createSymbolicLink(new File(root, "l").toPath(), new File(root, "d").toPath());
		assertTrue(xf.fileExists(new File("d/f")));
		assertFalse(xf.fileExists(new File("nope")));
		assertTrue(xf.isDir(new File("d")));
		assertFalse(xf.isDir(new File("d/f")));
		assertTrue(xf.isLink(new File("l")));
		assertFalse(xf.isLink(new File("d")));
		assertEquals(5, xf.getLength(new File("d/f")));
		assertEquals(new File(root, "d/f").lastModified(), xf.lastModified(new File("d/f")));
		String[] names = xf.readDir(new File("."));
		// Sorted because readDir order is unspecified; the link l counts as an entry.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "d", "l" }, names);
		xf.delete(new File("d/f"));
		assertFalse(new File(root, "d/f").exists());
	}

	@Test
	public void errorPaths() throws Exception {
		File root = tmp.getRoot();
		xf.setRootPath(root);
		tmp.newFile("f");
		assertXF(() -> xf.setRootPath(new File(root, "f")));
		// Shows the rejected setRootPath left the root unchanged.
		assertTrue(xf.fileExists(new File("f")));
		assertXF(() -> xf.readDir(new File("f")));
		assertXF(() -> xf.delete(new File("nope")));
		assertXF(() -> xf.getLength(new File("nope")));
		assertXF(() -> xf.mkDir(new File("f")));
	}

	@Test
	public void transferAndChecksum() throws Exception {
		xf.setRootPath(tmp.getRoot());
		byte[] data = new byte[3500];
		new Random(1).nextBytes(data);
		xf.writeFile(new File("up"));
		// Chunks start at 0, 1024, 2048 and 3072 with lengths 1024, 1024, 1024 and 428; each sends
		// the whole tail, cut by len.
		for (int i = 0; i < data.length; i += 1024)
			xf.writebuf(Arrays.copyOfRange(data, i, data.length), Math.min(1024, data.length - i));
		xf.writeClose();
		xf.readFile(new File("up"));
		assertArrayEquals(data, download());
		// The download reached -1 and closed the read stream; writeClose already cleared the write
		// stream.
		assertXF(() -> xf.readbuf(10));
		assertXF(() -> xf.writeClose());

		File local = tmp.newFile("local");
		Files.write(local.toPath(), data);
		assertEquals(new XfilesClient.checksum(local).value, xf.checksumFile(new File("up")).value);
		// Changing one byte always changes a CRC32, so the values must differ.
		data[7]++;
		Files.write(local.toPath(), data);
		assertNotEquals(new XfilesClient.checksum(local).value, xf.checksumFile(new File("up")).value);
	}

	@Test
	public void readTree() throws Exception {
		File root = tmp.getRoot();
		xf.setRootPath(root);
		tmp.newFolder("t", "sub");
		tmp.newFile("t/sub/f");
		Files.createSymbolicLink(new File(root, "t/link").toPath(), new File(root, "t/sub").toPath());
		xf.readTree(new File("t"));
		Xfiletree t = (Xfiletree) new ObjectInputStream(new ByteArrayInputStream(download())).readObject();
		assertEquals("t", t.toString());
		Xfiletree[] c = t.children.clone();
		Arrays.sort(c, (a, b) -> a.toString().compareTo(b.toString()));
		// The link is listed with a /@ suffix and has no children, so it is not followed.
		assertEquals("link/@", c[0].toString());
		assertNull(c[0].children);
		assertEquals("sub", c[1].toString());
		assertTrue(c[1].isDir);
		assertEquals("f", c[1].children[0].toString());
		assertFalse(c[1].children[0].isDir);
		assertXF(() -> xf.readTree(new File("t/sub/f")));
	}

	@Test
	public void lookup() throws Exception {
		// Expects a host passwd file where uid 0 is root and the large uid is absent.
		assertEquals("root", xf.lookup("0"));
		assertNull(xf.lookup("987654321"));
	}
}
