/*
 * Applies a search-suggestion tag by putting its label into the home screen's search view.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;

import com.lorvilia.mobikul.activity.CatalogProductActivity;
import com.lorvilia.mobikul.activity.HomeActivity;
import com.lorvilia.mobikul.model.extra.SuggestionTagData;

public class SuggestionTagHandler {
    private final SuggestionTagData tag;
    private Context context;

    public SuggestionTagHandler(Context context, SuggestionTagData tag) {
        this.context = context;
        this.tag = tag;
    }

    public void applyTag() {
        // Acts only when the context is a HomeActivity. setQuery with false fills in the text
        // without submitting the search.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).binding.searchView.setQuery(tag.getLabel(), false);
        } else if (context instanceof CatalogProductActivity) {
        }
    }
}
