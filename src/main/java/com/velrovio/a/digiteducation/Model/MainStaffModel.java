/*
 * Holds the twelve strings of one staff member, set once by the constructor and read through
 * getters. There are no setters, but the fields are package-private, so code in this package can
 * still change them.
 */
package com.velrovio.a.digiteducation.Model;

/**
 * Row for one staff member as list_staff.php returns it; photo, resume and adhar are file URLs.
 */
public class MainStaffModel {
    String id;
    String name;
    String mobile;
    String email;
    String address;
    String dob;
    String subject;
    String gender;
    String education;
    String photo;
    String resume;
    String adhar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getDob() {
        return dob;
    }

    public String getSubject() {
        return subject;
    }

    public String getGender() {
        return gender;
    }

    public String getEducation() {
        return education;
    }

    public String getPhoto() {
        return photo;
    }

    public String getResume() {
        return resume;
    }

    public String getAdhar() {
        return adhar;
    }

    /**
     * All twelve parameters are Strings passed by position, so two swapped arguments compile
     * without complaint. Callers must follow this exact order: id, name, mobile, email, address,
     * dob, subject, gender, education, photo, resume, adhar.
     */
    public MainStaffModel(String id, String name, String mobile, String email, String address, String dob,
                          String subject, String gender, String education, String photo, String resume, String adhar) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.address = address;
        this.dob = dob;
        this.subject = subject;
        this.gender = gender;
        this.education = education;
        this.photo = photo;
        this.resume = resume;
        this.adhar = adhar;
    }
}
