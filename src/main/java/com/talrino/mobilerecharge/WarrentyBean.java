/*
 * Holds one record of a product warranty: product and owner details, purchase and warranty
 * figures, references to three images, and recharge and creation identifiers, all kept as strings.
 * Each field is public and also has a getter and setter that read or write it directly.
 */
package com.talrino.mobilerecharge;

/**
 * Fields can be read and written directly or through the accessors; both reach the same storage,
 * and nothing here validates, converts or defaults any value.
 */
public class WarrentyBean {
	public String Id;
	public String Product;
	public String Productbrand;
	public String ModalNo;
	public String OwnerName;
	public String MobileNo;
	public String EmailId;
	
	/**
	 * Dates and prices are plain strings; no date or number format is enforced here, so callers
	 * must agree on one.
	 */
	public String Purchasedate;
	public String PurchasePrice;
	public String WarrentyStartDate;
	public String InvoiceNo;
	public String DeviceSerialNo;
	public String WarrentyCost;
	public String Amount;
	/**
	 * The three image fields are strings whose content is whatever the caller stores; the class
	 * never loads or checks them.
	 */
	public String IdProofImage;
	public String InvoiceImage;
	public String DeviceImage;
	
	public String Pincode;
	/**
	 * RechargeId and Id are separate fields; nothing here links or checks one against the other.
	 */
	public String RechargeId;
	public String CreatedDate;
	
	public String getId() {
		return Id;
	}

	/**
	 * Each setter stores its argument as given, null and empty string included, and each getter
	 * returns null until its setter runs or the field is assigned.
	 */
	public void setId(String id) {
		Id = id;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getProductbrand() {
		return Productbrand;
	}

	public void setProductbrand(String productbrand) {
		Productbrand = productbrand;
	}

	public String getModalNo() {
		return ModalNo;
	}

	public void setModalNo(String modalNo) {
		ModalNo = modalNo;
	}

	public String getOwnerName() {
		return OwnerName;
	}

	public void setOwnerName(String ownerName) {
		OwnerName = ownerName;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public String getEmailId() {
		return EmailId;
	}

	public void setEmailId(String emailId) {
		EmailId = emailId;
	}

	public String getPurchasedate() {
		return Purchasedate;
	}

	public void setPurchasedate(String purchasedate) {
		Purchasedate = purchasedate;
	}

	public String getPurchasePrice() {
		return PurchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		PurchasePrice = purchasePrice;
	}

	public String getWarrentyStartDate() {
		return WarrentyStartDate;
	}

	public void setWarrentyStartDate(String warrentyStartDate) {
		WarrentyStartDate = warrentyStartDate;
	}

	public String getInvoiceNo() {
		return InvoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		InvoiceNo = invoiceNo;
	}

	public String getDeviceSerialNo() {
		return DeviceSerialNo;
	}

	public void setDeviceSerialNo(String deviceSerialNo) {
		DeviceSerialNo = deviceSerialNo;
	}

	public String getWarrentyCost() {
		return WarrentyCost;
	}

	public void setWarrentyCost(String warrentyCost) {
		WarrentyCost = warrentyCost;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getIdProofImage() {
		return IdProofImage;
	}

	public void setIdProofImage(String idProofImage) {
		IdProofImage = idProofImage;
	}

	public String getInvoiceImage() {
		return InvoiceImage;
	}

	public void setInvoiceImage(String invoiceImage) {
		InvoiceImage = invoiceImage;
	}

	public String getDeviceImage() {
		return DeviceImage;
	}

	public void setDeviceImage(String deviceImage) {
		DeviceImage = deviceImage;
	}

	public String getPincode() {
		return Pincode;
	}

	public void setPincode(String pincode) {
		Pincode = pincode;
	}

	public String getRechargeId() {
		return RechargeId;
	}

	public void setRechargeId(String rechargeId) {
		RechargeId = rechargeId;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

}
