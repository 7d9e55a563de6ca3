/*
 * One bean covers both saved-account fields (title, number, IBAN, CNIC, verification and ban
 * flags) and bank-list fields (name, code, logo, digits, charges, limits). The no-arg constructor
 * sets nothing, so any field that is not filled stays null for strings and 0 for numbers. Callers
 * read only the group that the source of the instance fills.
 */
package com.eldetec.digidukaan.WalletNew.Models;

/**
 * A bank of the wallet: a saved account (getActiveBankAccountDetails) or a bank offered for money in or out, with its charges and limits.
 */
public class bankModel {

    private int id;
    /**
     * bankName and name are separate fields. BanksAdapterKyc shows and filters by name, so a row
     * with only bankName set shows no name.
     */
    private String bankName;
    private String account_title;
    private String account_number;
    private String iban_number;
    private String accountID;
    /**
     * A String, compared by equals in BanksAdapterKyc. "15" matches, but "015" or " 15" would not,
     * and that row would keep its remote logo.
     */
    private String bankId;
    private String status;
    private String phone;
    private String created_at;
    private String updated_at;
    private String cnicNumber;
    /**
     * is_active is a String while is_verified and is_banned are ints, so each check must use the
     * matching type: a string compare here and an int compare for those two.
     */
    private String is_active;
    private int is_verified;
    private int is_banned;
    private int outletId;
    /**
     * BanksAdapterKyc passes bank_charges (double) and transfer_time (int) unchanged to
     * PayFastBankActivity.closeShet when a row is tapped.
     */
    private double bank_charges;
    private int transfer_time;
    private String icon;
    private String reason;
    private String name;
    private String code;
    /**
     * The string Glide loads as the row logo. It is also passed to closeShet as is, even for the
     * two ids whose row shows a bundled image.
     */
    private String logo;
    /**
     * Kept as a string and passed on with the tapped row. Nothing here checks it or turns it into
     * a number.
     */
    private String digits;
    private String description;
    private double chargeabletoCustomer;
    /**
     * minAmount and maxAmount default to 0 when the source omits them. Nothing here checks that
     * min is at most max.
     */
    private double minAmount;
    private double maxAmount;
    /**
     * A plain string. Nothing in this class parses or checks it.
     */
    private String slabsPayableto1Bill;

    public bankModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount_title() {
        return account_title;
    }

    public void setAccount_title(String account_title) {
        this.account_title = account_title;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getIban_number() {
        return iban_number;
    }

    public void setIban_number(String iban_number) {
        this.iban_number = iban_number;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCnicNumber() {
        return cnicNumber;
    }

    public void setCnicNumber(String cnicNumber) {
        this.cnicNumber = cnicNumber;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public int getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(int is_verified) {
        this.is_verified = is_verified;
    }

    public int getIs_banned() {
        return is_banned;
    }

    public void setIs_banned(int is_banned) {
        this.is_banned = is_banned;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public double getBank_charges() {
        return bank_charges;
    }

    public void setBank_charges(double bank_charges) {
        this.bank_charges = bank_charges;
    }

    public int getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(int transfer_time) {
        this.transfer_time = transfer_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getChargeabletoCustomer() {
        return chargeabletoCustomer;
    }

    public void setChargeabletoCustomer(double chargeabletoCustomer) {
        this.chargeabletoCustomer = chargeabletoCustomer;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getSlabsPayableto1Bill() {
        return slabsPayableto1Bill;
    }

    public void setSlabsPayableto1Bill(String slabsPayableto1Bill) {
        this.slabsPayableto1Bill = slabsPayableto1Bill;
    }
}
