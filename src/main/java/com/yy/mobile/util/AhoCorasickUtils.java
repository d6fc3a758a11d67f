/*
 * Keeps a static dictionary as a trie with failure links. javaAddWord collects words and, on a
 * call marked last, builds a new automaton and publishes it through the volatile root; the check
 * and mask methods read that root once and walk the text with step, so they take no lock and keep
 * one dictionary for the whole call even if it is rebuilt meanwhile. Nothing matches until a call
 * marked last has been made.
 */
package com.yy.mobile.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dictionary of sensitive words, searched with an Aho-Corasick automaton: words are added one
 * by one, and the dictionary is built when the last one comes; texts can then be checked or have
 * the words they hold masked with '*'.
 */
public class AhoCorasickUtils {

    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        Node fail;
        /** The length of the longest word ending here, 0 when none does. */
        int wordLength;
    }

    /**
     * Words kept across rebuilds: every build uses all of them, so words added later with last set
     * grow the dictionary rather than replace it.
     */
    private static final List<String> sPending = new ArrayList<>();
    private static volatile Node sRoot;

    /** Adds a word; the dictionary in use is rebuilt with all words added so far when last is set. */
    public static synchronized void javaAddWord(String word, boolean last) {
        // Null and empty words are ignored, but last still triggers a build.
        if (word != null && word.length() > 0) {
            sPending.add(word);
        }
        if (last) {
            sRoot = build(sPending);
        }
    }

    /** Forgets all words. */
    public static synchronized void javaDestroyDict() {
        sPending.clear();
        sRoot = null;
    }

    public static boolean javaContainsSensitiveWord(String text) {
        Node root = sRoot;
        if (root == null || text == null) {
            return false;
        }
        Node state = root;
        for (int i = 0; i < text.length(); i++) {
            state = step(root, state, text.charAt(i));
            // A state's wordLength also covers words ending anywhere on its fail chain, so the
            // first positive value means some word ends at i.
            if (state.wordLength > 0) {
                return true;
            }
        }
        return false;
    }

    /** The text with every character of every dictionary word it holds replaced by '*'. */
    public static String javaShieldWord(String text) {
        Node root = sRoot;
        if (root == null || text == null) {
            return text;
        }
        char[] out = text.toCharArray();
        Node state = root;
        for (int i = 0; i < text.length(); i++) {
            state = step(root, state, text.charAt(i));
            // Masks the longest word ending at i, which also covers the shorter ones ending there:
            // with the words "ab" and "b" and the text "xab", at i 2 the length is 2 and positions
            // 1..2 become '*'.
            for (int k = i - state.wordLength + 1; k <= i && state.wordLength > 0; k++) {
                out[k] = '*';
            }
        }
        return new String(out);
    }

    private static Node step(Node root, Node state, char c) {
        // Follows failure links until a node has an edge for c or the root is reached; an unknown
        // character restarts matching at the root.
        while (state != root && !state.next.containsKey(c)) {
            state = state.fail;
        }
        Node n = state.next.get(c);
        return n != null ? n : root;
    }

    private static Node build(List<String> words) {
        Node root = new Node();
        for (String w : words) {
            Node n = root;
            for (int i = 0; i < w.length(); i++) {
                Node child = n.next.get(w.charAt(i));
                if (child == null) {
                    child = new Node();
                    n.next.put(w.charAt(i), child);
                }
                n = child;
            }
            // A duplicate word reaches the same node with the same length, so it changes nothing.
            n.wordLength = Math.max(n.wordLength, w.length());
        }
        // breadth first, so each node's fail link is set before its children need it
        ArrayDeque<Node> queue = new ArrayDeque<>();
        // The root fails to itself and its children to the root, so step always has somewhere to
        // go.
        root.fail = root;
        for (Node child : root.next.values()) {
            child.fail = root;
            queue.add(child);
        }
        while (!queue.isEmpty()) {
            Node n = queue.poll();
            for (Map.Entry<Character, Node> e : n.next.entrySet()) {
                Node child = e.getValue();
                // With the words "ab" and "b", the node for "ab" fails to where the root goes on
                // 'b', the node for "b", so a text "ab" also reports "b".
                child.fail = step(root, n.fail, e.getKey());
                // a word that ends at the fail node ends here too
                child.wordLength = Math.max(child.wordLength, child.fail.wordLength);
                queue.add(child);
            }
        }
        return root;
    }
}
