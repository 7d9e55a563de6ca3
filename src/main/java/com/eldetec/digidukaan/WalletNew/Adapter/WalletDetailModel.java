/*
 * Holds one wallet entry's data as plain fields with getter and setter pairs, so that a screen or
 * adapter can read back whatever values were set on it. No method computes, checks or converts
 * anything: each getter returns its field and each setter overwrites it. Because it implements
 * Serializable and every field is a primitive or a String, a whole instance can be written with
 * standard Java serialization and read back as a copy.
 */
package com.eldetec.digidukaan.WalletNew.Adapter;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String null, every
 * double, float and int zero, and every boolean false until a setter runs. No serialVersionUID is
 * declared, so Java derives one from the class structure. Adding, removing or retyping a field
 * changes that id, and bytes written before the change then fail to deserialize with
 * InvalidClassException. Any new field must be Serializable or transient, otherwise writing the
 * object throws NotSerializableException.
 */
public class WalletDetailModel implements Serializable {
    /**
     * Stored as the raw text it was given, with no parsing. Any ordering or comparison of entries
     * by this value is by string, not by time.
     */
    private String date;
    /**
     * A double holds a binary approximation, so a value such as 0.1 is stored inexactly. Adding
     * 0.1 and 0.2 gives 0.30000000000000004, so format the number before showing it and allow a
     * tolerance when comparing.
     */
    private double value;
    private String type;
    private String transactionType;
    /**
     * Separate from transactionName further down: setting one leaves the other unchanged, so code
     * reading the name must use the same accessor the producer set.
     */
    private String transaction_name;
    private String mobile_number;
    private double current_balance;
    /**
     * The flag and commissionValue are independent. Setting the flag does not fill the amount, and
     * an amount of 0.0 can sit beside a true flag.
     */
    private boolean commission;
    private double commissionValue;
    private double total_balance;
    /**
     * Kept apart from refundStatus and refund_reason: none of the three setters touches the
     * others, so they can disagree if only one is set.
     */
    private boolean refund;
    private String icon;
    private double charged;
    /**
     * requestToPay and requestToPayId are two distinct ints. Both start at 0, so 0 cannot be told
     * apart from "never set".
     */
    private int requestToPay;
    private int requestToPayId;
    private String cashOut_status;
    private boolean cashOt;
    private String refund_reason;
    /**
     * Fields declared without an access modifier, like this one, are package-private. Other
     * classes in this package can assign them directly, which skips the setter.
     */
    String cashOutRequestId;
    private String bundleName;
    private String account_number;
    private String cardNumber;
    String walletTransactionId;
    String customer_email;
    String customer_mobile;
    String bill_category;
    String billing_month;
    /**
     * Kept as text, so ordering compares characters rather than numbers: "10".compareTo("9") is
     * negative, which puts 10 days before 9. Parse with Integer.parseInt before numeric use, and
     * expect NumberFormatException on non-digit text.
     */
    String due_in_days;
    String expires_in_days;
    String expiry_date;
    String due_date;

    /**
     * Independent of transaction_name above: the two names are separate storage slots with
     * separate accessors.
     */
    String transactionName;
    String payment_link;
    String invoice_id;
    String invoice_ref_id;
    String invoice_number;
    String invoice_key;
    String status;
    String created_at;
    /**
     * A double amount, whereas transactionAmount below is a String. The two are never synced, so
     * mixing them means parsing the String first.
     */
    double total_amount;
    /**
     * Plain int with default 0. The class gives it no meaning beyond the number stored.
     */
    int partial_payment;
    String campaignName;
    String title;
    String description;
    String userVolume;
    /**
     * walletId, userId and campaignId default to 0, so an entry built without their setters
     * reports 0 for each.
     */
    int walletId;
    int userId;
    String campaignEndDate;
    String campaignStartDate;
    /**
     * A float keeps about seven significant digits. For example 123456.78f is stored as
     * 123456.78125, because neighbouring floats near that size are 0.0078125 apart.
     */
    float voucherPrice;
    String assignedToUsers;
    /**
     * Both fields on this line are float and both default to 0.0f.
     */
    float userTimeLimitInDays,usedPerUser;
    String compaignActionDetails;
    String actionUrl;
    String actionUrl2;
    /**
     * These capitalised fields differ in case from their setter parameters, which is why those
     * setters assign without "this.".
     */
    String ActionScreen;
    String ActionTitle;
    String ActionButtonText;
    int campaignId;
    private String money_in_status;
    String transactionId;
    /**
     * Stored as text, so a value like "1,000" is kept as given. Double.parseDouble on it throws
     * NumberFormatException.
     */
    String transactionAmount;
    String CashInTransactionType;
    /**
     * An int status kept separate from the boolean refund flag. It defaults to 0 when its setter
     * is not called.
     */
    private int refundStatus;
    private int refundReverseRequestId;
    String refundReverseRequestDate;
    private String debitTransactionID;
    private String referenceNumber;
    private String dokaanTransfer;
    /**
     * One of several separate id fields, alongside transactionId, walletTransactionId and
     * debitTransactionID. Each is set and read on its own.
     */
    String checkTransactionId;

    public String getDokaanTransfer() {
        return dokaanTransfer;
    }

    public void setDokaanTransfer(String dokaanTransfer) {
        this.dokaanTransfer = dokaanTransfer;
    }

    public String getCheckTransactionId() {
        return checkTransactionId;
    }

    public void setCheckTransactionId(String checkTransactionId) {
        this.checkTransactionId = checkTransactionId;
    }

    /**
     * Boolean getters here use the "is" prefix, so a tool that looks up properties by JavaBeans
     * naming finds commission, refund and cashOt through isCommission, isRefund and isCashOt.
     */
    public boolean isCommission() {
        return commission;
    }

    public void setCommission(boolean commission) {
        this.commission = commission;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored double unchanged, with no rounding or currency formatting.
     */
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
     * Returns null if setTransaction_name was never called. Guard before calling methods such as
     * equals on the result.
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

    /**
     * Returns the flag as last set, independent of getCashOut_status, which can hold any text,
     * including null.
     */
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

    /**
     * Returns the text as stored. A null here means the setter was not called or was given null,
     * since nothing substitutes a default.
     */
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

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public int getPartial_payment() {
        return partial_payment;
    }

    public void setPartial_payment(int partial_payment) {
        this.partial_payment = partial_payment;
    }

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

    /**
     * The float is widened to double exactly if the caller assigns it to a double. The rounding
     * already applied when it was stored as a float stays.
     */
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

    /**
     * The parameter starts lowercase while the field starts uppercase, so the bare name on the
     * left resolves to the field. Renaming the parameter to ActionScreen would shadow the field
     * and make this line assign the parameter to itself, leaving the field null.
     */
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

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(int campaignId) {
        this.campaignId = campaignId;
    }

    public String getActionUrl2() {
        return actionUrl2;
    }

    public void setActionUrl2(String actionUrl2) {
        this.actionUrl2 = actionUrl2;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns the String as stored. It is unrelated to getValue and getTotal_amount, which return
     * doubles set elsewhere.
     */
    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getCashInTransactionType() {
        return CashInTransactionType;
    }

    /**
     * Same case-difference pattern as setActionScreen: the lowercase parameter is written into the
     * capitalised field.
     */
    public void setCashInTransactionType(String cashInTransactionType) {
        CashInTransactionType = cashInTransactionType;
    }

    /**
     * Reads only transactionName, never transaction_name. An entry filled through
     * setTransaction_name returns null here.
     */
    public String getTransactionName() {
        return transactionName;
    }

    public void setTransactionName(String transactionName) {
        this.transactionName = transactionName;
    }

    public String getMoney_in_status() {
        return money_in_status;
    }

    public void setMoney_in_status(String money_in_status) {
        this.money_in_status = money_in_status;
    }

    /**
     * Returns 0 both for an explicit 0 and for an entry whose setter never ran.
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

    public String getReferenceNumber() {
        return referenceNumber;
    }

    /**
     * Overwrites any earlier reference number and accepts null or empty text without checks, as
     * every setter here does.
     */
    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }
}
