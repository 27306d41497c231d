/*
 * The remote file service. Paths are taken relative to the root path. It directly implements
 * XfilesClient.XfilesInterface, so the RMI runtime hands callers XfilesServer_Stub and dispatches
 * through XfilesServer_Skel. One file is open for reading (readFile, readTree) and one for writing
 * (writeFile) at a time.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serves file operations over RMI against a root directory, joining each path argument onto it
 * through resolve. Queries are single calls, while transfers are sessions: readFile or readTree
 * opens the one input stream that readbuf drains until it returns -1, and writeFile opens the one
 * output stream that writebuf fills until writeClose. Those stream fields are shared by every
 * caller, so one caller's open replaces another caller's stream.
 */
public class XfilesServer extends UnicastRemoteObject implements XfilesClient.XfilesInterface {
	/* keeps the bound server from being collected */
	static XfilesServer server;

	/**
	 * Starts as the server's working directory; setRootPath changes it for all later callers.
	 */
	File root = new File(System.getProperty("user.dir"));
	InputStream in;
	OutputStream out;

	public XfilesServer() throws RemoteException {
		super();
	}

	public static void main(String[] args) throws Exception {
		// With no argument the registry uses the standard RMI port 1099.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Registry.REGISTRY_PORT;
		Registry registry = LocateRegistry.createRegistry(port);
		server = new XfilesServer();
		registry.rebind("XfilesServer", server);
		System.out.println("XfilesServer ready on port " + port);
	}

	/**
	 * Joins the caller's path under root as text, e.g. root /tmp/r and path d/f give /tmp/r/d/f on
	 * this host.
	 */
	File resolve(File path) {
		return new File(root, path.getPath());
	}

	/**
	 * dir is checked as given, not through resolve; on failure root stays unchanged.
	 */
	public synchronized void setRootPath(File dir) throws XfilesClient.XFException {
		if (!dir.isDirectory())
			throw new XfilesClient.XFException("not a directory: " + dir);
		root = dir;
	}

	public boolean fileExists(File path) {
		return resolve(path).exists();
	}

	public boolean isDir(File path) {
		return resolve(path).isDirectory();
	}

	public boolean isLink(File path) {
		return XfilesCommon.isLink(resolve(path));
	}

	public long getLength(File path) throws XfilesClient.XFException {
		File f = resolve(path);
		// Checked because File.length reports 0 for a missing file.
		if (!f.exists())
			throw new XfilesClient.XFException("no such file: " + path);
		return f.length();
	}

	public long lastModified(File path) throws XfilesClient.XFException {
		File f = resolve(path);
		if (!f.exists())
			throw new XfilesClient.XFException("no such file: " + path);
		return f.lastModified();
	}

	public String[] readDir(File dir) throws XfilesClient.XFException {
		// File.list gives null for a non-directory or on an I/O error; entry names come in no set
		// order.
		String[] names = resolve(dir).list();
		if (names == null)
			throw new XfilesClient.XFException("not a directory: " + dir);
		return names;
	}

	public void mkDir(File dir) throws XfilesClient.XFException {
		// mkdir creates one level only and fails if the entry exists or its parent is missing.
		if (!resolve(dir).mkdir())
			throw new XfilesClient.XFException("cannot create directory: " + dir);
	}

	public void delete(File path) throws XfilesClient.XFException {
		if (!resolve(path).delete())
			throw new XfilesClient.XFException("cannot delete: " + path);
	}

	public XfilesClient.checksum checksumFile(File path) throws XfilesClient.XFException {
		try {
			return new XfilesClient.checksum(resolve(path));
		} catch (IOException e) {
			throw new XfilesClient.XFException("cannot read: " + path);
		}
	}

	/* opens a file for readbuf */
	public synchronized void readFile(File path) throws XfilesClient.XFException {
		// Closes any earlier read stream first; if the open then fails, in stays null and readbuf
		// reports nothing open.
		closeRead();
		try {
			in = new FileInputStream(resolve(path));
		} catch (IOException e) {
			throw new XfilesClient.XFException("cannot open: " + path);
		}
	}

	/* opens the serialized tree under dir for readbuf */
	public synchronized void readTree(File dir) throws XfilesClient.XFException {
		File f = resolve(dir);
		// Checked before closeRead, so a bad dir leaves an earlier read stream open.
		if (!f.isDirectory())
			throw new XfilesClient.XFException("not a directory: " + dir);
		closeRead();
		try {
			// The whole serialized tree is built in memory, then served by readbuf like file
			// bytes.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream o = new ObjectOutputStream(bytes)) {
				o.writeObject(new Xfiletree(null, f.getPath(), true, false));
			}
			in = new ByteArrayInputStream(bytes.toByteArray());
		} catch (IOException e) {
			throw new XfilesClient.XFException("cannot read tree: " + dir);
		}
	}

	/* the next bytes of the open file; the file is closed at its end */
	public synchronized XfilesClient.bytebuf readbuf(int n) throws XfilesClient.XFException {
		if (in == null)
			throw new XfilesClient.XFException("no file open for reading");
		try {
			// count may be below n: a 3500-byte file read with n 1000 typically gives 1000, 1000,
			// 1000, 500, then -1.
			byte[] buf = new byte[n];
			int count = in.read(buf);
			if (count < 0)
				closeRead();
			return new XfilesClient.bytebuf(buf, count);
		} catch (IOException e) {
			closeRead();
			throw new XfilesClient.XFException("read failed: " + e.getMessage());
		}
	}

	void closeRead() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		in = null;
	}

	/* creates or empties a file for writebuf */
	public synchronized void writeFile(File path) throws XfilesClient.XFException {
		try {
			if (out != null)
				out.close();
			// Cleared first so a failed open leaves no closed stream for writebuf;
			// FileOutputStream truncates an existing file.
			out = null;
			out = new FileOutputStream(resolve(path));
		} catch (IOException e) {
			throw new XfilesClient.XFException("cannot create: " + path);
		}
	}

	public synchronized void writebuf(byte[] buf, int len) throws XfilesClient.XFException {
		if (out == null)
			throw new XfilesClient.XFException("no file open for writing");
		try {
			// Only buf[0..len) is written; callers may send a longer array.
			out.write(buf, 0, len);
		} catch (IOException e) {
			throw new XfilesClient.XFException("write failed: " + e.getMessage());
		}
	}

	public synchronized void writeClose() throws XfilesClient.XFException {
		if (out == null)
			throw new XfilesClient.XFException("no file open for writing");
		try {
			out.close();
		} catch (IOException e) {
			throw new XfilesClient.XFException("close failed: " + e.getMessage());
		} finally {
			// Cleared even when close fails, so a second writeClose throws.
			out = null;
		}
	}

	/* user name of a uid on this host */
	public String lookup(String uid) throws XfilesClient.XFException {
		try {
			// No matching passwd entry returns null; any failure becomes XFException.
			return new nativeFile().userName(uid);
		} catch (Exception e) {
			throw new XfilesClient.XFException("cannot look up uid " + uid);
		}
	}
}
