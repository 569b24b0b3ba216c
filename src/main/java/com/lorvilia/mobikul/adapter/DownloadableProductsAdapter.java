/*
 * Shows one row per download with the product name, a formatted order number and the status. The
 * two taps go to a DownloadPresenter that the adapter creates with its context and itself. The
 * order tap passes the order's increment id and whether it can be reordered. The download tap
 * passes the download's id.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.handlers.DownloadPresenter;
import com.lorvilia.mobikul.model.customer.downloadable.DownloadableProductListData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The customer's downloadable products: name, order number and status. The download button asks
 * for the product's link; a tap on the order number opens the order.
 */
public class DownloadableProductsAdapter extends RecyclerView.Adapter<DownloadableProductsAdapter.ViewHolder> {

    private final Context context;
    private final List<DownloadableProductListData.Download> downloads;
    private final DownloadPresenter presenter;

    public DownloadableProductsAdapter(Context context, List<DownloadableProductListData.Download> downloads) {
        this.context = context;
        this.downloads = downloads;
        // One presenter per adapter, shared by all rows and given this adapter.
        this.presenter = new DownloadPresenter(context, this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloadable_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DownloadableProductListData.Download download = downloads.get(position);
        holder.name.setText(download.getProName());
        // The increment id fills the string resource's format argument, so an id of 100000012
        // appears in place in that resource's text.
        holder.order.setText(context.getString(R.string.title_activity_order_noX, download.getIncrementId()));
        holder.status.setText(download.getStatus());
        holder.order.setOnClickListener(v -> presenter.openOrderDetail(v, download.getIncrementId(), download.isCanReorder()));
        holder.downloadButton.setOnClickListener(v -> presenter.requestDownload(v, download.getId()));
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView order;
        final TextView status;
        final View downloadButton;

        /**
         * The row's views are found once per holder and reused across binds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.download_product_name);
            order = itemView.findViewById(R.id.download_order);
            status = itemView.findViewById(R.id.download_status);
            downloadButton = itemView.findViewById(R.id.download_button);
        }
    }
}
