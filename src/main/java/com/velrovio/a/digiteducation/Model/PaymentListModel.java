/*
 * Filled by Fragment_Payment_list with each payment_list entry's pay, date and status, in that
 * constructor order.
 */
package com.velrovio.a.digiteducation.Model;

/**
 * One fee payment; status "1" means paid.
 */
public class PaymentListModel {
    String pay;
    String date;
    String status;

    public String getPay() {
        return pay;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public PaymentListModel(String pay, String date, String status) {
        this.pay = pay;
        this.date = date;
        this.status = status;
    }
}
