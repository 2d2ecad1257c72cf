package app.oss.download;

/** A subject of a school level, as the knowledge-point lists give it: the name carries the level ("高中数学"). */
public class Subject {
    private String id;
    private String name;
    private String schoolLevel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchoolLevel() {
        return schoolLevel;
    }
}
