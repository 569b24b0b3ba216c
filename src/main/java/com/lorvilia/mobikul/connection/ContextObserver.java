package com.lorvilia.mobikul.connection;

import android.content.Context;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.helper.ProgressDialogs;

import d.a.r;

/**
 * This Class is for binding progress dismiss to lifecycle of activity
 *
 * @param <T> the type parameter
 */
public class ContextObserver<T> implements r<T>, f.a.b_2<T> {
    private Context context;

    public ContextObserver(Context context) {
        this.context = context;
    }

    /**
     * Every emitted item dismisses the progress dialog. Subclasses that override this must call
     * super to keep that behaviour.
     */
    @Override
    public void onNext(T response) {
        ProgressDialogs.dismissProgress(context);
    }

    @Override
    public void a(f.a.c_2 s) {

    }

    /**
     * The context must be a BaseActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onSubscribe(d.a.x.b_2 d) {
        ((BaseActivity) context).disposables.c(d);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
