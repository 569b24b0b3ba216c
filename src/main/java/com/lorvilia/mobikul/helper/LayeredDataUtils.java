/*
 * Turns a selected filter entry, a key and value pair, into display text by searching a list of
 * LayeredData. Each method returns the label of the first match, or an empty string when nothing
 * matches.
 */
package com.lorvilia.mobikul.helper;

import com.lorvilia.mobikul.model.catalog.LayeredData;
import com.lorvilia.mobikul.model.catalog.LayeredDataOption;

import java.util.ArrayList;
import java.util.Map;

public class LayeredDataUtils {
    public static String getLayeredLabelByCode(ArrayList<LayeredData> layeredData, Map.Entry selectedParams) {
        for (LayeredData data : layeredData) {
            // The key's toString is compared, so a non-String key still matches by its text; the
            // key must not be null.
            if (data.getCode().equals(selectedParams.getKey().toString())) {
                return data.getLabel();
            }
        }
        return "";
    }

    public static String getLayeredOptionLabel(ArrayList<LayeredData> layeredData, Map.Entry selectedParams) {
        for (LayeredData data : layeredData) {
            // Here the key is compared with equals directly, so it must be a String equal to the
            // code. Option ids are matched against the entry's value the same way.
            if (data.getCode().equals(selectedParams.getKey())) {
                for (LayeredDataOption option : data.getOptions()) {
                    if (option.getId().equals(selectedParams.getValue())) {
                        return option.getLabel();
                    }
                }
            }
        }
        return "";
    }
}
