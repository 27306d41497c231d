/*
 * Mirrors a local directory as Swing tree nodes, optionally recursing into entries. Links are
 * found through an optional native helper, falling back to XfilesCommon.isLink, and are never
 * expanded or traversed.
 */
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class Xfiletree extends DefaultMutableTreeNode {
	static final boolean gDebug = false;

	/**
	 * These are separate from the same-named DefaultMutableTreeNode fields; add() in guiCB updates
	 * the inherited ones.
	 */
	Xfiletree parent;
	File file;
	boolean isDir;
	Xfiletree[] children;
	boolean isLink;
	Object userObject;

	static boolean nativeLoaded;
	static boolean haveNative;
	static nativeFileInterface nativeFile = null;

	/* for symlinks */
	private static void loadNative() {
		// Set before trying, so a failed load is attempted only once.
		nativeLoaded = true;
		try {
			nativeFile = (nativeFileInterface) Class.forName("nativeFile").newInstance();
			haveNative = true;
			System.out.println("using nativeFile");
		} catch (Exception e) {
			System.out.println("using portable link detection");
		}
	}

	/* check if entry is a symlink */
	private boolean computeIsLink() {
		try {
			if (haveNative && nativeFile != null)
				return nativeFile.isLink(file.getPath());
			else
				return XfilesCommon.isLink(file);
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs on the Swing event thread and attaches child to parent; a root node has a null parent,
	 * so nothing is attached.
	 */
	static class guiCB implements Runnable {
		Xfiletree parent, child;

		guiCB(Xfiletree parent, Xfiletree child) {
			this.parent = parent;
			this.child = child;
		}

		public void run() {
			if (parent != null) {
				parent.add(child);
			}
		}

	}

	public interface traverseCB {
		/* return false to skip this node's children */
		boolean cb(Xfiletree node) throws Exception;
	}

	public Xfiletree(Xfiletree parent, String path, boolean recurse, boolean notify) throws IOException {
		System.out.println("new Xfiletree: " + path + " " + recurse);
		if (!nativeLoaded)
			loadNative();
		this.userObject = null;
		this.parent = parent;
		file = new File(path);
		XfilesCommon.assert_(file != null);
		isLink = computeIsLink();
		isDir = file.isDirectory();

		/* notify gui component */
		if (notify) {
			SwingUtilities.invokeLater(new guiCB(parent, this));
		}

		/* recurse tree; links are never followed */
		if (recurse && isDir && !isLink) {
			createChildren(recurse, notify);
		}
	}

	public String toString() {
		if (file != null) {
			String name = file.getName();
			// A directory link shows as "name/@", a file link as "name@".
			if (isLink) {
				if (isDir)
					name += "/";
				name += "@";
			}
			return name;
		} else
			return "---";
	}

	/**
	 * Unexpanded directories count as leaves; an empty directory's zero-length array does not.
	 */
	public boolean isLeaf() {
		if (children != null)
			return false;
		else
			return true;
	}

	public boolean getAllowsChildren() {
		return isDir && !isLink;
	}

	Xfiletree[] createChildren(boolean recurse, boolean notify) {
		try {
			String[] names = file.list();
			if (names != null) {
				children = new Xfiletree[names.length];
				String path = file.getPath();
				for (int i = 0; i < names.length; i++) {
					String s = path + "/" + names[i];
					children[i] = new Xfiletree(this, s, recurse, notify);
				}
			}
		} catch (Exception e) {
			System.err.println(e);
			e.printStackTrace();
		}
		return children;
	}

	public void deleteChild(Xfiletree which) {
		if (children != null) {
			int length = children.length;
			if (length == 0) {
				children = null;
				return;
			}
			// which should appear exactly once; for example, removing b from [a, b, c] gives [a,
			// c].
			Xfiletree[] newChildren = new Xfiletree[length - 1];
			int j = 0;
			for (int i = 0; i < length; i++) {
				if (children[i] != which) {
					newChildren[j++] = children[i];
				}
			}
			children = newChildren;
		}
	}

	/* traverse tree taking action at each element. recurse only if true is
	 * returned from callback. */
	public void traverse(traverseCB cb) throws Exception {
		// Links are skipped entirely, so the callback never sees them.
		if (isLink)
			return;
		if (cb.cb(this) && children != null) {
			for (int i = 0; i < children.length; i++)
				children[i].traverse(cb);
		}

	}

}
