package com.dravavik.util.collections;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A Tree sorted with DefaultTreeNodeComparator.
 */
class TreeTest {

	@Test
	void sortedTree() {
		TreeNode root = new TreeNode("0", "states");
		TreeNode south = new TreeNode("1", "south");
		south.addChild(new TreeNode("2", "AK"));
		south.addChild(new TreeNode("3", "AL"));
		root.addChild(south);
		root.addChild(new TreeNode("4", "Coast"));
		Tree tree = new Tree();
		tree.setRootElement(root);

		DefaultTreeNodeComparator byName = new DefaultTreeNodeComparator();
		Collections.sort(root.getChildren(), byName);
		byName.setSortByFullUSStateName(true);
		Collections.sort(south.getChildren(), byName);
		// Alabama before Alaska (AK before AL by abbreviation), and "Coast" before "south" ignoring case
		assertEquals("[0=states, 4=Coast, 1=south, 3=AL, 2=AK]", tree.toString());
	}
}
