/*
 * Holds one offer's fields, filled in through setters. The price and minimum quantity are kept as
 * text exactly as received, and the id is the only numeric field.
 */
package com.talrino.mobilerecharge;

/**
 * An item of the offer list (OffersActivity).
 */
public class OfferBean {

    private int id;
    private String itemName;
    private String itemDescription;
    private String itemUrl;
    private String itemImage;
    /**
     * A String, not a number, so a caller must parse it before comparing or summing; a missing or
     * non-numeric value is stored as is.
     */
    private String price;
    /**
     * Also text; a caller reading it as a quantity parses it the same way as price.
     */
    private String minQty;
    private boolean isActive;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMinQty() {
        return minQty;
    }

    public void setMinQty(String minQty) {
        this.minQty = minQty;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
