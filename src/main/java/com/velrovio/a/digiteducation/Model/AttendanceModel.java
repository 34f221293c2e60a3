/*
 * Holds one month's attendance figures as plain strings. Values are set through a constructor or
 * the setters and read back through the getters, and nothing here computes or parses them.
 */
package com.velrovio.a.digiteducation.Model;

public class AttendanceModel {
    String month;
    String working ;
    String presenet ;
    String absent ;
    /**
     * Stays null when the four-argument constructor is used, so callers of getYear must allow for
     * null.
     */
    String year;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public String getPresenet() {
        return presenet;
    }

    public void setPresenet(String presenet) {
        this.presenet = presenet;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Stores each value as given, with no check that present and absent add up to working.
     */
    public AttendanceModel(String month, String working, String presenet, String absent) {
        this.month = month;
        this.working = working;
        this.presenet = presenet;
        this.absent = absent;
    }

    public AttendanceModel(String month, String working, String presenet, String absent, String year) {
        this.month = month;
        this.working = working;
        this.presenet = presenet;
        this.absent = absent;
        this.year = year;
    }
}
