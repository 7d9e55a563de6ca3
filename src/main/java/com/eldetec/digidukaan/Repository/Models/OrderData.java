/*
 * Holds one case record from a JSON response, filled by Gson through the @SerializedName keys. It
 * also carries three nested objects: the order it concerns as an OrderClaimModel, plus its
 * CaseRequestType and its OrderCaseType. Several id fields sit beside a nested object of the same
 * family. The accessors read and write only their own field, so setting an id never updates the
 * matching object, or the reverse. Costs, pictures and dates are kept as raw strings with no
 * parsing here.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class OrderData {
    @SerializedName("id")
    private int id;
    /**
     * Kept apart from the orderCaseType object below. Gson fills each from its own key, so the two
     * can disagree if the JSON sends an id that does not match the nested object.
     */
    @SerializedName("order_case_type_id")
    private int orderCaseTypeId;

    @SerializedName("case_request_type_id")
    private int caseRequestTypeId;

    @SerializedName("outlet_id")
    private int outletId;
    /**
     * Paired the same way with orderDetail. A missing order_detail object leaves that field null
     * while this id can still hold a value, so callers of getOrderDetail() must check for null.
     */
    @SerializedName("order_detail_id")
    private int orderDetailId;
    @SerializedName("cs_referral_from_users_id")
    private int csReferralFromUsersId;
    /**
     * The type is free text, separate from the numeric type ids above, and no check here ties its
     * value to them.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("receiving_sheet_id")
    private String receivingSheetId;
    @SerializedName("complaint_description")
    private String complaintDescription;
    @SerializedName("claim_description")
    private String claimDescription;
    /**
     * All three claim costs are Strings. A JSON number arrives as its text, so 2500 becomes
     * "2500", and a missing key leaves null. Callers must handle null and parse before adding or
     * comparing amounts.
     */
    @SerializedName("claim_product_cost")
    private String claimProductCost;
    @SerializedName("damage_claim_product_cost")
    private String damageClaimProductCost;
    @SerializedName("claim_content_product_cost")
    private String claimContentProductCost;
    /**
     * Each picture field holds the text the server sends for that image, or null when the key is
     * missing. Nothing here loads, checks or builds a path from it.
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
    @SerializedName("weight_disputes_product_picture")
    private String weightDisputesProductPicture;
    @SerializedName("weight_disputes_product_packaging_picture")
    private String weightDisputesProductPackagingPicture;
    @SerializedName("assigned_receiving_sheet_image")
    private String assignedReceivingSheetImage;
    /**
     * Unlike the costs, status is an int, so a missing or null status reads as 0, the same as an
     * explicit 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("remarks")
    private String remarks;
    /**
     * Attached documents come as a single String, not a list. If the key held a JSON array, Gson
     * would reject it with a JsonSyntaxException.
     */
    @SerializedName("cs_attach_documents")
    private String csAttachDocuments;
    /**
     * These two short-content picture fields are separate from productPackagingPicture and
     * actualProductPicture. Gson fills each from its own key, and nothing here links them.
     */
    @SerializedName("product_packaging_picture_content_short")
    private String productPackagingPictureContentShort;
    @SerializedName("actual_product_picture_content_short")
    private String actualProductPictureContentShort;
    /**
     * Timestamps are raw strings, and no date parsing or comparison happens in this class.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Gson builds these nested objects from their JSON objects, and each is null when its key is
     * absent or null. Because orderDetail reuses OrderClaimModel, its numeric fields also default
     * to 0 when their keys are missing.
     */
    @SerializedName("order_detail")
    private OrderClaimModel orderDetail;
    @SerializedName("case_request_type")
    private CaseRequestType caseRequestType;
    @SerializedName("order_case_type")
    private OrderCaseType orderCaseType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderCaseTypeId() {
        return orderCaseTypeId;
    }

    /**
     * Changes only the id; the nested orderCaseType object keeps its previous value.
     */
    public void setOrderCaseTypeId(int orderCaseTypeId) {
        this.orderCaseTypeId = orderCaseTypeId;
    }

    public int getCaseRequestTypeId() {
        return caseRequestTypeId;
    }

    public void setCaseRequestTypeId(int caseRequestTypeId) {
        this.caseRequestTypeId = caseRequestTypeId;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getCsReferralFromUsersId() {
        return csReferralFromUsersId;
    }

    public void setCsReferralFromUsersId(int csReferralFromUsersId) {
        this.csReferralFromUsersId = csReferralFromUsersId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getWeightDisputesProductPicture() {
        return weightDisputesProductPicture;
    }

    public void setWeightDisputesProductPicture(String weightDisputesProductPicture) {
        this.weightDisputesProductPicture = weightDisputesProductPicture;
    }

    public String getWeightDisputesProductPackagingPicture() {
        return weightDisputesProductPackagingPicture;
    }

    public void setWeightDisputesProductPackagingPicture(String weightDisputesProductPackagingPicture) {
        this.weightDisputesProductPackagingPicture = weightDisputesProductPackagingPicture;
    }

    public String getAssignedReceivingSheetImage() {
        return assignedReceivingSheetImage;
    }

    public void setAssignedReceivingSheetImage(String assignedReceivingSheetImage) {
        this.assignedReceivingSheetImage = assignedReceivingSheetImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCsAttachDocuments() {
        return csAttachDocuments;
    }

    public void setCsAttachDocuments(String csAttachDocuments) {
        this.csAttachDocuments = csAttachDocuments;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns null when the response had no order_detail object, so check before reading its
     * fields.
     */
    public OrderClaimModel getOrderDetail() {
        return orderDetail;
    }

    /**
     * Replaces only the nested object; orderDetailId keeps its old value.
     */
    public void setOrderDetail(OrderClaimModel orderDetail) {
        this.orderDetail = orderDetail;
    }

    public CaseRequestType getCaseRequestType() {
        return caseRequestType;
    }

    public void setCaseRequestType(CaseRequestType caseRequestType) {
        this.caseRequestType = caseRequestType;
    }

    public OrderCaseType getOrderCaseType() {
        return orderCaseType;
    }

    public void setOrderCaseType(OrderCaseType orderCaseType) {
        this.orderCaseType = orderCaseType;
    }
}
