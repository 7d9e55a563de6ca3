/*
 * Screens fill a CartItem through its setters, and Gson writes it into the create_sale_order body,
 * so the class has no getters. Every value, numbers included, is kept as a String and goes out as
 * a JSON string: quantity is sent as "2", not 2.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the cart that create_sale_order receives (CreateOrderRequestModel.cart).
 */
public class CartItem {
    @SerializedName("color")
    private String color;

    @SerializedName("mrp")
    private String mrp;

    @SerializedName("price")
    private String price;

    @SerializedName("warehouse_id")
    private String warehouse_id;

    @SerializedName("size")
    private String size;

    @SerializedName("name")
    private String name;

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("stock")
    private String stock;

    @SerializedName("unit")
    private String unit;

    @SerializedName("unit_number")
    private String unit_number;

    @SerializedName("variant_id")
    private String variant_id;

    @SerializedName("image")
    private String image;

    /**
     * keep_selling_without_stock and minimum_limit are plain text as well, and nothing here checks
     * them against stock or quantity, so any such check has to happen before the setters are
     * called.
     */
    @SerializedName("keep_selling_without_stock")
    private String keep_selling_without_stock;

    @SerializedName("minimum_limit")
    private String minimum_limit;

    @SerializedName("reseller_entered_amount")
    private String reseller_entered_amount;

    /**
     * Setters store the argument as given, with no trimming or checks. A field never set stays
     * null, and the default Gson that RetrofitClient builds leaves null fields out of the JSON
     * instead of writing null.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeep_selling_without_stock(String keep_selling_without_stock) {
        this.keep_selling_without_stock = keep_selling_without_stock;
    }

    public void setMinimum_limit(String minimum_limit) {
        this.minimum_limit = minimum_limit;
    }

    public void setReseller_entered_amount(String reseller_entered_amount) {
        this.reseller_entered_amount = reseller_entered_amount;
    }
}
