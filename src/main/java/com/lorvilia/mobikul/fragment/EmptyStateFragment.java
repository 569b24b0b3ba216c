/*
 * Reads an image resource, a title, a subtitle and a hide flag from its arguments and fills the
 * matching views. The start-shopping button opens the application's home activity as the only
 * activity of a fresh task.
 */
package com.lorvilia.mobikul.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikulGrocery.R;

/**
 * Covers a screen that has nothing to list: an image, a title, a subtitle and a button that
 * starts shopping from the home screen.
 */
public class EmptyStateFragment extends Fragment {

    public static EmptyStateFragment newInstance(int drawableRes, String title, String subtitle) {
        // This shorter form always keeps the start-shopping button shown.
        return newInstance(drawableRes, title, subtitle, false);
    }

    public static EmptyStateFragment newInstance(int drawableRes, String title, String subtitle, boolean hideStartShopping) {
        EmptyStateFragment fragment = new EmptyStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("drawableRes", drawableRes);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putBoolean("hideStartShopping", hideStartShopping);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_state, container, false);
        // Throws if the fragment was not built through newInstance.
        Bundle bundle = requireArguments();
        ((ImageView) view.findViewById(R.id.empty_state_image)).setImageResource(bundle.getInt("drawableRes"));
        ((TextView) view.findViewById(R.id.empty_state_title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.empty_state_subtitle)).setText(bundle.getString("subtitle"));
        View startShopping = view.findViewById(R.id.empty_state_start_shopping);
        if (bundle.getBoolean("hideStartShopping")) {
            // GONE also frees the button's space; the listener below is still attached, but a gone
            // view cannot be tapped.
            startShopping.setVisibility(View.GONE);
        }
        startShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home class comes from MobikulApplication, so the application object must be
                // of that type.
                Intent intent = new Intent(v.getContext(), ((MobikulApplication) v.getContext().getApplicationContext()).getHomeActivityClass());
                // CLEAR_TASK together with NEW_TASK finishes every activity in the task, so
                // pressing back on home does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return view;
    }
}
