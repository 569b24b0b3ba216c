/*
 * Dismisses the progress dialog of its context for each item an RxJava stream emits, and adds each
 * subscription's Disposable to that activity's disposables collection. Errors, completion and
 * Reactive Streams subscriptions are ignored here; subclasses override them where they need more.
 */
package com.lorvilia.mobikul.connection;

import android.content.Context;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.helper.ProgressDialogs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * This Class is for binding progress dismiss to lifecycle of activity
 *
 * @param <T> the type parameter
 */
public class ContextObserver<T> implements Observer<T>, Subscriber<T> {
    private Context context;

    public ContextObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T response) {
        ProgressDialogs.dismissProgress(context);
    }

    @Override
    public void onSubscribe(Subscription s) {

    }

    /**
     * The context must be a BaseActivity, or this cast throws ClassCastException on subscribe.
     */
    @Override
    public void onSubscribe(Disposable d) {
        ((BaseActivity) context).disposables.add(d);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
