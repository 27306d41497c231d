/*
 * Client-side RMI proxy for the remote file service. Every method opens a call on the inherited
 * RemoteRef, serializes its arguments, invokes, reads back any return value and releases the call
 * with done. The operation index given to newCall, together with interfaceHash, selects the server
 * method, so both must stay in step with the server's dispatch. Failures while writing arguments
 * become MarshalException, failures while reading results become UnmarshalException, and checked
 * exceptions outside each throws clause are wrapped in UnexpectedException. The stub keeps no
 * state of its own beyond the ref, so calls do not depend on each other.
 */
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Callers hold it as XfilesClient.XfilesInterface; RemoteStub supplies the ref field that every
 * method below dereferences.
 */
public final class XfilesServer_Stub extends RemoteStub implements XfilesClient.XfilesInterface, Remote {
	/**
	 * Wire descriptors, indexed by the third argument of newCall. Entries are sorted by method
	 * name and each method hard-codes its own position, so adding, removing or reordering an entry
	 * shifts the index of every later method and must be mirrored on the server. Nested classes
	 * appear by binary name, as in XfilesClient$checksum.
	 */
	private static final Operation[] operations = {
		new Operation("XfilesClient$checksum checksumFile(java.io.File)"),
		new Operation("void delete(java.io.File)"),
		new Operation("boolean fileExists(java.io.File)"),
		new Operation("long getLength(java.io.File)"),
		new Operation("boolean isDir(java.io.File)"),
		new Operation("boolean isLink(java.io.File)"),
		new Operation("long lastModified(java.io.File)"),
		new Operation("java.lang.String lookup(java.lang.String)"),
		new Operation("void mkDir(java.io.File)"),
		new Operation("java.lang.String readDir(java.io.File)[]"),
		new Operation("void readFile(java.io.File)"),
		new Operation("void readTree(java.io.File)"),
		new Operation("XfilesClient$bytebuf readbuf(int)"),
		new Operation("void setRootPath(java.io.File)"),
		new Operation("void writeClose()"),
		new Operation("void writeFile(java.io.File)"),
		new Operation("void writebuf(byte[], int)")
	};
	
	/**
	 * Passed unchanged to every newCall; it must equal the value the server side uses for this
	 * same operation list.
	 */
	private static final long interfaceHash = 2542211200587954984L;

	/**
	 * Leaves ref unset, so no remote method can run until a reference has been supplied.
	 */
	public XfilesServer_Stub() {
		super();
	}

	/**
	 * Binds the stub to a live remote reference; every call below goes through it.
	 */
	public XfilesServer_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Template for the object-returning methods: create the call, serialize the File, let invoke
	 * send it and wait, then read one object and cast it to checksum. done sits in finally so the
	 * call is released even when reading or casting fails.
	 */
	public XfilesClient.checksum checksumFile(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			// Any exception invoke brings back from the server leaves through the catch chain
			// below.
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				// A result of the wrong type fails the cast with ClassCastException, a
				// RuntimeException that the first catch rethrows unchanged.
				return (XfilesClient.checksum) in.readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Void methods read nothing back, so done follows invoke directly; success is signalled only
	 * by invoke returning without throwing.
	 */
	public void delete(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Its catch list lacks the XFException branch the other methods carry, matching its throws
	 * clause.
	 */
	public boolean fileExists(File file) throws RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				// Primitive results use readBoolean or readLong instead of readObject, so no
				// ClassNotFoundException branch is needed here.
				return in.readBoolean();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Same shape as fileExists, but the server must send exactly one long for this operation.
	 */
	public long getLength(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readLong();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Reads one primitive boolean; the value is decided entirely on the server side.
	 */
	public boolean isDir(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public boolean isLink(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readBoolean();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Reads one primitive long, in whatever unit the server wrote it.
	 */
	public long lastModified(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return in.readLong();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The String argument is serialized with writeObject like the File arguments; a null written
	 * back by the server arrives as null, since casting null succeeds.
	 */
	public String lookup(String name) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return (String) in.readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void mkDir(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The whole array arrives as a single serialized object; its length and contents are whatever
	 * the server sent, and no element is checked here.
	 */
	public String[] readDir(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return (String[]) in.readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Only the File is sent and nothing is returned; the outcome is known only from whether invoke
	 * throws.
	 */
	public void readFile(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void readTree(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The int goes out with writeInt, so the server must read it as a primitive int; the reply is
	 * one serialized bytebuf.
	 */
	public XfilesClient.bytebuf readbuf(int count) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(count);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			try {
				ObjectInput in = call.getInputStream();
				return (XfilesClient.bytebuf) in.readObject();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setRootPath(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Takes no arguments, so nothing is written between newCall and invoke; the operation index
	 * and hash still identify the call.
	 */
	public void writeClose() throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void writeFile(File file) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(file);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Arguments are written in declaration order, the array as an object followed by the int as a
	 * primitive; the server must read them back in that same order.
	 */
	public void writebuf(byte[] buf, int len) throws XfilesClient.XFException, RemoteException {
		try {
			RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(buf);
				out.writeInt(len);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (XfilesClient.XFException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}
}
