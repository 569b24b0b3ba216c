/*
 * Opens the full-screen gallery for a product. Each gallery entry is split into two parallel lists
 * of large and small image strings, so index i refers to the same entry in both lists. The
 * starting position and the product name are passed along with them.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;

import com.lorvilia.mobikul.activity.FullScreenImageScrollActivity;
import com.lorvilia.mobikul.model.product.ImageGalleryData;

import java.util.ArrayList;
import java.util.List;

public class FullScreenImageHandler {

    public void openFullScreenImages(View view, List<ImageGalleryData> imageGalleryDataList, String productName, int position) {
        // Any exception, such as one from a null list, is printed and swallowed, so the click then
        // opens nothing.
        try {
            ArrayList<String> largeImageGalleryData = new ArrayList<>();
            ArrayList<String> smallImageGalleryData = new ArrayList<>();

            for (ImageGalleryData imgg : imageGalleryDataList) {
                largeImageGalleryData.add(imgg.getLargeImage());
                smallImageGalleryData.add(imgg.getSmallImage());
            }
            Intent intent = new Intent(view.getContext(), FullScreenImageScrollActivity.class);
            intent.putExtra("productName", productName);
            // The position is passed unchecked and is meant to index both lists.
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("smallImageGalleryData", smallImageGalleryData);
            intent.putStringArrayListExtra("largeImageGalleryData", largeImageGalleryData);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
