/*
 * Fetches the advanced-search field list from the server and turns it into input views inside
 * advanceSearchFormLayout. The progress dialog is shown in onCreate and closed by either callback.
 * A valid response is kept in advanceSearchData, which is public so that AdvanceSearchHelper can
 * match the inputs it reads back to their fields. Tags carry the field's position in getFieldList,
 * so the helper must look them up in that same list.
 */
package com.lorvilia.mobikul.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lorvilia.mobikul.connection.ApiInterface;
import com.lorvilia.mobikul.connection.RetrofitClient;
import com.lorvilia.mobikul.databinding.ActivityAdvanceSearchBinding;
import com.lorvilia.mobikul.handlers.AdvanceSearchHelper;
import com.lorvilia.mobikul.helper.AppPreferences;
import com.lorvilia.mobikul.helper.AuthKeyStore;
import com.lorvilia.mobikul.helper.ErrorHandler;
import com.lorvilia.mobikul.model.search.AdvanceSearchFormData;
import com.lorvilia.mobikulGrocery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The advanced search form, built from the fields the server sends. Each field's input is tagged
 * "inputType/<index>" so AdvanceSearchHelper can read it back on submit.
 */
public class AdvanceSearchActivity extends BaseActivity {
    public ActivityAdvanceSearchBinding binding;
    public AdvanceSearchFormData advanceSearchData;

    private Callback<AdvanceSearchFormData> responseCallback = new Callback<AdvanceSearchFormData>() {
        @Override
        public void onResponse(Call<AdvanceSearchFormData> call, Response<AdvanceSearchFormData> response) {
            // Dismissed before the validity check, so an invalid response does not leave the
            // non-cancelable dialog on screen.
            progressDialog.dismiss();
            if (!ErrorHandler.isResponseValid(AdvanceSearchActivity.this, response, true)) {
                return;
            }
            AuthKeyStore.getInstance().setAuthKey(response.body().getAuthKey());
            // Stored before buildForm runs, because buildForm reads the field list from this field
            // and not from the response.
            advanceSearchData = response.body();
            buildForm();
        }

        @Override
        public void onFailure(Call<AdvanceSearchFormData> call, Throwable t) {
            progressDialog.dismiss();
            ErrorHandler.handleError(t, AdvanceSearchActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_advance_search);
        binding.setHandler(new AdvanceSearchHelper(this));
        setHomeIconEnabled(true);
        setActionBarTitle(getString(R.string.title_activity_advance_search));
        progressDialog = createProgressDialog(SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorAccent));
        progressDialog.setTitleText(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RetrofitClient.getMobikulRetrofit()
                .create(ApiInterface.class)
                .getAdvanceSearchFormData(AuthKeyStore.getInstance().getAuthKey(),
                        "YOUR_API_USERNAME",
                        "YOUR_API_PASSWORD",
                        AppPreferences.getStoreId(this))
                .enqueue(responseCallback);
    }

    private void buildForm() {
        LinearLayout form = binding.advanceSearchFormLayout;
        // Clearing first means a second call rebuilds the form rather than appending a duplicate
        // set of inputs.
        form.removeAllViews();
        for (int i = 0; i < advanceSearchData.getFieldList().size(); i++) {
            AdvanceSearchFormData.Field field = advanceSearchData.getFieldList().get(i);
            TextView label = new TextView(this);
            label.setText(field.getLabel());
            form.addView(label);
            // Any input type other than these five gets its label and no input, so the helper
            // finds nothing tagged for that index.
            switch (field.getInputType()) {
                case "string":
                    EditText editText = new EditText(this);
                    editText.setTag("inputType/" + i);
                    form.addView(editText);
                    break;
                case "yesno":
                    // A yes/no field is a single checkbox, and its checked state is the whole
                    // answer.
                    CheckBox yesNo = new CheckBox(this);
                    yesNo.setTag("inputType/" + i);
                    yesNo.setText(R.string.yes);
                    form.addView(yesNo);
                    break;
                case "price":
                    // Price and date fields get a tagged row holding two inputs. The inputs' own
                    // tags are the same in every such row, so they can only be told apart by
                    // looking inside the row that carries the field's index.
                    form.addView(range(i, "priceFrom", "priceTo", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
                    break;
                case "date":
                    form.addView(range(i, "dateFrom", "dateTo", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE));
                    break;
                case "select":
                    // A select field has no view tagged with its bare index; each option is tagged
                    // on its own. For example, field 2 with three options gives
                    // inputType/2/check/0 through inputType/2/check/2, where the last number is
                    // the option's position in getOptions.
                    for (int j = 0; j < field.getOptions().size(); j++) {
                        CheckBox option = new CheckBox(this);
                        option.setTag("inputType/" + i + "/check/" + j);
                        option.setText(field.getOptions().get(j).getLabel());
                        form.addView(option);
                    }
                    break;
            }
        }
    }

    /**
     * A from/to pair of inputs in one row.
     */
    private LinearLayout range(int index, String fromTag, String toTag, int inputType) {
        // Both inputs get width 0 and weight 1, so they split the row's width evenly whatever
        // their contents.
        LinearLayout row = new LinearLayout(this);
        row.setTag("inputType/" + index);
        row.setOrientation(LinearLayout.HORIZONTAL);
        EditText from = new EditText(this);
        from.setTag(fromTag);
        from.setHint(R.string.from);
        from.setInputType(inputType);
        EditText to = new EditText(this);
        to.setTag(toTag);
        to.setHint(R.string.to);
        to.setInputType(inputType);
        row.addView(from, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(to, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
