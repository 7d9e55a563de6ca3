/*
 * Serializable container for several dozen independent string, numeric and boolean values that one
 * instance carries together. Which fields are filled depends only on whatever code calls the
 * setters. Every accessor is a direct get or set with no validation, conversion or defaulting, so
 * unset fields keep Java defaults: null for strings, 0 for numbers and false for booleans. Field
 * declarations are interleaved with the accessors, which Java allows because instance fields are
 * visible throughout the class body whatever their position.
 */
package com.eldetec.digidukaan.wallet.Model;

import java.io.Serializable;

/**
 * Implementing Serializable without a declared serialVersionUID makes the runtime derive one from
 * the class structure. Adding, removing or retyping any field therefore changes it, and instances
 * serialized before such a change fail to deserialize afterwards. Every field is a String or a
 * primitive, so serialization needs no extra handling.
 */
public class WalletDetailModel implements Serializable {

    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them without the accessors. Fields such as ActionScreen start with a capital letter, so
     * their setters can assign without this, because the lower-case parameter does not shadow
     * them.
     */
    String ActionButtonText, ActionScreen, ActionTitle, bill_category, invoice_id, invoice_key, invoice_number,
            status, billing_month, expires_in_days, expiry_date, due_date, due_in_days, payment_link,
            CashInTransactionType, invoice_ref_id, customer_email, customer_mobile, created_at, userVolume,
            cashOutRequestId, walletTransactionId, refundReverseRequestDate;

    /**
     * Defaults to false, so an instance never given this flag cannot be told apart from one
     * explicitly set to false.
     */
    private boolean cashOt;

    /**
     * These ints default to 0, so an id or status that was never set looks the same as one set to
     * 0. requestToPayId and requestToPay are separate values, and setting one leaves the other
     * unchanged.
     */
    private int requestToPayId, requestToPay, refundStatus, refundReverseRequestId;

    private String referenceNumber, refund_reason,debitTransactionID;

    private String bundleName, cardNumber, account_number, cashOut_status;

    /**
     * Reads the commission field declared a few lines below. Java resolves instance fields
     * anywhere in the class body, so the declaration order does not matter here.
     */
    public boolean isCommission() {
        return commission;
    }

    public void setCommission(boolean commission) {
        this.commission = commission;
    }

    private boolean commission,refund;

    /**
     * total_amount is package-private while the doubles on the next line are private. Of these
     * amounts, only total_amount can also be changed directly from within the package.
     */
    double total_amount;
    /**
     * Amounts are held as double, so they are binary approximations. For example, a balance set to
     * 0.1 + 0.2 holds 0.30000000000000004, so exact money display or comparison depends on
     * rounding done by the caller.
     */
    private double charged, current_balance, total_balance, commissionValue;
    private double value;
    /**
     * date and the other date-like fields in this class are plain strings with no enforced format,
     * so parsing and ordering them is up to the caller.
     */
    private String date, type, transactionType, transaction_name, mobile_number,icon;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * transaction_name is distinct from the transactionName field declared further down, so
     * setting one leaves the other as it was.
     */
    public String getTransaction_name() {
        return transaction_name;
    }

    public void setTransaction_name(String transaction_name) {
        this.transaction_name = transaction_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public double getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(double current_balance) {
        this.current_balance = current_balance;
    }

    public double getCommissionValue() {
        return commissionValue;
    }

    public void setCommissionValue(double commissionValue) {
        this.commissionValue = commissionValue;
    }

    public double getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(double total_balance) {
        this.total_balance = total_balance;
    }



    public boolean isRefund() {
        return refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCashOut_status() {
        return cashOut_status;
    }

    public void setCashOut_status(String cashOut_status) {
        this.cashOut_status = cashOut_status;
    }

    public boolean isCashOt() {
        return cashOt;
    }

    public void setCashOt(boolean cashOt) {
        this.cashOt = cashOt;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public int getRequestToPayId() {
        return requestToPayId;
    }

    public void setRequestToPayId(int requestToPayId) {
        this.requestToPayId = requestToPayId;
    }

    public int getRequestToPay() {
        return requestToPay;
    }

    public void setRequestToPay(int requestToPay) {
        this.requestToPay = requestToPay;
    }

    public double getCharged() {
        return charged;
    }

    public void setCharged(double charged) {
        this.charged = charged;
    }

    public String getCashOutRequestId() {
        return cashOutRequestId;
    }

    public void setCashOutRequestId(String cashOutRequestId) {
        this.cashOutRequestId = cashOutRequestId;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getWalletTransactionId() {
        return walletTransactionId;
    }

    public void setWalletTransactionId(String walletTransactionId) {
        this.walletTransactionId = walletTransactionId;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getBill_category() {
        return bill_category;
    }

    public void setBill_category(String bill_category) {
        this.bill_category = bill_category;
    }

    public String getDue_in_days() {
        return due_in_days;
    }

    public void setDue_in_days(String due_in_days) {
        this.due_in_days = due_in_days;
    }

    public String getBilling_month() {
        return billing_month;
    }

    public void setBilling_month(String billing_month) {
        this.billing_month = billing_month;
    }

    public String getExpires_in_days() {
        return expires_in_days;
    }

    public void setExpires_in_days(String expires_in_days) {
        this.expires_in_days = expires_in_days;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getPayment_link() {
        return payment_link;
    }

    public void setPayment_link(String payment_link) {
        this.payment_link = payment_link;
    }

    public String getInvoice_ref_id() {
        return invoice_ref_id;
    }

    public void setInvoice_ref_id(String invoice_ref_id) {
        this.invoice_ref_id = invoice_ref_id;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public String getInvoice_key() {
        return invoice_key;
    }

    public void setInvoice_key(String invoice_key) {
        this.invoice_key = invoice_key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns the double total_amount, which is independent of the String transactionAmount. A
     * value stored in one is not mirrored in the other.
     */
    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Declared as an int rather than a boolean, so any int value can be stored here. The class
     * itself gives no meaning to particular values.
     */
    int partial_payment;

    public int getPartial_payment() {
        return partial_payment;
    }

    public void setPartial_payment(int partial_payment) {
        this.partial_payment = partial_payment;
    }

    /**
     * campaignStartDate and campaignEndDate are unparsed text, so nothing here checks that the
     * start comes before the end.
     */
    String title, description, assignedToUsers, campaignName,
            campaignEndDate, campaignStartDate;

    /**
     * A float keeps only about 7 significant digits, fewer than the doubles above. For example,
     * setVoucherPrice(123456789) stores 123456792.
     */
    float voucherPrice, usedPerUser, userTimeLimitInDays;

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserVolume() {
        return userVolume;
    }

    public void setUserVolume(String userVolume) {
        this.userVolume = userVolume;
    }

    /**
     * walletId and userId are ints, while ids such as walletTransactionId and cashOutRequestId are
     * strings, so comparing or converting between them needs explicit parsing by the caller.
     */
    int walletId, userId;

    public int getWalletId() {
        return walletId;
    }

    public void setWalletId(int walletId) {
        this.walletId = walletId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCampaignEndDate() {
        return campaignEndDate;
    }

    public void setCampaignEndDate(String campaignEndDate) {
        this.campaignEndDate = campaignEndDate;
    }

    public String getCampaignStartDate() {
        return campaignStartDate;
    }

    public void setCampaignStartDate(String campaignStartDate) {
        this.campaignStartDate = campaignStartDate;
    }

    public float getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(float voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public String getAssignedToUsers() {
        return assignedToUsers;
    }

    public void setAssignedToUsers(String assignedToUsers) {
        this.assignedToUsers = assignedToUsers;
    }

    public float getUserTimeLimitInDays() {
        return userTimeLimitInDays;
    }

    public void setUserTimeLimitInDays(float userTimeLimitInDays) {
        this.userTimeLimitInDays = userTimeLimitInDays;
    }

    public float getUsedPerUser() {
        return usedPerUser;
    }

    public void setUsedPerUser(float usedPerUser) {
        this.usedPerUser = usedPerUser;
    }



    /**
     * compaignActionDetails, actionUrl and actionUrl2 are stored exactly as received. No URL
     * parsing or checking happens, so any string, including null, is accepted.
     */
    String compaignActionDetails, actionUrl, actionUrl2;


    public String getCompaignActionDetails() {
        return compaignActionDetails;
    }

    public void setCompaignActionDetails(String compaignActionDetails) {
        this.compaignActionDetails = compaignActionDetails;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionScreen() {
        return ActionScreen;
    }

    public void setActionScreen(String actionScreen) {
        ActionScreen = actionScreen;
    }

    public String getActionTitle() {
        return ActionTitle;
    }

    public void setActionTitle(String actionTitle) {
        ActionTitle = actionTitle;
    }

    public String getActionButtonText() {
        return ActionButtonText;
    }

    public void setActionButtonText(String actionButtonText) {
        ActionButtonText = actionButtonText;
    }

    /**
     * Reads campaignId, which is declared just after this pair of accessors and defaults to 0
     * until set.
     */
    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    int campaignId;

    public String getActionUrl2() {
        return actionUrl2;
    }

    public void setActionUrl2(String actionUrl2) {
        this.actionUrl2 = actionUrl2;
    }


    /**
     * transactionAmount is a String rather than a number, so arithmetic on it needs parsing by the
     * caller.
     */
    String transactionId, transactionAmount;


    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCashInTransactionType() {
        return CashInTransactionType;
    }

    public void setCashInTransactionType(String cashInTransactionType) {
        CashInTransactionType = cashInTransactionType;
    }

    /**
     * Accesses transactionName, declared just below, which is independent of transaction_name and
     * its accessors higher up.
     */
    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    String transactionName;

    /**
     * money_in_status is private and has no link to status or cashOut_status. Each of these status
     * strings is stored and read on its own.
     */
    private String money_in_status;

    public String getMoney_in_status() {
        return money_in_status;
    }

    public void setMoney_in_status(String money_in_status) {
        this.money_in_status = money_in_status;
    }

    /**
     * refundStatus is an int while the refund flag is a boolean. They are stored separately, and
     * setting one does not change the other.
     */
    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRefundReverseRequestId() {
        return refundReverseRequestId;
    }

    public void setRefundReverseRequestId(int refundReverseRequestId) {
        this.refundReverseRequestId = refundReverseRequestId;
    }

    /**
     * refundReverseRequestDate belongs to the package-private string group at the top of the
     * class, whereas refundReverseRequestId is a private int. They are set independently.
     */
    public String getRefundReverseRequestDate() {
        return refundReverseRequestDate;
    }

    public void setRefundReverseRequestDate(String refundReverseRequestDate) {
        this.refundReverseRequestDate = refundReverseRequestDate;
    }

    public String getDebitTransactionID() {
        return debitTransactionID;
    }

    public void setDebitTransactionID(String debitTransactionID) {
        this.debitTransactionID = debitTransactionID;
    }

    /**
     * referenceNumber and debitTransactionID are private strings with no connection to
     * transactionId or walletTransactionId. Each is read back exactly as last set.
     */
    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
