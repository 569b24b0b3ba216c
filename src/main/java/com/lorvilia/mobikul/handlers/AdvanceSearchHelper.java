/*
 * Collects the advanced-search form into a JSON query and opens the catalog screen with it. Each
 * field in the activity's field list is found in the layout by the tag "inputType/<index>". Its
 * input is serialised according to its input type and stored in queryJson under that index as a
 * string key. Navigation only happens if at least one field holds a usable value; otherwise the
 * user sees a prompt to select something.
 */
package com.lorvilia.mobikul.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvilia.mobikul.activity.AdvanceSearchActivity;
import com.lorvilia.mobikul.helper.MobikulApplication;
import com.lorvilia.mobikulGrocery.R;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AdvanceSearchHelper {
    private final AdvanceSearchActivity activity;
    /**
     * Rebuilt on every submit; launchResults reads it, so it must be filled first.
     */
    private JSONObject queryJson;

    public AdvanceSearchHelper(AdvanceSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Field index i becomes key "i". For example, a string field at index 2 containing "red"
     * produces {"2":{"code":<attribute code>,"value":"red","inputType":"string"}}. Fields of every
     * type are written even when empty; only anySelected decides whether the search runs.
     */
    public void submitAdvanceSearch(View view) {
        queryJson = new JSONObject();
        boolean anySelected = false;
        for (int i = 0; i < activity.advanceSearchData.getFieldList().size(); i++) {
            try {
                // A type not listed here is skipped and adds nothing to the query.
                switch (activity.advanceSearchData.getFieldList().get(i).getInputType()) {
                    case "string":
                        EditText editTextStringType = activity.binding.advanceSearchFormLayout.findViewWithTag(
                                "inputType/" + i
                        );
                        // The emptiness test trims, but the stored value below is the untrimmed
                        // text.
                        if (!editTextStringType.getText().toString().trim().equals("")) {
                            anySelected = true;
                        }
                        JSONObject stringQueryJsonObject = new JSONObject();
                        stringQueryJsonObject.put("code", activity.advanceSearchData.getFieldList().get(i).getAttributeCode());
                        stringQueryJsonObject.put("value", editTextStringType.getText().toString());
                        stringQueryJsonObject.put("inputType", "string");
                        queryJson.put("" + i, stringQueryJsonObject);
                        break;

                    case "yesno":
                        // Yes/no fields add nothing to the query and never count as a selection.
                        break;

                    case "price":
                        LinearLayout priceTypeContainer = activity.binding.advanceSearchFormLayout.findViewWithTag(
                                "inputType/" + i
                        );
                        EditText priceFrom = priceTypeContainer.findViewWithTag("priceFrom");
                        EditText priceTo = priceTypeContainer.findViewWithTag("priceTo");
                        // A price range counts as a selection only when both ends are filled. For
                        // example, from "10" with an empty "to" is still sent as from "10", to "",
                        // but does not by itself allow the search.
                        if (!priceFrom.getText().toString().trim().equals("") && !priceTo.getText().toString().trim().equals("")) {
                            anySelected = true;
                        }
                        JSONObject priceQueryJsonObject = new JSONObject();
                        JSONObject priceQueryJsonObjectValueObject = new JSONObject();
                        priceQueryJsonObject.put("code", activity.advanceSearchData.getFieldList().get(i).getAttributeCode());
                        priceQueryJsonObject.put("inputType", "price");
                        // An empty lower bound is sent as "0".
                        if (priceFrom.getText().toString().trim().equals("")) {
                            priceQueryJsonObjectValueObject.put("from", "0");
                        } else {
                            priceQueryJsonObjectValueObject.put("from", priceFrom.getText().toString().trim());
                        }
                        priceQueryJsonObjectValueObject.put("to", priceTo.getText().toString().trim());
                        priceQueryJsonObject.put("value", priceQueryJsonObjectValueObject);
                        queryJson.put("" + i, priceQueryJsonObject);
                        break;

                    case "date":
                        LinearLayout dateTypeContainer = activity.binding.advanceSearchFormLayout.findViewWithTag(
                                "inputType/" + i
                        );
                        EditText dateFrom = dateTypeContainer.findViewWithTag("dateFrom");
                        EditText dateTo = dateTypeContainer.findViewWithTag("dateTo");
                        // Like price, both dates must be filled to count, but the dates get no
                        // default; empty ends are sent as "".
                        if (!dateFrom.getText().toString().trim().equals("") && !dateTo.getText().toString().trim().equals("")) {
                            anySelected = true;
                        }
                        JSONObject dateQueryJsonObject = new JSONObject();
                        JSONObject dateQueryJsonObjectValueObject = new JSONObject();
                        dateQueryJsonObject.put("code", activity.advanceSearchData.getFieldList().get(i).getAttributeCode());
                        dateQueryJsonObject.put("inputType", "date");
                        dateQueryJsonObjectValueObject.put("from", dateFrom.getText().toString().trim());
                        dateQueryJsonObjectValueObject.put("to", dateTo.getText().toString().trim());
                        dateQueryJsonObject.put("value", dateQueryJsonObjectValueObject);
                        queryJson.put("" + i, dateQueryJsonObject);
                        break;

                    case "select":
                        JSONObject selectQueryJsonObject = new JSONObject();
                        JSONObject selectQueryJsonObjectValueObject = new JSONObject();
                        // Every option gets an entry, keyed by its value and set to the string
                        // "true" or "false". Each checkbox is tagged "inputType/<i>/check/<j>".
                        // One checked box is enough to allow the search.
                        for (int j = 0; j < activity.advanceSearchData.getFieldList().get(i).getOptions().size(); j++) {
                            CheckBox checkBox = activity.binding.advanceSearchFormLayout.findViewWithTag(
                                    "inputType/" + i + "/check/" + j
                            );
                            if (checkBox.isChecked()) {
                                selectQueryJsonObjectValueObject.put(activity.advanceSearchData.getFieldList().get(i).getOptions().get(j).getValue(), "true");
                                anySelected = true;
                            } else {
                                selectQueryJsonObjectValueObject.put(activity.advanceSearchData.getFieldList().get(i).getOptions().get(j).getValue(), "false");
                            }
                        }
                        selectQueryJsonObject.put("code", activity.advanceSearchData.getFieldList().get(i).getAttributeCode());
                        selectQueryJsonObject.put("inputType", "select");
                        selectQueryJsonObject.put("value", selectQueryJsonObjectValueObject);
                        queryJson.put("" + i, selectQueryJsonObject);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (anySelected) {
            launchResults();
        } else {
            SweetAlertDialog alertDialog = activity.createProgressDialog(SweetAlertDialog.NORMAL_TYPE);
            alertDialog.setTitleText(activity.getString(R.string.nothing_selected_from_Advance_search_form));
            alertDialog.setContentText(activity.getString(R.string.select_atleast_one_search_option));
            alertDialog.show();
        }
    }



    /**
     * The target catalog activity class comes from the application object. The query travels as a
     * JSON string extra.
     */
    private void launchResults() {
        Intent intent = new Intent(activity, ((MobikulApplication) activity.getApplication()).getCatalogActivityClass());
        intent.putExtra("advanceSearchQueryJSON", queryJson.toString());
        activity.startActivity(intent);
    }
}
