package app.oss.download;

/** Parts of the user agent the app's web views add: the device layout and the partner name. */
public enum UserAgentConstants {
    UserAgent_Pad(UserAgentType.UserAgent_Pad.toString()),
    UserAgent_Phone(UserAgentType.UserAgent_Phone.toString()),
    partner_huohua_player("partner_huohua_player");

    private final String value;

    UserAgentConstants(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
