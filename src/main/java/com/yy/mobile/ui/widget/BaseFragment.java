package com.yy.mobile.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The root of the app's fragments: tells one process-wide listener (a leak watcher, for one) of
 * each fragment's life.
 */
public class BaseFragment extends Fragment {

    public interface FragmentLifecycleListener {
        void onFragmentCreated(BaseFragment fragment);

        void onFragmentResumed(BaseFragment fragment);

        void onFragmentPaused(BaseFragment fragment);

        void onFragmentDestroyed(BaseFragment fragment);

        void onFragmentViewCreated(BaseFragment fragment);

        void onFragmentViewDestroyed(BaseFragment fragment);

        void onFragmentHiddenChanged(BaseFragment fragment, boolean hidden);

        void onFragmentVisibilityChanged(BaseFragment fragment, boolean visible);
    }

    private static volatile FragmentLifecycleListener fragmentLifecycleListener;

    public static FragmentLifecycleListener getFragmentLifecycleListener() {
        return fragmentLifecycleListener;
    }

    public static void setFragmentLifecycleListener(FragmentLifecycleListener listener) {
        fragmentLifecycleListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentCreated(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentViewCreated(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentResumed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentPaused(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentHiddenChanged(this, hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentVisibilityChanged(this, isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentViewDestroyed(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentLifecycleListener listener = fragmentLifecycleListener;
        if (listener != null) {
            listener.onFragmentDestroyed(this);
        }
    }
}
