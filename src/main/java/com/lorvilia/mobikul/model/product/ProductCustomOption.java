/*
 * Gson builds one object per option, with the option's values nested as OptionValue objects. The
 * type is a plain string that nothing here checks against the known kinds. isRequire is an int
 * read as the reply gives it, not a boolean. optionValues starts out empty, so a non-choice option
 * whose reply has no values gives an empty list.
 */
package com.lorvilia.mobikul.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom option of a product: its type (field, area, file, drop_down, radio, checkbox, multiple,
 * date, time, date_time), whether it must be filled, and the values a choice type offers.
 */
public class ProductCustomOption {

    /** One value of a choice option; optionId repeats the option's own id. */
    public static class OptionValue {
        /**
         * A string, like the outer optionId, so a value can be matched to its option with equals.
         */
        @SerializedName("optionId")
        @Expose
        private String optionId;
        @SerializedName("optionTypeId")
        @Expose
        private String optionTypeId;
        @SerializedName("title")
        @Expose
        private String title;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionTypeId() {
            return optionTypeId;
        }

        public String getTitle() {
            return title;
        }
    }

    @SerializedName("optionId")
    @Expose
    private String optionId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * 0 when the key is missing; callers compare the number themselves, as nothing here turns it
     * into a boolean.
     */
    @SerializedName("isRequire")
    @Expose
    private int isRequire;
    /**
     * Holds the offered values only for choice types; for text, file or date types it is usually
     * left empty.
     */
    @SerializedName("optionValues")
    @Expose
    private List<OptionValue> optionValues = new ArrayList<>();

    public String getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getIsRequire() {
        return isRequire;
    }

    public List<OptionValue> getOptionValues() {
        return optionValues;
    }
}
