package com.lorvalix.push.utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * List of server nodes that remembers the node last handed out.
 */
public class CycleList<T> extends ArrayList<T> {

    private static final Random RANDOM = new Random();
    /**
     * -1 until the first random pick.
     */
    private int current = -1;

    /** Picks a node at random and makes it the current one; null when empty. */
    public synchronized T getRandomNode() {
        if (isEmpty()) {
            return null;
        }
        // Every node is equally likely, including the current one again.
        current = RANDOM.nextInt(size());
        return get(current);
    }

    /** The node last picked, or the first one when none was picked yet; null when empty. */
    public synchronized T getCurrentNode() {
        if (isEmpty()) {
            return null;
        }
        // An index left over from a longer list falls back to the first node.
        return get(current >= 0 && current < size() ? current : 0);
    }
}
