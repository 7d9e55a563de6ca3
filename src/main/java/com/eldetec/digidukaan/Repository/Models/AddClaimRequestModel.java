/*
 * Holds the fields of a claim or complaint request as plain strings, mapped to snake_case JSON
 * keys through @SerializedName so Gson can serialize it for sending or fill it from JSON. An
 * instance is built either all at once through the twenty-argument constructor or empty and then
 * filled through setters; the assigned image field can only be set the second way. Nothing is
 * validated or converted, so ids, costs and picture values travel exactly as given.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class AddClaimRequestModel {

    /**
     * Every field is a String, including ids and costs, so a caller must format numbers itself;
     * with Gson's default settings any field still null is left out of the serialized JSON rather
     * than sent as null.
     */
    @SerializedName("order_case_type_id")
    private String orderCaseTypeId;

    @SerializedName("case_request_type_id")
    private String caseRequestTypeId;

    @SerializedName("receiving_sheet_id")
    private String receivingSheetId;

    @SerializedName("complaint_description")
    private String complaintDescription;

    @SerializedName("claim_description")
    private String claimDescription;

    /**
     * Costs are text, so no parsing, rounding or range check happens here; a value such as "12.50"
     * is serialized exactly as set.
     */
    @SerializedName("claim_product_cost")
    private String claimProductCost;

    /**
     * Accessor for the assigned receiving sheet image, whose field is declared just below these
     * two methods; it is absent from the constructor, so it stays null unless this setter runs or
     * the JSON carries assigned_receiving_sheet_image.
     */
    public String getAssignedImage() {
        return assignedImage;
    }

    public void setAssignedImage(String assignedImage) {
        this.assignedImage = assignedImage;
    }

    @SerializedName("assigned_receiving_sheet_image")
    private String assignedImage;

    /**
     * Assigns its twenty arguments to fields purely by position, in the order the parameter list
     * shows; since all are Strings, swapping two arguments still compiles and silently puts a
     * value under the wrong JSON key. The assigned image is not among them and is left null.
     */
    public AddClaimRequestModel(String orderCaseTypeId, String caseRequestTypeId, String receivingSheetId, String complaintDescription, String claimDescription, String claimProductCost, String damageClaimProductCost, String claimContentProductCost, String productPicture, String invoicePicture, String damageProductPicture, String productPackagingPicture, String actualProductPicture, String missingProductPicture, String productPackagingPictureContentShort, String actualProductPictureContentShort, String orderIdRequest, String orderDetailId, String outletId, String status) {
        this.orderCaseTypeId = orderCaseTypeId;
        this.caseRequestTypeId = caseRequestTypeId;
        this.receivingSheetId = receivingSheetId;
        this.complaintDescription = complaintDescription;
        this.claimDescription = claimDescription;
        this.claimProductCost = claimProductCost;
        this.damageClaimProductCost = damageClaimProductCost;
        this.claimContentProductCost = claimContentProductCost;
        this.productPicture = productPicture;
        this.invoicePicture = invoicePicture;
        this.damageProductPicture = damageProductPicture;
        this.productPackagingPicture = productPackagingPicture;
        this.actualProductPicture = actualProductPicture;
        this.missingProductPicture = missingProductPicture;
        this.productPackagingPictureContentShort = productPackagingPictureContentShort;
        this.actualProductPictureContentShort = actualProductPictureContentShort;
        this.orderIdRequest = orderIdRequest;
        this.orderDetailId = orderDetailId;
        this.outletId = outletId;
        this.status = status;
    }

    /**
     * Leaves every field null so they can be filled one by one through setters; Gson also uses a
     * no-argument constructor like this one when it builds an instance from JSON.
     */
    public AddClaimRequestModel() {
    }

    /**
     * The damage and content costs sit beside claim_product_cost as three separate text fields;
     * none is derived from another here.
     */
    @SerializedName("damage_claim_product_cost")
    private String damageClaimProductCost;

    @SerializedName("claim_content_product_cost")
    private String claimContentProductCost;

    /**
     * The picture fields hold whatever string the caller supplies; this class does not read,
     * encode or check them.
     */
    @SerializedName("product_picture")
    private String productPicture;

    @SerializedName("invoice_picture")
    private String invoicePicture;

    @SerializedName("damage_product_picture")
    private String damageProductPicture;

    @SerializedName("product_packaging_picture")
    private String productPackagingPicture;

    @SerializedName("actual_product_picture")
    private String actualProductPicture;

    @SerializedName("missing_product_picture")
    private String missingProductPicture;

    /**
     * The two content_short fields are independent of the full packaging and actual product
     * pictures above; setting one does not touch the other.
     */
    @SerializedName("product_packaging_picture_content_short")
    private String productPackagingPictureContentShort;

    @SerializedName("actual_product_picture_content_short")
    private String actualProductPictureContentShort;

    /**
     * The order, order detail and outlet ids are carried as text like the rest, so leading zeros
     * or non-numeric values pass through unchanged.
     */
    @SerializedName("order_id_request")
    private String orderIdRequest;

    @SerializedName("order_detail_id")
    private String orderDetailId;

    @SerializedName("outlet_id")
    private String outletId;

    /**
     * Status is free text here; no set of allowed values is enforced by this class.
     */
    @SerializedName("status")
    private String status;

    // Getters and setters for each field

    public String getOrderCaseTypeId() {
        return orderCaseTypeId;
    }

    /**
     * The setters store their argument unchanged, null included, and return nothing, so calls
     * cannot be chained.
     */
    public void setOrderCaseTypeId(String orderCaseTypeId) {
        this.orderCaseTypeId = orderCaseTypeId;
    }

    public String getCaseRequestTypeId() {
        return caseRequestTypeId;
    }

    public void setCaseRequestTypeId(String caseRequestTypeId) {
        this.caseRequestTypeId = caseRequestTypeId;
    }

    public String getReceivingSheetId() {
        return receivingSheetId;
    }

    public void setReceivingSheetId(String receivingSheetId) {
        this.receivingSheetId = receivingSheetId;
    }

    public String getComplaintDescription() {
        return complaintDescription;
    }

    public void setComplaintDescription(String complaintDescription) {
        this.complaintDescription = complaintDescription;
    }

    public String getClaimDescription() {
        return claimDescription;
    }

    public void setClaimDescription(String claimDescription) {
        this.claimDescription = claimDescription;
    }

    public String getClaimProductCost() {
        return claimProductCost;
    }

    public void setClaimProductCost(String claimProductCost) {
        this.claimProductCost = claimProductCost;
    }

    public String getDamageClaimProductCost() {
        return damageClaimProductCost;
    }

    public void setDamageClaimProductCost(String damageClaimProductCost) {
        this.damageClaimProductCost = damageClaimProductCost;
    }

    public String getClaimContentProductCost() {
        return claimContentProductCost;
    }

    public void setClaimContentProductCost(String claimContentProductCost) {
        this.claimContentProductCost = claimContentProductCost;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public String getInvoicePicture() {
        return invoicePicture;
    }

    public void setInvoicePicture(String invoicePicture) {
        this.invoicePicture = invoicePicture;
    }

    public String getDamageProductPicture() {
        return damageProductPicture;
    }

    public void setDamageProductPicture(String damageProductPicture) {
        this.damageProductPicture = damageProductPicture;
    }

    public String getProductPackagingPicture() {
        return productPackagingPicture;
    }

    public void setProductPackagingPicture(String productPackagingPicture) {
        this.productPackagingPicture = productPackagingPicture;
    }

    public String getActualProductPicture() {
        return actualProductPicture;
    }

    public void setActualProductPicture(String actualProductPicture) {
        this.actualProductPicture = actualProductPicture;
    }

    public String getMissingProductPicture() {
        return missingProductPicture;
    }

    public void setMissingProductPicture(String missingProductPicture) {
        this.missingProductPicture = missingProductPicture;
    }

    public String getProductPackagingPictureContentShort() {
        return productPackagingPictureContentShort;
    }

    public void setProductPackagingPictureContentShort(String productPackagingPictureContentShort) {
        this.productPackagingPictureContentShort = productPackagingPictureContentShort;
    }

    public String getActualProductPictureContentShort() {
        return actualProductPictureContentShort;
    }

    public void setActualProductPictureContentShort(String actualProductPictureContentShort) {
        this.actualProductPictureContentShort = actualProductPictureContentShort;
    }

    public String getOrderIdRequest() {
        return orderIdRequest;
    }

    public void setOrderIdRequest(String orderIdRequest) {
        this.orderIdRequest = orderIdRequest;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOutletId() {
        return outletId;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
