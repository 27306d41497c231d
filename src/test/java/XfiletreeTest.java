/*
 * Xfiletree's own rules: traversal, child removal, GUI attachment and lazy expansion.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds trees over a sample folder holding a directory, a file and a symlink, and checks how
 * Xfiletree is expected to behave. A true third constructor argument builds children at once,
 * while false leaves them for createChildren. A true fourth argument makes nodes reachable through
 * getChildCount and getParent once Swing work has run.
 */
public class XfiletreeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/* root/a/x, root/b, root/l -> a */
	File sample() throws Exception {
		File root = tmp.getRoot();
		tmp.newFolder("a");
		tmp.newFile("a/x");
		tmp.newFile("b");
		Files.createSymbolicLink(new File(root, "l").toPath(), new File(root, "a").toPath());
		return root;
	}

	Xfiletree child(Xfiletree t, String name) {
		for (Xfiletree c : t.children)
			if (c.file.getName().equals(name))
				return c;
		throw new AssertionError(name);
	}

	@Test
	public void traverseSkipsLinksAndPrunedChildren() throws Exception {
		Xfiletree t = new Xfiletree(null, sample().getPath(), true, false);
		List<String> seen = new ArrayList<>();
		// The callback answers false for a, so x under a is not visited; the link l is not visited
		// at all.
		t.traverse(n -> {
			seen.add(n.file.getName());
			return !n.file.getName().equals("a");
		});
		// Drops the root, visited first.
		seen.remove(0);
		seen.sort(null);
		assertEquals(List.of("a", "b"), seen);
	}

	@Test
	public void deleteChildRemovesOnlyThatChild() throws Exception {
		Xfiletree t = new Xfiletree(null, sample().getPath(), true, false);
		Xfiletree b = child(t, "b");
		t.deleteChild(b);
		assertEquals(2, t.children.length);
		assertFalse(List.of(t.children).contains(b));
	}

	@Test
	public void notifyAttachesNodesOnSwingThread() throws Exception {
		Xfiletree t = new Xfiletree(null, sample().getPath(), true, true);
		// invokeAndWait of an empty task returns after earlier-queued event-thread work, so the
		// attachment has run.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(3, t.getChildCount());
		Xfiletree a = child(t, "a");
		assertSame(t, a.getParent());
		assertEquals(1, a.getChildCount());
	}

	@Test
	public void unexpandedDirIsLeaf() throws Exception {
		Xfiletree t = new Xfiletree(null, sample().getPath(), false, false);
		assertTrue(t.isLeaf());
		assertTrue(t.getAllowsChildren());
		// Expanding gives three children; a stays unexpanded and the link l takes no children.
		t.createChildren(false, false);
		assertFalse(t.isLeaf());
		assertTrue(child(t, "a").isLeaf());
		assertFalse(child(t, "l").getAllowsChildren());
	}
}
