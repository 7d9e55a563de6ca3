/*
 * Gson target that pairs a category record with its product list; with no accessors, both fields
 * are readable only through reflection.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleCatProData {

    @SerializedName("category_data")
    private SingleCategoryRespoonse categoryData;

    @SerializedName("product_data")
    private List<ProductData> productData;
}
