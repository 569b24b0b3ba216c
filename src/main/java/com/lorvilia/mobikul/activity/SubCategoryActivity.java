/*
 * Shows one category's children as a list. It gets the category from the launching intent and
 * finishes at once when the category is missing or has no children. Before display it adds "All
 * <name>" entries: one at the top of the list for the parent category itself, and one at the head
 * of each child's own child list when that child has children. For example, "Fruits" with children
 * "Citrus" (two children) and "Berries" (none) shows "All Fruits, Citrus, Berries", and Citrus's
 * list starts with "All Citrus".
 */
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
                SubCategory allEntry = new SubCategory();
                allEntry.setCategoryId(this.subCategory.getChildren().get(i).getCategoryId());
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.all));
                sb.append(" ");
                sb.append(this.subCategory.getChildren().get(i).getName());
                allEntry.setName(sb.toString());
                allEntry.setIsActive(this.subCategory.getChildren().get(i).getIsActive());
                allEntry.setPosition(this.subCategory.getChildren().get(i).getPosition());
                allEntry.setLevel(this.subCategory.getChildren().get(i).getLevel());
                // The added entry gets an empty, non-null child list, so it is a leaf.
                allEntry.setChildren(new ArrayList<SubCategory>() {});
                // The entry is inserted at index 0 so it comes first. Only the children's child
                // lists are changed; deeper levels are left as they are.
                this.subCategory.getChildren().get(i).getChildren().add(0, allEntry);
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
            // This runs before the parent's own "All" entry is inserted at index 0, so that entry
            // is never checked by the loop.
            addAllCategoryItems();
            SubCategory allEntry = new SubCategory();
            allEntry.setCategoryId(this.subCategory.getCategoryId());
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.all));
            sb.append(" ");
            sb.append(this.subCategory.getName());
            allEntry.setName(sb.toString());
            allEntry.setIsActive(String.valueOf(this.subCategory.getIsActive()));
            allEntry.setPosition(this.subCategory.getPosition());
            allEntry.setLevel(this.subCategory.getLevel());
            allEntry.setChildren(new ArrayList<SubCategory>() {});
            this.subCategory.getChildren().add(0, allEntry);
            this.binding.subCategoryList.setLayoutManager(new LinearLayoutManager(this));
            this.binding.subCategoryList.setAdapter(new SubCategoryAdapter(this, this.subCategory.getChildren()));
            return;
        }
        finish();
    }
}
