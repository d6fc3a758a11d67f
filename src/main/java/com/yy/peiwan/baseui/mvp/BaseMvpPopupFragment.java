/*
 * Popup component base that pairs a presenter with the fragment lifecycle and records each
 * lifecycle step in a BehaviorSubject. The presenter is created and attached in onCreate and
 * receives onResume and onPause. It is detached in onDestroyView, which also drops its
 * NotificationCenter registration, and destroyed in onDestroy. So it loses its view as soon as the
 * view is torn down, while attachView runs only in onCreate.
 */
package com.yy.peiwan.baseui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.yy.peiwan.baseui.BasePopupComponent;

import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseMvpPopupFragment<P extends BasePresenter, V extends PresenterView> extends BasePopupComponent implements PresenterView {

    protected P presenter;

    /**
     * A BehaviorSubject keeps the latest event and replays it to each new subscriber, so a late
     * subscriber still learns the current step.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * create presenter
     *
     * @return presenter
     */
    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here and in onPause the presenter is used without a null check, so createPresenter must
        // return a non-null presenter for this class.
        presenter.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are emitted before super and setup events after super, so subscribers
        // see PAUSE, STOP and DESTROY while the fragment is still in its earlier state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();

        // After this the presenter's view is null until onDestroy, and a view created again later
        // is not re-attached.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = null;
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    
}
