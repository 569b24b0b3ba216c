/*
 * Maps a country code and an admin-area name onto indexes in the country and state lists. Each is
 * a linear scan where the first case-insensitive match wins.
 */
package com.lorvilia.mobikul.helper;

import com.lorvilia.mobikul.model.customer.address.CountryData;
import com.lorvilia.mobikul.model.customer.address.State;

import java.util.List;

/**
 * Finds the spinner positions of a geocoded address. Both return 0 when nothing matches.
 */
public class AddressMatchHelper {

    public static int getCountryPosition(List<CountryData> countryData, String countryCode) {
        for (int i = 0; i < countryData.size(); i++) {
            // Entries with a null id are skipped, and a null countryCode never matches because
            // equalsIgnoreCase(null) is false.
            if (countryData.get(i).getCountryId() != null && countryData.get(i).getCountryId().equalsIgnoreCase(countryCode)) {
                return i;
            }
        }
        // 0 doubles as "no match", so a miss selects the first entry and looks the same as a real
        // match at index 0.
        return 0;
    }

    public static int getStatePosition(List<State> states, String adminArea) {
        for (int i = 0; i < states.size(); i++) {
            // Whole names are compared, ignoring case only, so "Texas" matches "TEXAS" but not
            // "TX".
            if (states.get(i).getName() != null && states.get(i).getName().equalsIgnoreCase(adminArea)) {
                return i;
            }
        }
        return 0;
    }
}
