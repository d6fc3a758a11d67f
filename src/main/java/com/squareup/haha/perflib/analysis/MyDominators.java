package com.squareup.haha.perflib.analysis;

import com.squareup.haha.guava.collect.ImmutableList;
import com.squareup.haha.guava.collect.Iterables;
import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Caps both the iterative dominator computation and the retained-size walk at a fixed number of
 * steps, so a graph that needs more passes stops early with the values from the last pass.
 */
public class MyDominators extends Dominators {

    private int mComputeDominatorsCount;
    private int mComputeRetainedSizesCount;

    private final Snapshot mSnapshot;
    private final ImmutableList<Instance> mTopSort;

    public MyDominators(Snapshot snapshot, ImmutableList<Instance> topSort) {
        super(snapshot, topSort);
        mSnapshot = snapshot;
        mTopSort = topSort;

        // 400 full passes over mTopSort, and at most 400 dominators credited per reachable
        // instance.
        mComputeDominatorsCount = 400;
        mComputeRetainedSizesCount = 400;
    }

    //不能一次次无限遍历，最多遍历400次
    private void computeDominators() {
        boolean changed = true;
        int computeDominatorsCount = 0;
        // Repeats until a whole pass changes no immediate dominator, or until the pass cap is
        // reached, whichever comes first.
        while (changed && computeDominatorsCount < mComputeDominatorsCount) {
            changed = false;
            computeDominatorsCount++;
            for (int i = 0; i < mTopSort.size(); i++) {
                Instance node = mTopSort.get(i);

                if (node.getImmediateDominator() == Snapshot.SENTINEL_ROOT) {
                    // Already done since this node is a root.
                    continue;
                }

                Instance newDominator = null;
                for (int j = 0; j < node.getHardReferences().size(); j++) {
                    Instance predecessor = node.getHardReferences().get(j);
                    // A null immediate dominator marks a node not yet reached, so it cannot take
                    // part in the intersection walk below.
                    if (predecessor.getImmediateDominator() == null) {
                        // Unprocessed predecessor.
                        continue;
                    }

                    if (newDominator == null) {
                        newDominator = predecessor;
                    } else {
                        // Intersection: the pointer with the higher topological order climbs to
                        // its immediate dominator until both meet; with orders 7 and 4, the node
                        // at 7 climbs first.
                        Instance p1 = predecessor;
                        Instance p2 = newDominator;
                        while (p2 != p1) {
                            if (p2.getTopologicalOrder() < p1.getTopologicalOrder()) {
                                p1 = p1.getImmediateDominator();
                            } else {
                                p2 = p2.getImmediateDominator();
                            }
                        }

                        newDominator = p2;
                    }
                }

                // With no processed predecessor, newDominator stays null and the node counts as
                // unreached again.
                if (node.getImmediateDominator() != newDominator) {
                    node.setImmediateDominator(newDominator);
                    changed = true;
                }
            }
        }
    }

    /**
     * For each object in the snapshot, computes the retained size (total heap impact) and
     * retained size by heap (total heap impact by heap) of that object.
     */
    @Override
    public void computeRetainedSizes() {
        // Go through all instances and reset the retained size of each instance back to 0.
        for (Heap heap : mSnapshot.getHeaps()) {
            // Classes and instances are both reset because either can receive retained size below.
            for (Instance instance : Iterables.concat(
                    heap.getClasses(), heap.getInstances())) {
                instance.resetRetainedSize();
            }
        }

        // First, build the dominator tree.
        computeDominators();

        // Next, transfer each node's size to its dominators, walking at most
        // mComputeRetainedSizesCount levels up or until the root is reached.
        for (Instance instance : getReachableInstances()) {
            // The size is credited under the heap of the dominated instance, not the heap of each
            // dominator.
            Heap originatingHeap = instance.getHeap();
            int originatingHeapIndex = mSnapshot.getHeapIndex(originatingHeap);
            Instance dominator = instance.getImmediateDominator();
            int computeRetainedSizesCount = 0;
            // For an instance of size 16 whose chain is X, then Y, then SENTINEL_ROOT, X and Y
            // each gain 16 and the sentinel gains nothing.
            while (dominator != Snapshot.SENTINEL_ROOT && computeRetainedSizesCount < mComputeRetainedSizesCount) {
                dominator.addRetainedSize(originatingHeapIndex, instance.getSize());
                dominator = dominator.getImmediateDominator();
                computeRetainedSizesCount++;
            }
        }
    }

    /**
     * We are only interested in nodes reachable from the roots, i.e. those that have an
     * immediate dominator.
     */
    public List<Instance> getReachableInstances() {
        List<Instance> result = new ArrayList<>(mTopSort.size());
        // Walks mTopSort, so the result keeps topological order.
        for (Instance instance : mTopSort) {
            if (instance.getImmediateDominator() != null) {
                result.add(instance);
            }
        }
        return result;
    }
}
