/*
 * Only the numeric code is read; Gson ignores any other key in the reply.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to delete_product.
 */
public class ProductDeleteResponse {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
