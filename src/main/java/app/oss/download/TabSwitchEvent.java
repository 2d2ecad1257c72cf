package app.oss.download;

/** EventBus event: a page asks the main screen to show a tab, optionally with a content id. */
public final class TabSwitchEvent {
    private final String tab;
    private final String contentId;

    public TabSwitchEvent(String tab, String contentId) {
        this.tab = tab;
        this.contentId = contentId;
    }

    public String getTab() {
        return tab;
    }

    public String getContentId() {
        return contentId;
    }
}
