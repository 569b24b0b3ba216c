/*
 * Gson builds the form as a list of Field objects, each with its own list of Option objects. Both
 * lists start out empty, so a reply without fields, or a field without options, gives empty lists
 * instead of null. All values are strings, taken as the reply gives them.
 */
package com.lorvilia.mobikul.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvilia.mobikul.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the advanced search form. inputType is "string", "yesno", "price", "date" or
 * "select"; only select fields have options.
 */
public class AdvanceSearchFormData extends BaseModel {

    @SerializedName("fieldList")
    @Expose
    private List<Field> fieldList = new ArrayList<>();

    public List<Field> getFieldList() {
        return fieldList;
    }

    /**
     * inputType is a plain string that nothing here checks, so callers must decide what to do with
     * a kind they don't know.
     */
    public static class Field {
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("attributeCode")
        @Expose
        private String attributeCode;
        @SerializedName("inputType")
        @Expose
        private String inputType;
        @SerializedName("options")
        @Expose
        private List<Option> options = new ArrayList<>();

        public String getLabel() {
            return label;
        }

        public String getAttributeCode() {
            return attributeCode;
        }

        public String getInputType() {
            return inputType;
        }

        public List<Option> getOptions() {
            return options;
        }
    }

    /**
     * Pairs a value string with its label, both as the reply gives them; either is null if its key
     * is missing.
     */
    public static class Option {
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("label")
        @Expose
        private String label;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
