/*
 * Binds each saved address to a row that shows its text, with an edit control and a delete
 * control. Both controls pass the tapped view and the address id to the shared
 * AddressActionHandler. The handler, not the adapter, opens the form or asks for confirmation.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.AddressActionHandler;
import com.lorvilia.mobikul.model.customer.dashboard.AddressBookResponseData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The customer's saved addresses: each opens its address form to edit, or asks to delete it.
 */
public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.ViewHolder> {

    private final Context context;
    private final List<AddressBookResponseData.Address> addresses;
    private final AddressActionHandler handler;

    public AddressBookAdapter(Context context, List<AddressBookResponseData.Address> addresses, AddressActionHandler handler) {
        this.context = context;
        this.addresses = addresses;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled row acts on the address it now
        // shows, captured through this effectively final local.
        AddressBookResponseData.Address address = addresses.get(position);
        holder.value.setText(address.getValue());
        holder.edit.setOnClickListener(v -> handler.openBillingAddress(v, address.getId()));
        holder.delete.setOnClickListener(v -> handler.confirmDelete(v, address.getId()));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final View edit;
        final View delete;

        /**
         * The row's views are looked up once per holder, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.address_value);
            edit = itemView.findViewById(R.id.address_edit);
            delete = itemView.findViewById(R.id.address_delete);
        }
    }
}
