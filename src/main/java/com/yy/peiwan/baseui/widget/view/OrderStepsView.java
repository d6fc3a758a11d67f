/*
 * Draws an order's progress as a row of steps, using one of three fixed title sets chosen by
 * setStepType. Each inner adapter holds a list of titled steps and rebuilds it per stage: state 2
 * for steps before the current one, 1 for the current step and 0 for later ones. The base view
 * reads these through getText, getState and getCount. setCurStep reloads the stage on whichever
 * adapter is current and then calls notifyStepsChanged. Call setStepType before setCurStep,
 * because a new adapter always starts at stage 0.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class OrderStepsView extends StepsView {

    public final static int TYPE_FAST = 1;

    public final static int TYPE_BOSS = 2;

    public final static int TYPE_NORMAL = 3;

    public final static int TYPE_NORMAL_ALT = 4;

    private int orderType = TYPE_FAST;

    private int orderStep = 0;

    /**
     * The constructor hands this initial adapter to the base view, so the view has four steps
     * before any setStepType call.
     */
    private StepAdapter stepAdapter = new BossStepAdapter();

    public OrderStepsView(Context context) {
        this(context, null);
    }

    public OrderStepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStepAdapter(stepAdapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state is the Bundle built by onSaveInstanceState; any other
        // Parcelable throws ClassCastException.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("super_state");
        orderType = bundle.getInt("order_type");
        orderStep = bundle.getInt("order_step");
        // Type must be restored before step. setStepType swaps in a fresh adapter at stage 0, and
        // only setCurStep then reloads the saved stage. For example, saved type 2 and step 1 give
        // a BossStepAdapter showing states 2,1,0,0.
        setStepType(orderType);
        setCurStep(orderStep);
        // The base view's own state is restored last, after this view's adapter and stage are in
        // place.
        super.onRestoreInstanceState(superState);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_state", superState);
        bundle.putInt("order_type", orderType);
        bundle.putInt("order_step", orderStep);
        return bundle;
    }

    /**
     * 显示第几步
     *
     * @param step int
     */
    public void setCurStep(@IntRange(from = 0, to = 3) int step) {
        // The value is stored and notifyStepsChanged still runs even when it is outside 0 to 3 and
        // no branch matches. Example: step 2 on a fast order loads states 2,2,1,0 for its four
        // titles.
        this.orderStep = step;
        if (orderStep == 0) {
            applyStep0();
        } else if (orderStep == 1) {
            applyStep1();
        } else if (orderStep == 2) {
            applyStep2();
        } else if (orderStep == 3) {
            applyStep3();
        }
        notifyStepsChanged();
    }

    /**
     * An unknown type is still stored in orderType, but the current adapter is left unchanged.
     * TYPE_NORMAL and TYPE_NORMAL_ALT share the same three-step adapter.
     */
    public void setStepType(int type) {
        this.orderType = type;
        if (orderType == TYPE_FAST) {
            setLineAutoMeasure(true);
            stepAdapter = new FastStepAdapter();
            setStepAdapter(stepAdapter);
        } else if (orderType == TYPE_BOSS) {
            setLineAutoMeasure(true);
            stepAdapter = new BossStepAdapter();
            setStepAdapter(stepAdapter);
        } else if (orderType == TYPE_NORMAL || orderType == TYPE_NORMAL_ALT) {
            setLineAutoMeasure(true);
            stepAdapter = new NormalStepAdapter();
            setStepAdapter(stepAdapter);
        }
    }

    /**
     * The loadStage methods are private to each adapter and not part of StepAdapter, so each
     * applyStep method picks the concrete class with instanceof. The outer class can call the
     * private methods of its nested classes.
     */
    protected void applyStep0() {
        if (stepAdapter instanceof FastStepAdapter) {
            ((FastStepAdapter) stepAdapter).loadStage0();
        } else if (stepAdapter instanceof BossStepAdapter) {
            ((BossStepAdapter) stepAdapter).loadStage0();
        } else if (stepAdapter instanceof NormalStepAdapter) {
            ((NormalStepAdapter) stepAdapter).loadStage0();
        }
    }

    protected void applyStep1() {
        if (stepAdapter instanceof FastStepAdapter) {
            ((FastStepAdapter) stepAdapter).loadStage1();
        } else if (stepAdapter instanceof BossStepAdapter) {
            ((BossStepAdapter) stepAdapter).loadStage1();
        } else if (stepAdapter instanceof NormalStepAdapter) {
            ((NormalStepAdapter) stepAdapter).loadStage1();
        }
    }

    protected void applyStep2() {
        if (stepAdapter instanceof FastStepAdapter) {
            ((FastStepAdapter) stepAdapter).loadStage2();
        } else if (stepAdapter instanceof BossStepAdapter) {
            ((BossStepAdapter) stepAdapter).loadStage2();
        } else if (stepAdapter instanceof NormalStepAdapter) {
            ((NormalStepAdapter) stepAdapter).loadStage2();
        }
    }

    /**
     * There is no branch for NormalStepAdapter here, since it has only stages 0 to 2. With that
     * adapter, step 3 leaves the list as it was before notifyStepsChanged redraws.
     */
    protected void applyStep3() {
        if (stepAdapter instanceof FastStepAdapter) {
            ((FastStepAdapter) stepAdapter).loadStage3();
        } else if (stepAdapter instanceof BossStepAdapter) {
            ((BossStepAdapter) stepAdapter).loadStage3();
        }
    }

    /**
     * Four-step sequence. Each loadStage call clears and refills the list, so the list holds
     * exactly four entries after any stage load.
     */
    private static class FastStepAdapter implements StepAdapter {

        private List<Step> steps = new ArrayList<>();

        private String[] stepTitles = {"抢单成功", "准备服务", "服务开始", "完成订单"};

        public FastStepAdapter() {
            // Starting at stage 0 makes getCount return 4 before any setCurStep call.
            loadStage0();
        }

        /**
         * Stage n marks earlier titles 2, title n as 1 and later titles 0. The same pattern holds
         * in the other loadStage methods of all three adapters.
         */
        private void loadStage0() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 1));
            steps.add(new Step(stepTitles[1], 0));
            steps.add(new Step(stepTitles[2], 0));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage1() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 1));
            steps.add(new Step(stepTitles[2], 0));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage2() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 2));
            steps.add(new Step(stepTitles[2], 1));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage3() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 2));
            steps.add(new Step(stepTitles[2], 2));
            steps.add(new Step(stepTitles[3], 1));
        }

        @Override
        public String getText(int position) {
            // position must be below getCount, otherwise ArrayList.get throws
            // IndexOutOfBoundsException.
            return steps.get(position).getTitle();
        }

        @Override
        public int getState(int position) {
            return steps.get(position).getType();
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        /**
         * Immutable pair of a display title and its state value (0, 1 or 2 as set by the loadStage
         * methods).
         */
        static class Step {
            private String title;
            private int type;

            Step(@NonNull String title, int type) {
                this.title = title;
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }

    /**
     * Same four-stage structure as FastStepAdapter, with a different set of titles.
     */
    private static class BossStepAdapter implements StepAdapter {

        private List<Step> steps = new ArrayList<>();

        private String[] stepTitles = {"召唤伙伴", "等待服务", "开始服务", "完成评价"};

        public BossStepAdapter() {
            loadStage0();
        }

        private void loadStage0() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 1));
            steps.add(new Step(stepTitles[1], 0));
            steps.add(new Step(stepTitles[2], 0));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage1() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 1));
            steps.add(new Step(stepTitles[2], 0));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage2() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 2));
            steps.add(new Step(stepTitles[2], 1));
            steps.add(new Step(stepTitles[3], 0));
        }

        private void loadStage3() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 2));
            steps.add(new Step(stepTitles[2], 2));
            steps.add(new Step(stepTitles[3], 1));
        }

        @Override
        public String getText(int position) {
            return steps.get(position).getTitle();
        }

        @Override
        public int getState(int position) {
            return steps.get(position).getType();
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        static class Step {
            private String title;
            private int type;

            Step(@NonNull String title, int type) {
                this.title = title;
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }

    /**
     * Three titles and only stages 0 to 2, so getCount returns 3 for this adapter.
     */
    private static class NormalStepAdapter implements StepAdapter {

        private List<Step> steps = new ArrayList<>();

        private String[] stepTitles = {"等待服务", "服务开始", "完成订单"};

        public NormalStepAdapter() {
            loadStage0();
        }

        private void loadStage0() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 1));
            steps.add(new Step(stepTitles[1], 0));
            steps.add(new Step(stepTitles[2], 0));
        }

        private void loadStage1() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 1));
            steps.add(new Step(stepTitles[2], 0));
        }

        private void loadStage2() {
            steps.clear();
            steps.add(new Step(stepTitles[0], 2));
            steps.add(new Step(stepTitles[1], 2));
            steps.add(new Step(stepTitles[2], 1));
        }

        @Override
        public String getText(int position) {
            return steps.get(position).getTitle();
        }

        @Override
        public int getState(int position) {
            return steps.get(position).getType();
        }

        @Override
        public int getCount() {
            return steps.size();
        }

        static class Step {
            private String title;
            private int type;

            Step(@NonNull String title, int type) {
                this.title = title;
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
