package com.velrovio.a.digiteducation.Model;

/**
 * One notice with the date it was posted.
 */
public class NoticeModel {
    String notice;
    String date;

    public String getNotice() {
        return notice;
    }

    public String getDate() {
        return date;
    }

    /**
     * Both values are kept as sent; date is never parsed.
     */
    public NoticeModel(String notice, String date) {
        this.notice = notice;
        this.date = date;
    }
}
