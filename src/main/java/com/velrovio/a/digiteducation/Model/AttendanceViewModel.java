package com.velrovio.a.digiteducation.Model;

/**
 * One day's attendance of a student in a subject; attendance is "P" or "A".
 */
public class AttendanceViewModel {
    /**
     * id and student_name are stored without getters; only date, subject and attendance can be
     * read.
     */
    String id;
    String student_name;
    String date;
    String subject;
    String attendance;

    public String getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * "P" or "A", compared as text.
     */
    public String getAttendance() {
        return attendance;
    }

    public AttendanceViewModel(String id, String student_name, String date, String subject, String attendance) {
        this.id = id;
        this.student_name = student_name;
        this.date = date;
        this.subject = subject;
        this.attendance = attendance;
    }
}
