/*
 * Opens the product page for a search suggestion. The suggestion's string id is converted to an
 * int and HTML markup is stripped from its name before both are passed on.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.lorvilia.mobikul.activity.NewProductActivity;
import com.lorvilia.mobikul.model.extra.SuggestionProductData;

public class SuggestionProductHandler {
    private final Context context;
    private final SuggestionProductData suggestion;

    public SuggestionProductHandler(Context context, SuggestionProductData product) {
        this.context = context;
        this.suggestion = product;
    }

    public void openProduct() {
        Intent intent = new Intent(context, NewProductActivity.class);
        // The id must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        intent.putExtra("productId", Integer.parseInt(suggestion.getProductId()));
        // Html.fromHtml turns markup and entities such as &amp; into plain characters, so the
        // title shows plain text.
        intent.putExtra("productName", Html.fromHtml(suggestion.getProductName()).toString());
        context.startActivity(intent);
    }
}
