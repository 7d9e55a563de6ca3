/*
 * Pairs a product_id with its status text, both read-only strings filled by Gson. The class is
 * visible only within this package.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

class ProductDataStatus {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("status")
    private String status;

    public String getProductId() {
        return productId;
    }


    public String getStatus() {
        return status;
    }
}
