/*
 * Inflates one data-bound banner view per page and attaches it to the pager. That view is returned
 * as the page key, which destroyItem removes and isViewFromObject matches by identity.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvilia.mobikul.databinding.BannerImageBinding;
import com.lorvilia.mobikul.handlers.TargetOpenHandler;
import com.lorvilia.mobikul.model.catalog.BannerImage;
import com.lorvilia.mobikulGrocery.R;

import java.util.List;

/**
 * The home page's banner pages; a tap opens the banner's product or category.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerImage> banners;

    public BannerAdapter(Context context, List<BannerImage> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToParent is true, so the view is already in the container and needs no addView;
        // getRoot still returns the inflated root.
        BannerImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_banner_image, container, true);
        binding.setBanner(banners.get(position));
        binding.setHandler(new TargetOpenHandler());
        // The banner and handler are applied now rather than on the next frame, so the page is
        // filled from the start.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
