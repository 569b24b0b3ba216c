/*
 * Shows a product's images full screen, one page per large image URL, with a row of thumbnails
 * below, all read from the launching intent along with the title and a start index. Each
 * thumbnail's listener keeps its own index and moves the shared viewPager to that page. Thumbnail
 * i therefore only matches page i when both lists hold the same images in the same order. The
 * adapter is set before setCurrentItem, because the pager can only jump to a page its adapter
 * provides.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvilia.mobikul.databinding.SingleImageBinding;
import com.lorvilia.mobikul.helper.ImageLoaderHelper;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

/**
 * A product's gallery full screen: the large images page by page, starting at "position", with a
 * row of the small images that jumps to the tapped one.
 */
public class FullScreenImageScrollActivity extends BaseActivity {

    /**
     * Kept as a field so the thumbnail listeners built in the loop can still move the pager after
     * onCreate has returned.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_scroll);
        setActionBarTitle(getIntent().getStringExtra("productName"));
        final ArrayList<String> largeImages = getIntent().getStringArrayListExtra("largeImageGalleryData");
        ArrayList<String> smallImages = getIntent().getStringArrayListExtra("smallImageGalleryData");
        viewPager = findViewById(R.id.full_screen_view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return largeImages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching and added by hand below, so the same root view is
                // both placed in the container and returned as the page key that isViewFromObject
                // compares.
                SingleImageBinding imageBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_single_image, container, false);
                imageBinding.setImageUrl(largeImages.get(position));
                container.addView(imageBinding.getRoot());
                return imageBinding.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // With no "position" extra the pager opens on page 0; a position of 2 opens on the third
        // large image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        LinearLayout thumbnails = findViewById(R.id.thumbnails_ll);
        for (int i = 0; i < smallImages.size(); i++) {
            // A per-iteration copy of i, because the anonymous listener needs an effectively final
            // value; each thumbnail keeps its own index.
            final int position = i;
            ImageView thumbnail = (ImageView) getLayoutInflater().inflate(R.layout.item_image_thumbnail, thumbnails, false);
            ImageLoaderHelper.loadImage(thumbnail, smallImages.get(i), null, null);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(position);
                }
            });
            thumbnails.addView(thumbnail);
        }
    }
}
