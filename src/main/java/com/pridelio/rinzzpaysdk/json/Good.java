package com.pridelio.rinzzpaysdk.json;

/**
 * A good for sale: the shop's id for it and its name.
 */
public class Good {
    private String shopId;
    private String goodName;

    public Good(String shopId, String goodName) {
        this.shopId = shopId;
        this.goodName = goodName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }
}
