/*
 * Holds one material as eight strings set by the constructor. course_id and batch_id have no
 * getter, so only code in this package can read them.
 */
package com.velrovio.a.digiteducation.Model;

/**
 * One uploaded study material of a batch; material is the file's URL.
 */
public class StudyMaterialModel {
    String id;
    String course_id;
    String batch_id;
    String batch_name;
    String course_name;
    String subject;
    String material;
    String date;

    public String getId() {
        return id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getSubject() {
        return subject;
    }

    public String getMaterial() {
        return material;
    }

    public String getDate() {
        return date;
    }

    /**
     * The eight Strings are positional; swapping batch_name and course_name, for example, compiles
     * and shows the wrong labels.
     */
    public StudyMaterialModel(String id, String course_id, String batch_id, String batch_name, String course_name,
                              String subject, String material, String date) {
        this.id = id;
        this.course_id = course_id;
        this.batch_id = batch_id;
        this.batch_name = batch_name;
        this.course_name = course_name;
        this.subject = subject;
        this.material = material;
        this.date = date;
    }
}
