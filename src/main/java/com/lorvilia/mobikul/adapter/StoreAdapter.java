/*
 * Renders each store group with data binding for its label, then adds one TextView per store by
 * hand into the same root view, since the binding has no list of rows. On a tap the store's id is
 * saved under storeId in configurationPreference, and its code and position in the group go to
 * SelectionHandler. The rows are removed and rebuilt on every bind because holders are recycled
 * between groups.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.StoreInfoBinding;
import com.lorvilia.mobikul.handlers.SelectionHandler;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.model.catalog.Store;
import com.lorvilia.mobikul.model.catalog.StoreData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The drawer's store switcher: each store group with its store views under it. Choosing a store
 * view restarts the app in that store's locale.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private final Context context;
    private final List<StoreData> storeGroups;

    public StoreAdapter(Context context, List<StoreData> storeGroups) {
        this.context = context;
        this.storeGroups = storeGroups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_store_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreData storeGroup = storeGroups.get(position);
        holder.binding.setStore(storeGroup);
        // The label is flushed first, so the bound root is complete before rows are removed and
        // added.
        holder.binding.executePendingBindings();
        // The root of item_store_info must be a ViewGroup whose first child is the group's label.
        ViewGroup container = (ViewGroup) holder.binding.getRoot();
        // the group's label stays, its store rows are rebuilt
        container.removeViews(1, container.getChildCount() - 1);
        List<Store> stores = storeGroup.getStores();
        // A null store list skips the loop, so the group shows just its label.
        for (int i = 0; stores != null && i < stores.size(); i++) {
            Store store = stores.get(i);
            // A copy of i, because the lambda can only capture effectively final locals.
            int index = i;
            // Inflated against the container so it gets the container's layout params, but not
            // attached; addView below adds it.
            TextView storeView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_sub_category, container, false);
            storeView.setText(store.getName());
            storeView.setOnClickListener(v -> {
                // the start asks the server for the kept store id, as the splash screen keeps it
                AppPreferences.getSharedPreferenceEditor(context, "configurationPreference").putInt("storeId", store.getId()).apply();
                // The index is the store's place within this group, not the adapter position.
                new SelectionHandler().applySelection(v, store.getCode(), index);
            });
            // Rows are added in list order after the label, so the group's stores appear below it.
            container.addView(storeView);
        }
    }

    @Override
    public int getItemCount() {
        return storeGroups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StoreInfoBinding binding;

        ViewHolder(StoreInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
