/*
 * Shows the order-success screen for the increment id and canReorder flag passed in the launching
 * intent, and binds them with a NavigationActions handler. Back always restarts the home activity
 * in a cleared task instead of returning to the checkout screens.
 */
package com.lorvilia.mobikul.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.databinding.DataBindingUtil;

import com.lorvilia.mobikul.databinding.OrderSuccessBinding;
import com.lorvilia.mobikul.handlers.NavigationActions;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikulGrocery.R;

/**
 * Order success activity
 */

public class OrderPlacedActivity extends BaseActivity
{
	/**
	 * super is not called. The NEW_TASK and CLEAR_TASK flags finish every activity in the task,
	 * this one included.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent(this, ((MobikulApplication)getApplication()).getHomeActivityClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true whatever super returns, so the options menu is always displayed.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OrderSuccessBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_order_placed);
		// The layout's toolbar becomes the action bar before the calls below set its up button and
		// title.
		setSupportActionBar(findViewById(R.id.toolbar));
		setHomeUpEnabled(true);
		setActionBarTitle(getString(R.string.title_activity_order_placed));
		String incrementId = getIntent().getStringExtra("incrementId");
		boolean canReorder = getIntent().getBooleanExtra("canReorder", false);
		binding.setIncrementId(incrementId);
		binding.setStatusFlag(canReorder);
		binding.setHandler(new NavigationActions());
		// Applies the bound values at once instead of on the next frame.
		binding.executePendingBindings();
	}
}
