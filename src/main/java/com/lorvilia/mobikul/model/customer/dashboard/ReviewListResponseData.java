/*
 * Wraps the review rows parsed from the "allReviews" key; each row is a ReviewListData.
 */
package com.lorvilia.mobikul.model.customer.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;
import com.lorvilia.mobikul.model.customer.review.ReviewListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's product reviews, newest first.
 */
public class ReviewListResponseData extends BaseModel {

    /**
     * Empty by default, so a reply without the key yields no rows rather than null.
     */
    @SerializedName("allReviews")
    @Expose
    private List<ReviewListData> allReviews = new ArrayList<>();

    public List<ReviewListData> getAllReviews() {
        return allReviews;
    }
}
