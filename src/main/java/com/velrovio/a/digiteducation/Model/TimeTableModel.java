/*
 * Holds one batch's timetable as seven strings. from1 and to1 are stored as given, and nothing
 * checks that one comes before the other.
 */
package com.velrovio.a.digiteducation.Model;

/**
 * One timetable of a batch, valid from from1 to to1.
 */
public class TimeTableModel {
    String id;
    String course_id;
    String batch_id;
    String batch_name;
    String course_name;
    String from1;
    String to1;

    public String getId() {
        return id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getFrom1() {
        return from1;
    }

    public String getTo1() {
        return to1;
    }

    /**
     * course_id and batch_id are stored without getters; the other five are readable.
     */
    public TimeTableModel(String id, String course_id, String batch_id, String batch_name, String course_name, String from1, String to1) {
        this.id = id;
        this.course_id = course_id;
        this.batch_id = batch_id;
        this.batch_name = batch_name;
        this.course_name = course_name;
        this.from1 = from1;
        this.to1 = to1;
    }
}
