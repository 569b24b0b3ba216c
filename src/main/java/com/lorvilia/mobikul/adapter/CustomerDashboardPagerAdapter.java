/*
 * Supplies three fragments, each created for its position by
 * CustomerDashboardFragment.newInstance, plus their tab titles. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed and the others stay
 * started.
 */
package com.lorvilia.mobikul.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorvilia.mobikul.fragment.CustomerDashboardFragment;
import com.lorvilia.mobikulGrocery.R;

/**
 * The dashboard's three pages, in the order of its tab icons: address book, orders, reviews.
 */
public class CustomerDashboardPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public CustomerDashboardPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return CustomerDashboardFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must stay in step with getPageTitle, where positions 0 and 1 have their own titles and
        // every other position gets the third.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.address_book);
            case 1:
                return context.getString(R.string.my_orders);
            default:
                return context.getString(R.string.my_reviews);
        }
    }
}
