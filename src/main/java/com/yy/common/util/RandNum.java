/*
 * Integer helpers: a millisecond timestamp plus a random 0 to 9999 offset, bounded random picks,
 * distinct index sampling, and a shared counter advanced with compare-and-set.
 */
package com.yy.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class RandNum {

    private static final AtomicInteger sequence = new AtomicInteger(1);

    public static long newTimestampId() {
        return System.currentTimeMillis() + new Random().nextInt(10000);
    }

    public static int nextRandom(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * When from is at most size, returns every index 0 to from-1 in order, so from 3 and size 5
     * gives [0, 1, 2]; otherwise it draws until it holds exactly size distinct values below from.
     */
    public static List<Integer> pickDistinct(int from, int size) {
        List<Integer> indexs = new ArrayList<>();
        if(from <= 0 || size <= 0) {
            return indexs;
        }

        Random random = new Random();
        if(from <= size) {
            for(int i = 0; i < from; i++) {
                indexs.add(i);
            }
        } else {
            while(indexs.size() < size) {
                int index = random.nextInt(from);
                if(!indexs.contains(index)) {
                    indexs.add(index);
                }
            }
        }
        return indexs;
    }

    public static int nextSequence() {
        int i;
        int j;
        do {
            i = sequence.get();
            j = i + 1;
            // Returns the value held before the step, starting at 1, and wraps back to 1 after
            // 0xffffff; a failed compareAndSet means another thread moved the counter, so the loop
            // retries.
            if (j > 0xffffff) {
                j = 1;
            }
        } while (!sequence.compareAndSet(i, j));
        return i;
    }
}
