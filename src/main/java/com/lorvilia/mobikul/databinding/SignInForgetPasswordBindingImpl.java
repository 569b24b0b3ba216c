/*
 * Backs the forgot-password dialog. The email field and forgetPasswordData are kept in step both
 * ways: a TextWatcher copies each edit into the data, and executeBindings writes the data's email
 * back into the field. Send passes the data's email, not the field's text, to
 * requestPasswordReset, and cancel calls dismissDialog. Both listeners look the variables up when
 * tapped, and each setter ORs in its bit under the instance lock before requesting a rebind.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.ForgotPasswordHandler;
import com.lorvilia.mobikul.model.customer.signin.SignInForgetPasswordData;

/**
 * Binding of sign_in_forget_password: the email (two-way into forgetPasswordData), send and
 * cancel. Dirty bits: 0x1 forgetPasswordData, 0x2 handler, 0x4 full invalidate.
 */
public class SignInForgetPasswordBindingImpl extends SignInForgetPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    private final View sendButton;
    private final View cancelButton;

    private long mDirtyFlags = -1L;

    public SignInForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 the root, 1 the email field, 2 send and 3 cancel. The buttons are typed as
        // plain View because only their clicks are used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private SignInForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.emailField.setTag(null);
        this.sendButton = (View) bindings[2];
        this.sendButton.setTag(null);
        this.cancelButton = (View) bindings[3];
        this.cancelButton.setTag(null);
        setRootTag(root);

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every change, including the write made by executeBindings. While no data is
            // set, typed text is stored nowhere, and a later send does nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mForgetPasswordData != null) {
                    mForgetPasswordData.setEmail(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null && mForgetPasswordData != null) {
                    mHandler.requestPasswordReset(view, mForgetPasswordData.getEmail());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel needs only the handler, so it works even before any data is set.
                if (mHandler != null) {
                    mHandler.dismissDialog();
                }
            }
        });
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setForgetPasswordData(SignInForgetPasswordData ForgetPasswordData) {
        this.mForgetPasswordData = ForgetPasswordData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setHandler(ForgotPasswordHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Read only at click time.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SignInForgetPasswordData data = this.mForgetPasswordData;
        // 0x5 selects the data or full-invalidate bit, so setting only the handler never rewrites
        // the field. TextViewBindingAdapter.setText returns early when the field already holds
        // equal text. That keeps the watcher's copy-back from starting the cycle again and avoids
        // resetting the text the user is typing.
        if ((dirtyFlags & 0x5L) != 0 && data != null) {
            TextViewBindingAdapter.setText(this.emailField, data.getEmail());
        }
    }
}
