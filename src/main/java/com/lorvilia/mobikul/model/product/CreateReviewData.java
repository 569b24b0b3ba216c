/*
 * A mutable holder that the review form reads and writes through setters; nothing here parses
 * JSON. The three text fields start as empty strings, so isFormValidated can trim them on a fresh
 * form. The GDPR fields start as false and null until they are set.
 */
package com.lorvilia.mobikul.model.product;

import android.content.Context;

/**
 * What the review form holds: nickname, summary and comment as typed, and the GDPR settings of the
 * product's review pages.
 */
public class CreateReviewData {

    private String nickName = "";
    private String summary = "";
    private String comment = "";
    private boolean gdprEnable;
    private boolean gdprDisplayOnReviewPages;
    /**
     * Unlike the three text fields, this one starts as null until setGdprReviewInformationData is
     * called.
     */
    private String gdprReviewInformationData;

    /**
     * Nickname, summary and comment are all required; text of spaces only counts as empty.
     */
    public boolean isFormValidated(Context context) {
        // Each field is trimmed before the empty check: for example, a nickname of "   " trims to
        // "" and fails, while " Ann " passes. If null was set through a setter, trim throws a
        // NullPointerException here instead of returning false.
        return !nickName.trim().isEmpty() && !summary.trim().isEmpty() && !comment.trim().isEmpty();
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Any string is accepted as is; the check happens only in isFormValidated.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isGdprEnable() {
        return gdprEnable;
    }

    public void setGdprEnable(boolean gdprEnable) {
        this.gdprEnable = gdprEnable;
    }

    public boolean isGdprDisplayOnReviewPages() {
        return gdprDisplayOnReviewPages;
    }

    public void setGdprDisplayOnReviewPages(boolean gdprDisplayOnReviewPages) {
        this.gdprDisplayOnReviewPages = gdprDisplayOnReviewPages;
    }

    public String getGdprReviewInformationData() {
        return gdprReviewInformationData;
    }

    public void setGdprReviewInformationData(String gdprReviewInformationData) {
        this.gdprReviewInformationData = gdprReviewInformationData;
    }
}
