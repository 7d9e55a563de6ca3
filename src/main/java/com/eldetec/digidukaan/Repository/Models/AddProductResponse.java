package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to add_product: code 200 when saved.
 */
public class AddProductResponse {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
