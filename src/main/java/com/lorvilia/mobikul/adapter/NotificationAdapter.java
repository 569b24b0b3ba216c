/*
 * Binds a caller-owned list of NotificationList entries to the item_notification data-binding
 * layout. The layout reads the data variable and sends taps to the handler variable, so what a
 * notification opens is left entirely to NotificationClickHandler.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ItemNotificationBinding;
import com.lorvilia.mobikul.handlers.NotificationClickHandler;
import com.lorvilia.mobikul.model.notification.NotificationList;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * Lists the shop's notifications; tapping one opens what it is about.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Context context;
    private final List<NotificationList> notifications;

    public NotificationAdapter(Context context, List<NotificationList> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemNotificationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_notification, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setData(notifications.get(position));
        // A new handler built from the adapter's context is set on every bind, so the layout never
        // calls a missing handler.
        holder.binding.setHandler(new NotificationClickHandler(context));
        // Flushing here applies data and handler before the recycled row is drawn again.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // The list is read by reference, so entries the caller adds show up only after it notifies
        // the adapter.
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemNotificationBinding binding;

        ViewHolder(ItemNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
