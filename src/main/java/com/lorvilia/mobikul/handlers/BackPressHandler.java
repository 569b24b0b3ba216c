/*
 * Passes a back click from the filter fragment's view to the activity hosting it, as if the system
 * back key were pressed.
 */
package com.lorvilia.mobikul.handlers;

import android.view.View;

import com.lorvilia.mobikul.filter.FilterFragment;

public class BackPressHandler {
    private final FilterFragment activityHost;

    public BackPressHandler(FilterFragment activityHost){
        this.activityHost = activityHost;
    }

    public void onBackClick(View view){
        activityHost.getActivity().onBackPressed();
    }
}
