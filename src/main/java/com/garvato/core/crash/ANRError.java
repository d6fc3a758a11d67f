/*
 * Builds an Error whose cause chain holds live thread stacks, for reporting that the app is not
 * responding. New takes a snapshot of every thread's stack and keeps the main thread. When
 * allThreads is set, it also keeps the threads whose names start with prefix, then links them so
 * the main thread is the direct cause and the others follow in ascending name order. NewMainOnly
 * skips the snapshot and links only the main thread. The error and each link clear their own stack
 * trace, so a report shows only the captured thread stacks.
 */
package com.garvato.core.crash;

import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

/**
 * An application-not-responding report: the stack of the main thread (or of every thread whose
 * name starts with the given tag, when allThreads is set) as this error's cause chain.
 */
public class ANRError extends Error {

    private static final class ThreadStack extends Throwable {
        private ThreadStack(String name, StackTraceElement[] stack, ThreadStack cause) {
            super(name, cause);
            setStackTrace(stack);
        }

        @Override
        public synchronized Throwable fillInStackTrace() {
            // Throwable's constructor calls this before the constructor body runs, so the empty
            // trace set here is then replaced by setStackTrace(stack). It also avoids capturing
            // the reporting thread's own frames.
            setStackTrace(new StackTraceElement[0]);
            return this;
        }
    }

    private ANRError(ThreadStack stack) {
        super("Application Not Responding", stack);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /** The main thread's stack, then, when allThreads is set, the stacks of the threads named with the prefix. */
    public static ANRError New(String prefix, boolean allThreads) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        // Sorts by name in reverse and puts the main thread last. Two different threads with equal
        // names compare as 0, so the map keeps one entry for them.
        Map<Thread, StackTraceElement[]> stacks = new TreeMap<>(new java.util.Comparator<Thread>() {
            @Override
            public int compare(Thread a, Thread b) {
                if (a == b) {
                    return 0;
                }
                if (a == mainThread) {
                    return 1;
                }
                if (b == mainThread) {
                    return -1;
                }
                return b.getName().compareTo(a.getName());
            }
        });
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            // prefix must be non-null when allThreads is set, because startsWith throws on null.
            if (thread == mainThread || (allThreads && thread.getName().startsWith(prefix))) {
                stacks.put(thread, entry.getValue());
            }
        }
        // If the snapshot lacks the main thread, its stack is taken separately, so the chain
        // always has it.
        if (!stacks.containsKey(mainThread)) {
            stacks.put(mainThread, mainThread.getStackTrace());
        }
        ThreadStack chain = null;
        // Each link wraps the previous one as its cause, so the last entry, the main thread, ends
        // up outermost. For threads A, B and C, the map order is C, B, A, main, which gives the
        // chain main → A → B → C.
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            chain = new ThreadStack(entry.getKey().getName() + " (state = " + entry.getKey().getState() + ")",
                    entry.getValue(), chain);
        }
        return new ANRError(chain);
    }

    /** The main thread's stack only. */
    public static ANRError NewMainOnly() {
        Thread mainThread = Looper.getMainLooper().getThread();
        return new ANRError(new ThreadStack(mainThread.getName() + " (state = " + mainThread.getState() + ")",
                mainThread.getStackTrace(), null));
    }
}
