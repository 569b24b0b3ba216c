/*
 * Connects the login screen's views to a SignInData and a LoginController. The constructor takes
 * twelve views and attaches text watchers that copy each change of username and password into
 * data. It also attaches click listeners that forward sign-in, the password toggle, forgot
 * password, the fingerprint switch, fingerprint info and the fingerprint options view to the
 * controller. All listeners read data and handler when they fire, so the two setters can be called
 * in either order. executeBindings pushes data back into the fields and sets the fingerprint
 * controls' visibility when data or a full invalidate is pending.
 */
package com.lorvilia.mobikul.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lorvilia.mobikul.handlers.LoginController;
import com.lorvilia.mobikul.model.customer.signin.SignInData;
import com.lorvilia.mobikulGrocery.R;

/**
 * Binding of activity_login: username and password (two-way into data), sign-in, forgot
 * password, password visibility and the fingerprint switch. Dirty bits: 0x1 data, 0x2 handler,
 * 0x4 full invalidate.
 */
public class LoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS = null;

    /**
     * These views are public for the screen to use directly; the private views below are used only
     * by this binding's listeners and bindings.
     */
    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final LinearLayout passwordLoginLayout;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final SwitchCompat fingerprintSwitch;

    @NonNull
    public final FrameLayout fingerprintContainer;

    @NonNull
    public final View fingerprintOptions;

    private final EditText usernameEditText;
    private final View passwordToggle;
    private final View signInButton;
    private final View fingerprintInfo;
    private final View forgotPasswordLink;

    private SignInData data;
    private LoginController handler;

    private long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root and eleven children, in the order they are cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.formContainer = (LinearLayout) bindings[1];
        this.formContainer.setTag(null);
        this.passwordLoginLayout = (LinearLayout) bindings[2];
        this.passwordLoginLayout.setTag(null);
        this.usernameEditText = (EditText) bindings[3];
        this.usernameEditText.setTag(null);
        this.passwordEditText = (EditText) bindings[4];
        this.passwordEditText.setTag(null);
        this.passwordToggle = (View) bindings[5];
        this.passwordToggle.setTag(null);
        this.signInButton = (View) bindings[6];
        this.signInButton.setTag(null);
        this.fingerprintSwitch = (SwitchCompat) bindings[7];
        this.fingerprintSwitch.setTag(null);
        this.fingerprintInfo = (View) bindings[8];
        this.fingerprintInfo.setTag(null);
        this.fingerprintContainer = (FrameLayout) bindings[9];
        this.fingerprintContainer.setTag(null);
        this.fingerprintOptions = (View) bindings[10];
        this.fingerprintOptions.setTag(null);
        this.forgotPasswordLink = (View) bindings[11];
        this.forgotPasswordLink.setTag(null);
        setRootTag(root);

        // Copies the whole text on every change. Text typed before setData is lost, because the
        // next executeBindings overwrites the field with data's username.
        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (data != null) {
                    data.setUsername(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (data != null) {
                    data.setPassword(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sends two flags, non-blank username and non-empty password, then the values. Example:
        // username "  user " and an empty password give true, false, "user" and "". Only the
        // username is trimmed. Both getters are dereferenced, so data must hold non-null strings
        // by the time of a tap.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null && data != null) {
                    handler.signIn(!data.getUsername().trim().isEmpty(), !data.getPassword().isEmpty(),
                            data.getUsername().trim(), data.getPassword());
                }
            }
        });
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.togglePasswordVisibility(view);
                }
            }
        });
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.showForgotPasswordDialog(view);
                }
            }
        });
        // This is a click listener, not a checked-change one, so setChecked from code does not
        // reach the controller, and the controller is not passed the new state.
        fingerprintSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.checkFingerprintAvailability();
                }
            }
        });
        fingerprintInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    // The info text is a string resource, looked up through the tapped view's
                    // context.
                    handler.showInfoDialog(view.getContext().getString(R.string.fingerprint_login_info));
                }
            }
        });
        fingerprintOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    handler.showPasswordLogin();
                }
            }
        });
        // Starts with the full-invalidate bit so the first pass applies data if present.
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

    /**
     * Returns the same object the watchers write into, so it holds the latest typed values.
     */
    public SignInData getData() {
        return data;
    }

    public void setData(SignInData Data) {
        this.data = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setHandler(LoginController Handler) {
        this.handler = Handler;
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
        SignInData data = this.data;
        // 0x5 means data or a full invalidate; with no data, the fields keep what they show. Any
        // text change made here fires the watchers above, which write the same value back into
        // data.
        if ((dirtyFlags & 0x5L) != 0 && data != null) {
            TextViewBindingAdapter.setText(this.usernameEditText, data.getUsername());
            TextViewBindingAdapter.setText(this.passwordEditText, data.getPassword());
            // The switch and the info view share one visibility, and GONE also removes the space
            // they take.
            int fingerprintVisibility = data.isFingerPrintEnable() ? View.VISIBLE : View.GONE;
            this.fingerprintSwitch.setVisibility(fingerprintVisibility);
            this.fingerprintInfo.setVisibility(fingerprintVisibility);
        }
    }
}
