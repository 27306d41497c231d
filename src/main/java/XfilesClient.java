/*
 * Types shared by the callers of the remote file service and its server: the remote interface,
 * its exception, and the values that travel over RMI.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.zip.CRC32;

public class XfilesClient {

	/* the remote file service; XfilesServer_Stub is its proxy */
	public interface XfilesInterface extends Remote {
		checksum checksumFile(File path) throws XFException, RemoteException;

		void delete(File path) throws XFException, RemoteException;

		boolean fileExists(File path) throws RemoteException;

		long getLength(File path) throws XFException, RemoteException;

		boolean isDir(File path) throws XFException, RemoteException;

		boolean isLink(File path) throws XFException, RemoteException;

		long lastModified(File path) throws XFException, RemoteException;

		String lookup(String uid) throws XFException, RemoteException;

		void mkDir(File dir) throws XFException, RemoteException;

		String[] readDir(File dir) throws XFException, RemoteException;

		void readFile(File path) throws XFException, RemoteException;

		void readTree(File dir) throws XFException, RemoteException;

		bytebuf readbuf(int n) throws XFException, RemoteException;

		void setRootPath(File dir) throws XFException, RemoteException;

		void writeClose() throws XFException, RemoteException;

		void writeFile(File path) throws XFException, RemoteException;

		void writebuf(byte[] buf, int len) throws XFException, RemoteException;
	}

	/* an operation that could not do its work */
	public static class XFException extends Exception {
		public XFException(String message) {
			super(message);
		}
	}

	/* CRC32 of a file's bytes */
	public static class checksum implements Serializable {
		public long value;

		public checksum(File file) throws IOException {
			CRC32 crc = new CRC32();
			try (InputStream in = new FileInputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0)
					crc.update(buf, 0, n);
			}
			value = crc.getValue();
		}
	}

	/* a block of bytes; count is what InputStream.read gave, -1 at the end */
	public static class bytebuf implements Serializable {
		public byte[] buf;
		public int count;

		public bytebuf(byte[] buf, int count) {
			this.buf = buf;
			this.count = count;
		}
	}
}
