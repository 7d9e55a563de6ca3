/*
 * Reads only a product_id string from JSON, and because the class is package-private it is usable
 * only inside this package.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

class ProductDataId {
    @SerializedName("product_id")
    private String productId;

    public String getProductId() {
        return productId;
    }
}
