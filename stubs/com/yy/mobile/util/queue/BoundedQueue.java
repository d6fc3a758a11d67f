// Stands in for the mobile util library's queue.BoundedQueue: a queue that keeps at most a given number of elements.
package com.yy.mobile.util.queue;

import java.util.ArrayDeque;

/**
 * First in, first out, holding at most capacity elements: adding to a full queue drops the
 * oldest element first.
 */
public class BoundedQueue<E> extends ArrayDeque<E> {

    private final int capacity;

    public BoundedQueue(int capacity) {
        super(Math.max(1, capacity));
        this.capacity = capacity;
    }

    @Override
    public boolean offer(E e) {
        if (capacity <= 0) {
            return false;
        }
        while (size() >= capacity) {
            pollFirst();
        }
        return super.offer(e);
    }

    @Override
    public boolean add(E e) {
        return offer(e);
    }
}
