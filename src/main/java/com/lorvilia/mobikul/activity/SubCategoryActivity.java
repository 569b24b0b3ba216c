package com.lorvilia.mobikul.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvilia.mobikul.adapter.SubCategoryAdapter;
import com.lorvilia.mobikul.databinding.RecyclerListBinding;
import com.lorvilia.mobikul.model.catalog.SubCategory;
import com.lorvilia.mobikulGrocery.R;

import java.util.ArrayList;

public class SubCategoryActivity extends BaseActivity {
    private RecyclerListBinding binding;
    private SubCategory subCategory;

    // Prepends an "All <name>" entry to every child category that has children of its own
    private void addAllCategoryItems() {
        for (int i = 0; i < this.subCategory.getChildren().size(); i++) {
            if (this.subCategory.getChildren().get(i).getChildren().size() > 0) {
                SubCategory subCategory2 = new SubCategory();
                subCategory2.setCategoryId(this.subCategory.getChildren().get(i).getCategoryId());
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.all));
                sb.append(" ");
                sb.append(this.subCategory.getChildren().get(i).getName());
                subCategory2.setName(sb.toString());
                subCategory2.setIsActive(this.subCategory.getChildren().get(i).getIsActive());
                subCategory2.setPosition(this.subCategory.getChildren().get(i).getPosition());
                subCategory2.setLevel(this.subCategory.getChildren().get(i).getLevel());
                subCategory2.setChildren(new ArrayList<SubCategory>() {});
                this.subCategory.getChildren().get(i).getChildren().add(0, subCategory2);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_sub_category);
        setHomeUpEnabled(true);
        if (getIntent().hasExtra("subcategoryData")) {
            this.subCategory = getIntent().getExtras().getParcelable("subcategoryData");
            if (this.subCategory == null || this.subCategory.getChildren() == null || this.subCategory.getChildren().size() <= 0) {
                finish();
                return;
            }
            setActionBarTitle(this.subCategory.getName());
            addAllCategoryItems();
            SubCategory subCategory3 = new SubCategory();
            subCategory3.setCategoryId(this.subCategory.getCategoryId());
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.all));
            sb.append(" ");
            sb.append(this.subCategory.getName());
            subCategory3.setName(sb.toString());
            subCategory3.setIsActive(String.valueOf(this.subCategory.getIsActive()));
            subCategory3.setPosition(this.subCategory.getPosition());
            subCategory3.setLevel(this.subCategory.getLevel());
            subCategory3.setChildren(new ArrayList<SubCategory>() {});
            this.subCategory.getChildren().add(0, subCategory3);
            this.binding.addressList.setLayoutManager(new LinearLayoutManager(this));
            this.binding.addressList.setAdapter(new SubCategoryAdapter(this, this.subCategory.getChildren()));
            return;
        }
        finish();
    }
}
