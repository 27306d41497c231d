/*
 * Dispatches incoming Java RMI calls to an XfilesServer object by decoding an operation number,
 * unmarshalling that operation's arguments from the call, invoking the matching server method, and
 * marshalling its result back. dispatch first compares the caller's interface hash with a fixed
 * constant, then switches on opnum from 0 to 16. Each case follows the same sequence: read
 * arguments, release the input stream, call the server, then open the result stream and write any
 * return value. The static operations table lists the method signatures, and each index matches
 * the case number in dispatch.
 */
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Holds no instance state, so one instance can serve any number of dispatches; the only shared
 * data are the two static final fields.
 */
public final class XfilesServer_Skel
    implements Skeleton
{

    /**
     * Needs no setup, because all dispatch data lives in the static operations array and the
     * interface hash.
     */
    public XfilesServer_Skel() {}

    /**
     * Reports the signatures of the remote methods this class can dispatch, indexed by the same
     * numbers dispatch switches on.
     */
    public Operation[] getOperations()
    {
        // A clone is returned so a caller that replaces entries in the returned array cannot alter
        // the shared static table; the Operation objects themselves are shared, since an array
        // clone is shallow.
        return operations.clone();
    }

    /**
     * Handles one remote call for obj, which must be an XfilesServer, or the cast below throws
     * ClassCastException. Argument-unmarshalling failures become UnmarshalException and
     * result-writing failures become MarshalException. Exceptions thrown by the server method
     * itself are not caught here and propagate unchanged out of dispatch.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // The check runs before any argument is read, so a caller built against a different
        // interface is rejected without consuming the call's input; any hash other than
        // interfaceHash throws immediately.
        if(hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        XfilesServer server = (XfilesServer)obj;
        // Each opnum selects one operation; for example, opnum 3 reads one File, calls getLength,
        // and writes the long result, which matches operations[3], "long getLength(java.io.File)".
        switch(opnum)
        {
        case 0:
        {
            File file;
            XfilesClient.checksum result;
            try
            {
                ObjectInput in = call.getInputStream();
                // readObject can yield any serialized type, so a stream holding something other
                // than a File fails this cast with ClassCastException, which neither catch below
                // handles.
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // In a finally block so the input stream is released whether argument reading
                // succeeds or throws; the server method is only called after all arguments are
                // read and the input is released.
                call.releaseInputStream();
            }
            // Runs after the input is released; if checksumFile throws, the exception leaves
            // dispatch before any result stream is opened.
            result = server.checksumFile(file);
            try
            {
                // Passing true asks for a result stream for a normal return; the checksum object
                // is then serialized onto it, so its class must be serializable for writeObject to
                // succeed.
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 1:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // delete returns nothing, but the result stream is still opened afterwards so the call
            // completes as a normal return with no value.
            server.delete(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 2:
        {
            File file;
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.fileExists(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The boolean is written as a primitive with writeBoolean rather than writeObject,
                // so the reading side must read it back as a primitive boolean.
                out.writeBoolean(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 3:
        {
            File file;
            long result;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.getLength(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // Written as a raw long via writeLong, mirroring the primitive return type of
                // getLength.
                out.writeLong(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 4:
        {
            File file;
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.isDir(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 5:
        {
            File file;
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.isLink(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 6:
        {
            File file;
            long result;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.lastModified(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeLong(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 7:
        {
            String name;
            String result;
            try
            {
                ObjectInput in = call.getInputStream();
                // Unlike most cases, the single argument here is a String rather than a File; the
                // same cast rule applies, so a different serialized type fails with
                // ClassCastException.
                name = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.lookup(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The String result is sent with writeObject, so a null result is written as a
                // null reference rather than failing.
                out.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 8:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // As with the other void operations, nothing is written after the call; opening the
            // result stream alone signals success.
            server.mkDir(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 9:
        {
            File file;
            String result[];
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            result = server.readDir(file);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The whole String array is serialized as one object, with its length and elements
                // carried inside that object.
                out.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 10:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // readFile returns nothing, so only the normal-return marker is sent back, no data.
            server.readFile(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 11:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Same void pattern as readFile: the call's effects stay on the server, and the caller
            // receives only a successful return.
            server.readTree(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 12:
        {
            int count;
            XfilesClient.bytebuf result;
            try
            {
                ObjectInput in = call.getInputStream();
                // The only argument is a primitive int read with readInt, so no class lookup
                // happens and there is no ClassNotFoundException to catch in this case.
                count = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The count read above is passed straight to readbuf without any range check here, and
            // the returned bytebuf is serialized back as an object.
            result = server.readbuf(count);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(result);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 13:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            server.setRootPath(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 14:
        {
            // writeClose takes no arguments, so nothing is read, but the input stream is still
            // released before the server method runs, keeping the same order as every other case.
            call.releaseInputStream();
            server.writeClose();
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 15:
        {
            File file;
            try
            {
                ObjectInput in = call.getInputStream();
                file = (File)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // Takes a single File and returns nothing, so dispatch writes no value after the call.
            server.writeFile(file);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }

        case 16:
        {
            byte buf[];
            int len;
            try
            {
                ObjectInput in = call.getInputStream();
                // Arguments must be read in the same order the calling side writes them: first the
                // byte array as an object, then the int. Swapping these reads would misinterpret
                // the stream.
                buf = (byte[])in.readObject();
                len = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // buf and len are passed through exactly as received; this class does not check that
            // len fits within buf.
            server.writebuf(buf, len);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            return;
        }
        }
        // Reached only when opnum matches no case, which is any value outside 0 through 16; every
        // valid case returns before this line.
        throw new UnmarshalException("invalid method number");
    }

    /**
     * Signatures are listed in the order of the dispatch cases, so index n describes case n; for
     * example, index 16 is writebuf(byte[], int). Adding or reordering entries without matching
     * the switch would misreport operations.
     */
    private static final Operation operations[] = {
        new Operation("XfilesClient$checksum checksumFile(java.io.File)"), new Operation("void delete(java.io.File)"), new Operation("boolean fileExists(java.io.File)"), new Operation("long getLength(java.io.File)"), new Operation("boolean isDir(java.io.File)"), 
        new Operation("boolean isLink(java.io.File)"), new Operation("long lastModified(java.io.File)"), new Operation("java.lang.String lookup(java.lang.String)"), new Operation("void mkDir(java.io.File)"), new Operation("java.lang.String readDir(java.io.File)[]"), 
        new Operation("void readFile(java.io.File)"), new Operation("void readTree(java.io.File)"), new Operation("XfilesClient$bytebuf readbuf(int)"), new Operation("void setRootPath(java.io.File)"), new Operation("void writeClose()"), 
        new Operation("void writeFile(java.io.File)"), new Operation("void writebuf(byte[], int)")
    };
    /**
     * Compared against the hash passed to dispatch; only a call carrying exactly this value gets
     * past the first check.
     */
    private static final long interfaceHash = 2542211200587954984L;

}
