/*
 * Tree node for badge counts: each node keeps its own count and a type, and getTotalCount
 * recursively adds its own count to every descendant's total. Callers set the parent and children
 * links independently; setting one does not update the other.
 */
package com.yy.mobile.ui;

import java.util.List;

public class BadgeNode {

    private BadgeNode parent;

    private List<BadgeNode> children;

    /**
     * This node's own count, without children; removeNode can drive it negative, for example 1
     * minus a removed total of 3 gives -2.
     */
    private int count;

    private int type;

    public BadgeNode getParent() {
        return parent;
    }

    public void setParent(BadgeNode parent) {
        this.parent = parent;
    }

    public List<BadgeNode> getChildren() {
        return children;
    }

    public void setChildren(List<BadgeNode> children) {
        this.children = children;
    }

    /**
     * Example: own count 2 with child totals 3 and 1 returns 6; a null or empty child list returns
     * just the own count.
     */
    public int getTotalCount() {
        int result = 0;
        if (children != null && !children.isEmpty()) {
            for (BadgeNode child : children) {
                result += child.getTotalCount();
            }
        }

        result += count;

        return result;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Subtracts the removed node's whole total from this node's own count only; the removed node
     * stays in children.
     */
    public void removeNode(BadgeNode removeNode) {
        if (removeNode != null) {
            // Ancestors are left as they are: their totals are summed from their children.
            count -= removeNode.getTotalCount();
        }
    }

    /**
     * removeNode(this) sets count to minus the children's sum, then count becomes 0; children are
     * untouched, so getTotalCount afterwards returns their sum.
     */
    public void reset() {
        removeNode(this);
        count = 0;
    }
}
