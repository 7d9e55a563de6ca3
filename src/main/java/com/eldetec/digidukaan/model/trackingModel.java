/*
 * Records a shipment's progress as String fields: a value for each of eight steps (created, in
 * process, delivered, cancelled, reattempt, refused, return in process, returned to shipper) and a
 * date for seven of them. Fields are text and unchecked, and the class sets no field from another,
 * so a step and its date must each be set on their own. Nothing orders the steps either; several
 * may hold values at once.
 */
package com.eldetec.digidukaan.model;

/**
 * The steps of a shipment's tracking, each with the date it was reached.
 */
public class trackingModel {
    /**
     * created has no matching date field, unlike the later steps.
     */
    private String created;
    /**
     * Step values are Strings, not booleans; what text marks a step as reached is not fixed here.
     */
    private String inProcess;
    private String inProcessDate;
    private String delivered;
    private String deliveredDate;
    private String cancelled;
    private String cancelledDate;
    /**
     * The reattempt and refusal steps pair with reattemptDate and refuseDate, whose names do not
     * repeat the step names.
     */
    private String customerNotRespondoningReattepmt;
    private String reattemptDate;
    private String refusesByCogninee;
    private String refuseDate;
    /**
     * returnInProcess pairs with returnLastDate; there is no returnInProcessDate.
     */
    private String returnInProcess;
    private String returnLastDate;
    private String returnedToShipper;
    private String returnToShipperDate;

    public void setCreated(String created) {
        this.created = created;
    }

    public String getInProcess() {
        return inProcess;
    }

    public void setInProcess(String inProcess) {
        this.inProcess = inProcess;
    }

    public String getInProcessDate() {
        return inProcessDate;
    }

    public void setInProcessDate(String inProcessDate) {
        this.inProcessDate = inProcessDate;
    }

    public String getDelivered() {
        return delivered;
    }

    public String getDeliveredDate() {
        return deliveredDate;
    }

    public String getCancelled() {
        return cancelled;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public String getCancelledDate() {
        return cancelledDate;
    }

    public void setCancelledDate(String cancelledDate) {
        this.cancelledDate = cancelledDate;
    }

    public String getCustomerNotRespondoningReattepmt() {
        return customerNotRespondoningReattepmt;
    }

    public void setCustomerNotRespondoningReattepmt(String customerNotRespondoningReattepmt) {
        this.customerNotRespondoningReattepmt = customerNotRespondoningReattepmt;
    }

    public String getReattemptDate() {
        return reattemptDate;
    }

    public void setReattemptDate(String reattemptDate) {
        this.reattemptDate = reattemptDate;
    }

    public String getRefusesByCogninee() {
        return refusesByCogninee;
    }

    public void setRefusesByCogninee(String refusesByCogninee) {
        this.refusesByCogninee = refusesByCogninee;
    }

    public String getRefuseDate() {
        return refuseDate;
    }

    public void setRefuseDate(String refuseDate) {
        this.refuseDate = refuseDate;
    }

    public String getReturnInProcess() {
        return returnInProcess;
    }

    public void setReturnInProcess(String returnInProcess) {
        this.returnInProcess = returnInProcess;
    }

    public String getReturnLastDate() {
        return returnLastDate;
    }

    public void setReturnLastDate(String returnLastDate) {
        this.returnLastDate = returnLastDate;
    }

    public String getReturnedToShipper() {
        return returnedToShipper;
    }

    public void setReturnedToShipper(String returnedToShipper) {
        this.returnedToShipper = returnedToShipper;
    }

    public String getReturnToShipperDate() {
        return returnToShipperDate;
    }

    public void setReturnToShipperDate(String returnToShipperDate) {
        this.returnToShipperDate = returnToShipperDate;
    }
}
