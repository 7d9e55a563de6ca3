/*
 * Read-only category entry filled by Gson from snake_case keys such as cat_id and products_count;
 * having no setters, it cannot be changed after parsing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class Category {
    @SerializedName("cat_id")
    private int catId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * A status missing from the JSON stays at the int default of 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("products_count")
    private int productsCount;

    // Getters
    public int getCatId() {
        return catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getProductsCount() {
        return productsCount;
    }

}
