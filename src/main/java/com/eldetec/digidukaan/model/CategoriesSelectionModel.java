package com.eldetec.digidukaan.model;

/**
 * A sub-category of the ready catalogue with the number of its products.
 */
public class CategoriesSelectionModel {
    String categoryName;
    String productCount;
    String categoryUrl;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }
}
