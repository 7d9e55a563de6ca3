/*
 * Holds one record's values as plain fields, each exposed through a getter that returns the field
 * as stored and a setter that overwrites it with no check, conversion or notification. Nothing
 * links one field to another: the several amount fields, the text flags and the loan fields are
 * each set and read on their own. A caller that changes one value must update any related field
 * itself. Every field starts at the Java default (null, 0, 0.0 or false) except imageList, which
 * starts as an empty list, so readers must allow for values that were never set.
 */
package com.eldetec.digidukaan.Adapters;

import com.eldetec.digidukaan.wallet.Model.ImageModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * There is no explicit constructor, so an instance is built with the implicit no-argument one and
 * filled by calling setters one at a time. Any getter called before its matching setter returns
 * the default value, for example getName() gives null and getLong_balance() gives 0.0.
 */
public class CommonModel {

    private String name;
    /**
     * Kept as text and never parsed here; clientDate holds a separate Date object, and setting one
     * leaves the other unchanged.
     */
    private String date;
    private String id;
    private String user_id;
    private String customer_id;
    private String business_id;
    private String phone;
    /**
     * amount and subamount are stored as text only, apart from the double fields long_amount,
     * dAmount and their sub-amount partners and the formatted_ strings. So setAmount("100") leaves
     * getLong_amount() at 0.0 until setLong_amount is also called.
     */
    private String amount;
    private String subamount;
    /**
     * Typed double, so fractional values such as 12.5 are kept as given rather than truncated.
     */
    private double long_amount;
    private double long_subAmount;
    private String formatted_amount;
    private String formatted_subAmount;
    /**
     * Not computed by this class; it stays 0.0 until a caller supplies the running total through
     * its setter.
     */
    private double total_after_each_transaction;
    private double long_balance;
    /**
     * Like the running total above, this value is only stored here; nothing recalculates it when
     * stockIN or stockOUT change.
     */
    private double stock_value_after_each_transaction;
    private String status;
    private String type;
    private String typeValue;
    private String cat;
    private String catValue;
    private String paydate;
    private String notification;
    private String fb_id;
    /**
     * These three flags are strings that this class never parses or compares, so their meaning
     * rests entirely on the text callers write; each is null until set.
     */
    private String isSynced;
    private String isDeleted;
    private String isEdited;
    private String notes;

    private String created_at;
    private String updated_at;
    private String first;
    /**
     * The array is held by reference, so whoever passed it in and whoever reads it back share the
     * same bytes.
     */
    private byte[] image;
    private String local_path;
    private String storage_path;
    private String address;
    private String category;
    /**
     * Accepts any long value, including negative ones, since its setter applies no range check.
     */
    private long remaining_days;
    private String currency;
    /**
     * Held as a mutable Date reference, so changing the object returned by getClientDate() also
     * changes the value stored here.
     */
    private Date clientDate;
    /**
     * amountColor, balanceStatus and bColor are plain ints chosen by the caller; each is 0 until
     * set.
     */
    private int amountColor;
    private int balanceStatus;
    private String showAmount;
    private double unitPrice;
    private double itemAmount;
    private int itemCount;
    private String stockIN;
    private String stockOUT;
    /**
     * The count is stored apart from imageList and is not updated when images are added to or
     * removed from that list.
     */
    private int imageCount;
    /**
     * Starts as an empty list so getImageList() on a fresh instance returns an empty list instead
     * of null; calling setImageList(null) removes that guarantee.
     */
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    private int bColor;
    private String city;
    private String gender;
    private String email;
    private String owner;
    private String month;
    private String bill;
    private int isSeen;

    public int getbColor() {
        return bColor;
    }

    public void setbColor(int bColor) {
        this.bColor = bColor;
    }

    /**
     * Declared between accessor methods, which Java allows; both are private ints that default to
     * 0.
     */
    private int clientType;
    private int imageResource;

    public double getdAmount() {
        return dAmount;
    }

    public void setdAmount(double dAmount) {
        this.dAmount = dAmount;
    }

    public double getdSubAmount() {
        return dSubAmount;
    }

    public void setdSubAmount(double dSubAmount) {
        this.dSubAmount = dSubAmount;
    }

    /**
     * Declared after the accessors that use them; both are doubles that default to 0.0 and are
     * independent of amount and long_amount.
     */
    private double dAmount;
    private double dSubAmount;

    /**
     * Returns the stored array itself with no copy, so writing into the result changes this
     * model's image.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that array show through
     * getImage().
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubamount() {
        return subamount;
    }

    public void setSubamount(String subamount) {
        this.subamount = subamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    /**
     * Returns the flag text exactly as stored, with no conversion to a boolean.
     */
    public String getIsSynced() {
        return isSynced;
    }

    public void setIsSynced(String isSynced) {
        this.isSynced = isSynced;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(String isEdited) {
        this.isEdited = isEdited;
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

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public double getTotal_after_each_transaction() {
        return total_after_each_transaction;
    }

    public void setTotal_after_each_transaction(double total_after_each_transaction) {
        this.total_after_each_transaction = total_after_each_transaction;
    }

    public double getLong_amount() {
        return long_amount;
    }

    public void setLong_amount(double long_amount) {
        this.long_amount = long_amount;
    }

    public double getLong_subAmount() {
        return long_subAmount;
    }

    public void setLong_subAmount(double long_subAmount) {
        this.long_subAmount = long_subAmount;
    }

    public String getFormatted_amount() {
        return formatted_amount;
    }

    public void setFormatted_amount(String formatted_amount) {
        this.formatted_amount = formatted_amount;
    }

    public String getFormatted_subAmount() {
        return formatted_subAmount;
    }

    public void setFormatted_subAmount(String formatted_subAmount) {
        this.formatted_subAmount = formatted_subAmount;
    }

    public double getLong_balance() {
        return long_balance;
    }

    public void setLong_balance(double long_balance) {
        this.long_balance = long_balance;
    }

    public String getLocal_path() {
        return local_path;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public String getStorage_path() {
        return storage_path;
    }

    public void setStorage_path(String storage_path) {
        this.storage_path = storage_path;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public long getRemaining_days() {
        return remaining_days;
    }

    /**
     * Stores the value without checking it against any date, so the field can drift from paydate
     * or date.
     */
    public void setRemaining_days(long remaining_days) {
        this.remaining_days = remaining_days;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getClientDate() {
        return clientDate;
    }

    public void setClientDate(Date clientDate) {
        this.clientDate = clientDate;
    }

    public int getAmountColor() {
        return amountColor;
    }

    public void setAmountColor(int amountColor) {
        this.amountColor = amountColor;
    }

    public int getBalanceStatus() {
        return balanceStatus;
    }

    public void setBalanceStatus(int balanceStatus) {
        this.balanceStatus = balanceStatus;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public int getImageCount() {
        return imageCount;
    }

    /**
     * Changes only the stored count and leaves imageList as it was.
     */
    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCatValue() {
        return catValue;
    }

    public void setCatValue(String catValue) {
        this.catValue = catValue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    /**
     * Returns the live list, so adding to the result adds to this model without going through
     * setImageList.
     */
    public ArrayList<ImageModel> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<ImageModel> imageList) {
        this.imageList = imageList;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public double getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(double itemAmount) {
        this.itemAmount = itemAmount;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getStockIN() {
        return stockIN;
    }

    public void setStockIN(String stockIN) {
        this.stockIN = stockIN;
    }

    public String getStockOUT() {
        return stockOUT;
    }

    public void setStockOUT(String stockOUT) {
        this.stockOUT = stockOUT;
    }

    public double getStock_value_after_each_transaction() {
        return stock_value_after_each_transaction;
    }

    public void setStock_value_after_each_transaction(double stock_value_after_each_transaction) {
        this.stock_value_after_each_transaction = stock_value_after_each_transaction;
    }

    /**
     * This field and the others below it that have no access modifier are package-private, so
     * classes in the same package can read or write them directly, bypassing the accessors.
     */
    double walletBalance;

    public double getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(double walletBalance) {
        this.walletBalance = walletBalance;
    }

    /**
     * Kept as text with no numeric form alongside it, so arithmetic on it needs the caller to
     * parse it first.
     */
    String transactionAmount;

    /**
     * Reads loanAmount, declared below with a capital A, which is a different field from
     * loanamount read by getLoanamount(); the two are set and read separately.
     */
    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    String loanAmount;

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    /**
     * Backed by currCode, which is separate from currcode behind getCurrcode(); setting one leaves
     * the other unchanged.
     */
    public String getCurrCode() {
        return currCode;
    }

    public void setCurrCode(String currCode) {
        this.currCode = currCode;
    }

    String currCode;

    /**
     * Uses availableForLoan, distinct from availableforloan behind getAvailableforloan(), so each
     * pair of accessors must be matched to the field the caller fills.
     */
    public String getAvailableForLoan() {
        return availableForLoan;
    }

    public void setAvailableForLoan(String availableForLoan) {
        this.availableForLoan = availableForLoan;
    }

    String availableForLoan;

    /**
     * Uses eligibleAmount; getEligibleamount() reads a different field, eligibleamount, that is
     * filled only through its own setter.
     */
    public String getEligibleAmount() {
        return eligibleAmount;
    }

    public void setEligibleAmount(String eligibleAmount) {
        this.eligibleAmount = eligibleAmount;
    }

    String eligibleAmount;

    public String getOptInDate() {
        return optInDate;
    }

    public void setOptInDate(String optInDate) {
        this.optInDate = optInDate;
    }

    String optInDate;

    public String getFeeResellerTotal() {
        return feeResellerTotal;
    }

    public void setFeeResellerTotal(String feeResellerTotal) {
        this.feeResellerTotal = feeResellerTotal;
    }

    String feeResellerTotal;

    public String getMaxConsumerFees() {
        return maxConsumerFees;
    }

    public void setMaxConsumerFees(String maxConsumerFees) {
        this.maxConsumerFees = maxConsumerFees;
    }

    String maxConsumerFees;

    public String getFixedFeeConsumerReseller() {
        return fixedFeeConsumerReseller;
    }

    public void setFixedFeeConsumerReseller(String fixedFeeConsumerReseller) {
        this.fixedFeeConsumerReseller = fixedFeeConsumerReseller;
    }

    String fixedFeeConsumerReseller;

    public String getLoanDueDate() {
        return loanDueDate;
    }

    public void setLoanDueDate(String loanDueDate) {
        this.loanDueDate = loanDueDate;
    }

    String loanDueDate;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * msg and errorNo are both kept as text, so an error number is compared as a string unless a
     * caller parses it.
     */
    String msg;

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    String errorNo;

    public String getCurrcode() {
        return currcode;
    }

    public void setCurrcode(String currcode) {
        this.currcode = currcode;
    }

    String currcode;

    public String getEligibleamount() {
        return eligibleamount;
    }

    public void setEligibleamount(String eligibleamount) {
        this.eligibleamount = eligibleamount;
    }

    String eligibleamount;

    public String getAvailableforloan() {
        return availableforloan;
    }

    public void setAvailableforloan(String availableforloan) {
        this.availableforloan = availableforloan;
    }

    String availableforloan;


    public String getLoantype() {
        return loantype;
    }

    public void setLoantype(String loantype) {
        this.loantype = loantype;
    }

    String loantype;

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    String loanamount;

    public String getLoanamountforfeecalculation() {
        return loanamountforfeecalculation;
    }

    public void setLoanamountforfeecalculation(String loanamountforfeecalculation) {
        this.loanamountforfeecalculation = loanamountforfeecalculation;
    }

    String loanamountforfeecalculation;

    /**
     * Stored as text and not used in any calculation here; the fee-related strings below are
     * likewise only held for callers.
     */
    public String getFeetaxpercentage() {
        return feetaxpercentage;
    }

    public void setFeetaxpercentage(String feetaxpercentage) {
        this.feetaxpercentage = feetaxpercentage;
    }

    public String getFeetaxamount() {
        return feetaxamount;
    }

    public void setFeetaxamount(String feetaxamount) {
        this.feetaxamount = feetaxamount;
    }

    String feetaxpercentage;
    String feetaxamount;

    public String getLoanfeesposttax() {
        return loanfeesposttax;
    }

    public void setLoanfeesposttax(String loanfeesposttax) {
        this.loanfeesposttax = loanfeesposttax;
    }

    String loanfeesposttax;

    public String getFeeslipt() {
        return feeslipt;
    }

    public void setFeeslipt(String feeslipt) {
        this.feeslipt = feeslipt;
    }

    String feeslipt;

    public String getFeecalculation() {
        return feecalculation;
    }

    public void setFeecalculation(String feecalculation) {
        this.feecalculation = feecalculation;
    }

    String feecalculation;

    /**
     * A primitive boolean, so an instance that never had this set reports false rather than null.
     */
    public boolean isIs_eligible() {
        return is_eligible;
    }

    public void setIs_eligible(boolean is_eligible) {
        this.is_eligible = is_eligible;
    }

    boolean is_eligible;

    public int getOptin() {
        return optin;
    }

    public void setOptin(int optin) {
        this.optin = optin;
    }

    /**
     * Held as an int instead of a boolean, defaulting to 0 until set.
     */
    int optin;

    public String getOutstandingloanprincipal() {
        return outstandingloanprincipal;
    }

    public void setOutstandingloanprincipal(String outstandingloanprincipal) {
        this.outstandingloanprincipal = outstandingloanprincipal;
    }

    public String getOutstandingloan() {
        return outstandingloan;
    }

    public void setOutstandingloan(String outstandingloan) {
        this.outstandingloan = outstandingloan;
    }

    /**
     * Both outstanding-loan values are private strings declared after their accessors and are null
     * until set.
     */
    private String outstandingloanprincipal;
    private String outstandingloan;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    /**
     * Three private strings declared on one line; each is null until its setter runs.
     */
    private String phone2, bankName, cnic;

    public int getStatusMoney() {
        return statusMoney;
    }

    public void setStatusMoney(int statusMoney) {
        this.statusMoney = statusMoney;
    }

    /**
     * An int defaulting to 0, kept apart from the text status field.
     */
    private int statusMoney;

    /**
     * isSeen is an int, unlike isSynced, isDeleted and isEdited, which are strings.
     */
    public int getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(int isSeen) {
        this.isSeen = isSeen;
    }
}
