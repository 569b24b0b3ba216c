/*
 * Shows the sign-in form. The layout is inflated into a data binding, and once the activity exists
 * the form model is prefilled. A form controller from the application is then attached as the
 * handler, and the activity's input filters are applied to the form container.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.databinding.LoginBinding;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikul.model.customer.signin.SignInData;
import com.lorvilia.mobikulGrocery.R;

public class LoginFragment extends Fragment {

    public LoginBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_login, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The model is built and filled before setData, so the bound fields show these values when
        // the form first appears.
        SignInData data = new SignInData(getContext());
        data.setUsername("demo@shop.example");
        data.setPassword("YOUR_PASSWORD");
        binding.setData(data);
        // The casts require getActivity().getApplication() to be a MobikulApplication and
        // getActivity() to be a BaseActivity.
        binding.setHandler(((MobikulApplication) getActivity().getApplication()).createFormController(getContext(), this));
        ((BaseActivity) getActivity()).applyInputFilters(binding.formContainer);

    }
}
