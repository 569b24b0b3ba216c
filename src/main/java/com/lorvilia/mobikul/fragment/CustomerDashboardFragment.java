/*
 * Picks its request by the "page" argument in load(). load() runs on every onResume and again when
 * AddressActionHandler reports a deleted address. Each call sends the shared auth key and the
 * customer token. Its answer goes through ListCallback, which stores the new auth key, closes the
 * host's wait dialog and swaps in a new adapter built by that page's adapterOf. The host activity
 * must be a BaseActivity.
 */
package com.lorvilia.mobikul.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.activity.BaseActivity;
import com.lorvilia.mobikul.adapter.AddressBookAdapter;
import com.lorvilia.mobikul.adapter.OrderListAdapter;
import com.lorvilia.mobikul.adapter.ReviewListAdapter;
import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.handlers.AddressActionHandler;
import com.lorvilia.mobikul.handlers.AddressNavigator;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.customer.dashboard.AddressBookResponseData;
import com.lorvilia.mobikul.model.customer.dashboard.OrderListResponseData;
import com.lorvilia.mobikul.model.customer.dashboard.ReviewListResponseData;
import com.lorvilia.mobikulGrocery.R;

import cn.pedant.SweetAlert.SweetAlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of the customer dashboard ("page" 0 address book, 1 orders, 2 reviews): lists what the
 * server holds for the customer, reloaded each time the page comes back into view. The address
 * book's page also adds a new address.
 */
public class CustomerDashboardFragment extends Fragment implements AddressActionHandler.AddressDeletedListener {
    /**
     * Gets a fresh adapter on every successful load.
     */
    private RecyclerView list;
    /**
     * Shown only when the latest loaded list has no rows.
     */
    private View empty;

    public static CustomerDashboardFragment newInstance(int page) {
        CustomerDashboardFragment fragment = new CustomerDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_dashboard, container, false);
        list = view.findViewById(R.id.dashboard_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        empty = view.findViewById(R.id.dashboard_empty);
        // Only page 0 makes the add-address button visible and gives it a click action.
        if (getArguments().getInt("page") == 0) {
            View addNewAddress = view.findViewById(R.id.add_new_address);
            addNewAddress.setVisibility(View.VISIBLE);
            addNewAddress.setOnClickListener(new AddressNavigator(getContext())::openNewAddress);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means an address or order changed on another screen shows up
        // when the user comes back.
        load();
    }

    @Override
    public void onAddressDeleted() {
        // A deletion refetches the whole list instead of removing one row.
        load();
    }

    private void load() {
        ApiInterface api = RetrofitClient.getMobikulRetrofit().create(ApiInterface.class);
        // The key is read again on each load because every answer replaces it.
        String authKey = AuthKeyStore.getInstance().getAuthKey();
        String customerToken = AppPreferences.getCustomerToken(getContext());
        switch (getArguments().getInt("page")) {
            case 0:
                api.getAddressBookData(authKey, "YOUR_API_USERNAME", "YOUR_API_PASSWORD", customerToken).enqueue(new ListCallback<AddressBookResponseData>() {
                    @Override
                    RecyclerView.Adapter<?> adapterOf(AddressBookResponseData body) {
                        return new AddressBookAdapter(getContext(), body.getAddressList(), new AddressActionHandler(getContext(), CustomerDashboardFragment.this));
                    }
                });
                break;
            case 1:
                api.getOrderList(authKey, "YOUR_API_USERNAME", "YOUR_API_PASSWORD", customerToken).enqueue(new ListCallback<OrderListResponseData>() {
                    @Override
                    RecyclerView.Adapter<?> adapterOf(OrderListResponseData body) {
                        return new OrderListAdapter(getContext(), body.getOrderList());
                    }
                });
                break;
            // Covers page 2 and any other value.
            default:
                api.getReviewList(authKey, "YOUR_API_USERNAME", "YOUR_API_PASSWORD", customerToken).enqueue(new ListCallback<ReviewListResponseData>() {
                    @Override
                    RecyclerView.Adapter<?> adapterOf(ReviewListResponseData body) {
                        return new ReviewListAdapter(getContext(), body.getAllReviews());
                    }
                });
        }
    }

    /** Shows the list the answer gives, or the empty text when it has no rows. */
    private abstract class ListCallback<T extends BaseModel> implements Callback<T> {
        /**
         * Builds the page's adapter from a body that onResponse has already checked is not null.
         */
        abstract RecyclerView.Adapter<?> adapterOf(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // The view is null when it was destroyed before the answer arrived; an empty body is
            // dropped without any message.
            if (getView() == null || response.body() == null) {
                return;
            }
            // The next request from any screen uses this key.
            AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            // the dashboard's wait dialog, shown until its first page has loaded
            SweetAlertDialog wait = ((BaseActivity) getActivity()).progressDialog;
            // Only a dialog still of progress type is dismissed, so a dialog already turned into
            // another kind stays open.
            if (wait != null && wait.getAlertType() == SweetAlertDialog.PROGRESS_TYPE) {
                wait.dismiss();
            }
            RecyclerView.Adapter<?> adapter = adapterOf(response.body());
            // Replaces whatever adapter the previous load set.
            list.setAdapter(adapter);
            // Example: zero orders shows the empty view, while three orders hide it.
            empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failure is only logged; the list and the empty view keep what they showed before.
            t.printStackTrace();
        }
    }
}
