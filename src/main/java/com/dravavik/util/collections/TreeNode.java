package com.dravavik.util.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* A node of a {@link Tree}: a unique id, a data value and a list of child nodes.
*/
public class TreeNode implements Serializable {
    /**
     * The id of this node.
     */
    private String id;

    /**
     * The data value of this node.
     */
    private Object data;

    /**
     * The child nodes, in the order they were added.
     */
    private List children = new ArrayList();

    /**
     * Creates a node without children.
     *
     * @param id the unique id of the node.
     * @param data the data value of the node.
     */
    public TreeNode(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    /**
     * Returns the id of this node.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the data value of this node.
     */
    public Object getData() {
        return data;
    }

    /**
     * Returns the live list of child {@link TreeNode nodes}; never null.
     */
    public List getChildren() {
        return children;
    }

    /**
     * Adds a child node.
     */
    public void addChild(TreeNode child) {
        children.add(child);
    }

    /**
     * Returns id=data.
     */
    public String toString() {
        return id + "=" + data;
    }
}
