/*
 * Plain data holder for one AePS transaction record. Every value, including amount, date and
 * reference numbers, is stored as a String, so nothing is parsed, formatted or range-checked here.
 * Setters assign directly, and unset fields stay null.
 */
package com.talrino.mobilerecharge.ekoaeps;

public class ModelClassAEPSTxn  {
    private String  Id;
    private String  UserCode;
    private String  DealerName;
    private String  MobileNo;
    /**
     * The amount is text; a caller that needs to sum or compare amounts must parse it itself, and
     * an unparsable value is accepted as it is.
     */
    private String  Amount;
    private String  ShopName;
    private String  SenderName;
    private String  TxId;
    private String  MerchantName;
    /**
     * The date is kept as the text it was given; no format is checked or converted.
     */
    private String  TransactionDate;
    private String  BankReffNo;
    /**
     * Stored exactly as set; this class does no masking or formatting of the number.
     */
    private String  AddharNumber;
    /**
     * Status and comment are free text, and this class enforces no allowed set of values.
     */
    private String  TransactionStatus;
    private String  TransactionComment;

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public String getTransactionComment() {
        return TransactionComment;
    }

    public void setTransactionComment(String transactionComment) {
        TransactionComment = transactionComment;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getTxId() {
        return TxId;
    }

    public void setTxId(String txId) {
        TxId = txId;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getBankReffNo() {
        return BankReffNo;
    }

    public void setBankReffNo(String bankReffNo) {
        BankReffNo = bankReffNo;
    }

    public String getAddharNumber() {
        return AddharNumber;
    }

    public void setAddharNumber(String addharNumber) {
        AddharNumber = addharNumber;
    }
}
