/*
 * Holds the body of an add-product request, which Gson turns into JSON. Each field's
 * @SerializedName gives the snake_case JSON key, so JSON names and Java names can differ. Prices,
 * limits and stock counts are Strings, so they go out as JSON strings. keepSellingWithoutStock is
 * an int, so it is always present and is 0 until set. Colors, sizes and variants are arrays of
 * other model types, which Gson nests as JSON arrays of objects. With Gson's default settings, a
 * field left null is left out of the JSON.
 */
package com.eldetec.digidukaan.Repository.RequestModels;

import com.google.gson.annotations.SerializedName;

public class AddProductRequestModel {

    /**
     * Category id is sent as a String under "category_id", not as a number.
     */
    @SerializedName("category_id")
    private String  categoryId;

    @SerializedName("product_name")
    private String productName;

    /**
     * mrp and srp are plain Strings, so no number format or range is checked here, and any text
     * set is sent as it is.
     */
    @SerializedName("mrp")
    private String mrp;

    @SerializedName("srp")
    private String srp;

      /**
       * The minimum and maximum order limits are Strings too, so nothing here checks that the
       * minimum is below the maximum.
       */
      @SerializedName("minimum_order_limit")
      private String minimumOrderLimit;

      @SerializedName("details")
      private String details;

      /**
       * Serialized as a JSON array of strings; a null array is treated like any other null field.
       */
      @SerializedName("urls")
       private String[] urls;

      /**
       * An int flag with no range check: it is sent as a JSON number, and whatever int is set goes
       * out unchanged.
       */
      @SerializedName("keep_selling_without_stock")
       private int keepSellingWithoutStock;

     @SerializedName("colors")
       private Color[] colors;

     @SerializedName("sizes")
       private Size[] sizes;

     @SerializedName("variants")
       private VariantsSend[] variants;


    @SerializedName("barcode")
    private String barcode;

    @SerializedName("purchasing_price")
    private String purchasingPrice;

    @SerializedName("product_weight")
    private String productWeight;

    @SerializedName("low_stock")
    private String lowStock;

    /**
     * The Java name is maximumLimit, but the JSON key is "maximum_order_limit". Renaming the
     * accessors does not change the wire name.
     */
    @SerializedName("maximum_order_limit")
    private String maximumLimit;

    @SerializedName("opening_stock")
    private String openingStock;

    @SerializedName("os")
    private String os;

    @SerializedName("stock")
    private String stock;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPurchasingPrice() {
        return purchasingPrice;
    }

    public void setPurchasingPrice(String purchasingPrice) {
        this.purchasingPrice = purchasingPrice;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public String getLowStock() {
        return lowStock;
    }

    public void setLowStock(String lowStock) {
        this.lowStock = lowStock;
    }

    public String getMaximumLimit() {
        return maximumLimit;
    }

    public void setMaximumLimit(String maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public String getOpeningStock() {
        return openingStock;
    }

    public void setOpeningStock(String openingStock) {
        this.openingStock = openingStock;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSrp() {
        return srp;
    }

    public void setSrp(String srp) {
        this.srp = srp;
    }

    public String getMinimumOrderLimit() {
        return minimumOrderLimit;
    }

    public void setMinimumOrderLimit(String minimumOrderLimit) {
        this.minimumOrderLimit = minimumOrderLimit;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * The getter returns the stored array itself, and setUrls keeps the caller's reference.
     * Changing that array after setting it therefore changes what is serialized.
     */
    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public int getKeepSellingWithoutStock() {
        return keepSellingWithoutStock;
    }

    public void setKeepSellingWithoutStock(int keepSellingWithoutStock) {
        this.keepSellingWithoutStock = keepSellingWithoutStock;
    }

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public Size[] getSizes() {
        return sizes;
    }

    public void setSizes(Size[] sizes) {
        this.sizes = sizes;
    }

    public VariantsSend[] getVariants() {
        return variants;
    }

    public void setVariants(VariantsSend[] variants) {
        this.variants = variants;
    }
}
