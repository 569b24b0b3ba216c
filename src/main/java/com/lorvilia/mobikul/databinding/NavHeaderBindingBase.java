/*
 * Declares the drawer header views that a concrete binding fills in, and the abstract setter
 * through which that binding receives a NavHeaderHandler. The constructor only stores view
 * references taken from the subclass's mapped bindings.
 */
package com.lorvilia.mobikul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lorvilia.mobikul.handlers.NavHeaderHandler;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of the drawer header (nav_header_main): background, avatar, name (sign-in link when signed
 * out), email and the switcher between the navigation and account menus.
 */
public abstract class NavHeaderBindingBase extends ViewDataBinding {

    /**
     * Called by the concrete binding with the views it took from its mapBindings array.
     */
    protected NavHeaderBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout headerLayout, CircleImageView avatarView, TextView emailView
            , RelativeLayout switcherContainer, TextView nameView, ImageView switcherArrow) {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.avatarView = avatarView;
        this.emailView = emailView;
        this.switcherContainer = switcherContainer;
        this.nameView = nameView;
    }

    /**
     * Abstract, so each concrete binding decides how a new handler is stored and applied to the
     * header.
     */
    public abstract void setNavHandler(NavHeaderHandler NavHandler);

    /**
     * Protected so that the concrete binding's listeners and bind pass can read the current
     * handler.
     */
    protected NavHeaderHandler navHandler;

    public final LinearLayout headerLayout;
    public final CircleImageView avatarView;
    public final TextView emailView;
    public final RelativeLayout switcherContainer;
    public final TextView nameView;
}
