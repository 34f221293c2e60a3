/*
 * Carries one schedule entry as four strings (id, date, schedule text and completion status), set
 * by the constructor and changeable through setters.
 */
package com.velrovio.a.digiteducation.Model;

public class SchedulesModel {
    String id;
    String date1;
    String schedule;
    String complete_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    /**
     * With no no-argument constructor, every instance is built with all four values, any of which
     * may be null.
     */
    public SchedulesModel(String id, String date1, String schedule, String complete_status) {
        this.id = id;
        this.date1 = date1;
        this.schedule = schedule;
        this.complete_status = complete_status;
    }
}
