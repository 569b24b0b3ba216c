/*
 * Holds one state of a country: the id that is compared with AddressData's region_id and sent as
 * region_id on save, and the name that is shown and sent as region.
 */
package com.lorvilia.mobikul.model.customer.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A region of a country, sent back by its region id.
 */
public class State {

    @SerializedName("region_id")
    @Expose
    private int regionId;
    @SerializedName("name")
    @Expose
    private String name;

    public int getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }
}
