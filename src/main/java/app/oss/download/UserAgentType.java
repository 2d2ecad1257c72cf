package app.oss.download;

/** The User-Agent the API calls carry: tablet or phone layout of the app. */
public enum UserAgentType {
    UserAgent_Pad("HuohuaApp/Android Pad"),
    UserAgent_Phone("HuohuaApp/Android Phone");

    private final String value;

    UserAgentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
