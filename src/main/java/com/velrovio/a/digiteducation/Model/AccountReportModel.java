package com.velrovio.a.digiteducation.Model;

/**
 * One ledger entry; a row has either a credit or a debit, the other one is an empty string.
 */
public class AccountReportModel {
    /**
     * All values are strings as the server sends them; amounts must be parsed before they can be
     * summed.
     */
    String id;
    String date1;
    String credit;
    String debit;
    String perticular;

    public String getId() {
        return id;
    }

    public String getDate1() {
        return date1;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getPerticular() {
        return perticular;
    }

    /**
     * Exactly one of credit and debit is expected to be an empty string, which does not parse as a
     * number.
     */
    public AccountReportModel(String id, String date1, String credit, String debit, String perticular) {
        this.id = id;
        this.date1 = date1;
        this.credit = credit;
        this.debit = debit;
        this.perticular = perticular;
    }
}
