package com.dravavik.util.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Represents a tree data structure.  The root element is of type {@link TreeNode}, which represents an node element in the tree hierarchy.  Using this class, a tree is created where a root
* element has a unique id, data value, and a list of children, which each of these children has a unique id, data value, and a list of children (which these children of children repeats the
* same hierarchy as it's parent.)
*/
public class Tree implements Serializable {
    /**
     * The root element of the tree.
     */
    private TreeNode rootElement;

    /**
     * Returns the root element of the tree.
     *
     * @return the root element.
     */
    public TreeNode getRootElement() {
        return rootElement;
    }

    /**
     * Sets the root element of the tree.
     *
     * @param rootElement the root element of the tree.
     */
    public void setRootElement(TreeNode rootElement) {
        this.rootElement = rootElement;
    }

    /**
     * Convert this tree object to a list data structure.
     *
     * @return the list representation of this tree.
     */
    public List toList() {
        // Nodes are listed depth-first, each parent before its children.
        List list = new ArrayList();

        // A tree with no root makes walk throw NullPointerException.
        walk(rootElement, list);

        return list;
    }

    /**
     * Returns this tree as a string.
     *
     * @see Object#toString()
     */
    public String toString() {
        return toList().toString();
    }

    /**
     * Recursively walks through all the nodes in the tree starting at the given {@link TreeNode node}, and adding each
     * recursive node to the provide {@link List list} object.
     *
     * @param element The tree node element to walk.
     * @param list The list where the {@link TreeNode} elements of the tree will go.
     */
    private void walk(TreeNode element, List list) {

        // The same node reached twice, or a cycle, is added again; a cycle recurses until the
        // stack overflows.
        list.add(element);

        // Every node must return a non-null children collection.
        for (Iterator childIter = element.getChildren().iterator(); childIter.hasNext();) {
            TreeNode data = (TreeNode) childIter.next();

            walk(data, list);
        }
    }
}
