/*
 * Plain holder for one reseller or wholesaler row, filled through setters and read back through
 * getters. Nothing is checked or derived here, so the status codes and the reseller flag mean only
 * what the code that sets and reads them makes of them.
 */
package com.eldetec.digidukaan.Resellers.model;

/**
 * One reseller (or wholesaler) row: name, address, phone number, business name, request id, remarks,
 * store link, status (1 accepted, 2 rejected, else pending) and whether the row is a reseller of
 * this shop.
 */
public class ResellerModel {
    private String name;
    private String address;
    /**
     * The field and its getter and setter all keep the spelling "phonrNumber", so callers must use
     * those exact names.
     */
    private String phonrNumber;
    /**
     * businessName and remarks have setters but no getters, so outside code can store them but not
     * read them back from this class.
     */
    private String businessName;
    private int id;
    private String remarks;
    private String storeUrl;
    /**
     * Before setStatus is called this is 0, which is neither 1 nor 2 and so falls in the pending
     * case.
     */
    private int status;
    private boolean reseller;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhonrNumber() {
        return phonrNumber;
    }

    public void setPhonrNumber(String phonrNumber) {
        this.phonrNumber = phonrNumber;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The boolean getter is named getReseller, not isReseller, and it returns false until
     * setReseller(true) is called.
     */
    public boolean getReseller() {
        return reseller;
    }

    public void setReseller(boolean reseller) {
        this.reseller = reseller;
    }
}
