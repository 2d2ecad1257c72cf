/*
 * Models a three-level tree: a school level holds a list of Subject entries, and each Subject
 * holds a list of Knowledge entries made of an id and a name. The list getters never return null.
 * A null list is replaced by a new empty ArrayList that is stored in the field, so items a caller
 * adds to the returned list persist.
 */
package com.garvebex.huohua.entities;

import java.util.ArrayList;
import java.util.List;

public class CoursewareKnowledge {
    private String schoolLevel;
    private List<Subject> subjects;

    public CoursewareKnowledge(String schoolLevel, List<Subject> subjects) {
        this.schoolLevel = schoolLevel;
        this.subjects = subjects;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }

    public List<Subject> getSubjects() {
        // Returns the stored list itself, not a copy, so changes made through it alter this
        // object. After setSubjects(null), the next call starts a fresh empty list.
        if (subjects == null) subjects = new ArrayList<>();
        return subjects;
    }

    public void setSchoolLevel(String schoolLevel) {
        this.schoolLevel = schoolLevel;
    }

    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }


    public static class Subject {
        private String id;
        private String name;
        private List<Knowledge> knowledges;

        public Subject(String id, String name, List<Knowledge> knowledges) {
            this.id = id;
            this.name = name;
            this.knowledges = knowledges;
        }

        public String getId() {
            return id;
        }

        public List<Knowledge> getKnowledges() {
            // Follows the same lazy rule as getSubjects: on first read, null becomes a stored
            // empty ArrayList.
            if (knowledges == null) knowledges = new ArrayList<>();
            return knowledges;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKnowledges(List<Knowledge> knowledges) {
            this.knowledges = knowledges;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Knowledge {
        private String id;
        private String name;

        public Knowledge(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
