package com.velrovio.a.digiteducation.Model;

/**
 * One wishlist product; price and sale are kept as the server sends them.
 */
public class AllShopCategoryModel {
    /**
     * Every field is a string as sent, so price and sale need parsing before any arithmetic or
     * comparison.
     */
    String product_id;
    String product_name;
    String product_image;
    String product_price;
    String product_sale;
    String other;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_sale() {
        return product_sale;
    }

    /**
     * The last value is kept but nothing reads it; the wishlist passes "".
     */
    public AllShopCategoryModel(String product_id, String product_name, String product_image, String product_price,
                                String product_sale, String other) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_image = product_image;
        this.product_price = product_price;
        this.product_sale = product_sale;
        // other is stored but has no getter.
        this.other = other;
    }
}
