/*
 * Shows a frameless dialog with a transparent background that offers camera search choices. Its
 * layout is wired through data binding to a CameraSearchHandler given this dialog. newInstance
 * attaches an empty argument bundle, the layout is inflated in onCreateView, and the handler is
 * bound once the view exists.
 */
package com.lorvilia.mobikul.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.lorvilia.mobikul.databinding.CameraSearchChoiceDialogBinding;
import com.lorvilia.mobikul.handlers.CameraSearchHandler;
import com.lorvilia.mobikulGrocery.R;

public class CameraSearchChoiceDialogFragment extends DialogFragment {

    private CameraSearchChoiceDialogBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_search_choice_dialog, container, false);
        // The title is removed and the window background made transparent, so only the layout's
        // own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is set after the view is created, so the binding's click targets are ready
        // when it arrives.
        binding.setHandler(new CameraSearchHandler(getContext(), this));
    }

    public static CameraSearchChoiceDialogFragment newInstance() {
        Bundle args = new Bundle();
        CameraSearchChoiceDialogFragment fragment = new CameraSearchChoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
