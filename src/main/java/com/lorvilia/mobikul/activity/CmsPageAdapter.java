/*
 * Shows a list of CMS page links in a RecyclerView, binding each CMSPageData to the
 * item_cms_page_link data-binding layout together with a CmsPageNavigator, built from the
 * adapter's context, as its handler.
 */
package com.lorvilia.mobikul.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvilia.mobikul.databinding.ItemCmsPageLinkBinding;
import com.lorvilia.mobikul.handlers.CmsPageNavigator;
import com.lorvilia.mobikul.model.catalog.CMSPageData;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

public class CmsPageAdapter extends RecyclerView.Adapter<CmsPageAdapter.ViewHolder> {

    private final List<CMSPageData> cmsPages;
    private final Context context;

    public CmsPageAdapter(Context context, List<CMSPageData> cmsPages) {
        this.context = context;
        this.cmsPages = cmsPages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new navigator is created on every bind; executePendingBindings applies the values at
        // once, so a recycled row never briefly shows the previous page.
        CMSPageData item = cmsPages.get(position);
        holder.binding.setData(item);
        holder.binding.setHandler(new CmsPageNavigator(context));
        holder.binding.executePendingBindings();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.item_cms_page_link, parent, false));
    }

    @Override
    public int getItemCount() {
        return cmsPages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ItemCmsPageLinkBinding binding;

        private ViewHolder(View itemView) {
            super(itemView);
            // bind() attaches the generated binding to the inflated row, and the holder keeps it
            // for onBindViewHolder.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
