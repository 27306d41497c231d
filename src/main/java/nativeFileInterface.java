/**
 * Platform helper that tests whether a path is a symlink and looks up user names.
 */
interface nativeFileInterface {
	boolean isLink(String path) throws Exception;

	String userName(String uid) throws Exception;
}
