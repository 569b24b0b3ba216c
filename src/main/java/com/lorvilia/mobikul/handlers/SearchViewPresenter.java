/*
 * Wraps one MaterialSearchView so callers can open, close and clear it and show the camera-search
 * choice dialog. Every action goes through that view; its getContext() must be an Activity and its
 * getmContext() an AppCompatActivity.
 */
package com.lorvilia.mobikul.handlers;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvilia.mobikul.custom.MaterialSearchView;
import com.lorvilia.mobikul.fragment.CameraSearchChoiceDialogFragment;
import com.lorvilia.mobikul.helper.MessageHelper;

public class SearchViewPresenter
{
	private MaterialSearchView searchView;
	public SearchViewPresenter(MaterialSearchView searchView)
	{
		this.searchView = searchView;
	}

	public void closeSearch()
	{
		searchView.closeSearch();
		MessageHelper.hideKeyboard(((Activity) searchView.getContext()));
	}

	public void clearQuery()
	{
		// Clears only the text field; the search view itself stays open.
		searchView.binding.searchEditText.setText("");
	}

	public void showFilterDialog()
	{
		CameraSearchChoiceDialogFragment fragment = CameraSearchChoiceDialogFragment.newInstance();
		fragment.show(((AppCompatActivity) searchView.getmContext()).getSupportFragmentManager(), CameraSearchChoiceDialogFragment.class.getSimpleName());
	}

	public void openSearch()
	{
		searchView.showSearch();
	}

}
