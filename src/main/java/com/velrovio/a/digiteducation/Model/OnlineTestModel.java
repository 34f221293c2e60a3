/*
 * Holds one question as seven strings fixed at construction and read through getters.
 */
package com.velrovio.a.digiteducation.Model;

/**
 * One test question with its four options; ans is the right option's text.
 */
public class OnlineTestModel {
    String question;
    String id;
    String option1;
    String option2;
    String option3;
    String option4;
    String ans;

    public String getQuestion() {
        return question;
    }

    public String getId() {
        return id;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getAns() {
        return ans;
    }

    /**
     * Unlike the other models, question comes before id here; every argument is a String, so a
     * swapped order still compiles.
     */
    public OnlineTestModel(String question, String id, String option1, String option2, String option3, String option4, String ans) {
        this.question = question;
        this.id = id;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.ans = ans;
    }
}
