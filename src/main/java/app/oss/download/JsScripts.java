/*
 * Holds the javascript: URLs that the app loads into its web pages to call page functions. Fixed
 * calls are constants and the others are methods; only goToPage and setImagePathScript insert an
 * argument.
 */
package app.oss.download;

/** Scripts the app runs in its pages: each calls the page function of its name. */
public final class JsScripts {
    public static final String ON_DESTROY = "javascript:window.onDestroy()";
    public static final String ON_PAUSE = "javascript:window.onPause()";
    public static final String ON_RESUME = "javascript:window.onResume()";
    public static final String DESTROY = "javascript:window.destroy()";
    public static final String PAUSE = "javascript:window.pause()";
    public static final String RESUME = "javascript:window.resume()";
    public static final String NEXT_PAGE = "javascript:window.nextPage()";
    public static final String PREVIOUS_PAGE = "javascript:window.previousPage()";
    public static final String PAGE_COUNT = "javascript:window.pageCount()";
    public static final String STOP_PLAYBACK = "javascript:window.stopPlayback()";
    public static final String STOP_MEDIA = "javascript:window.stopMedia()";

    private JsScripts() {
    }

    public static String goToPage(int page) {
        // The page number goes in as a plain number literal. For example, goToPage(3) ends in
        // gotoFrame(3);
        return "javascript:window.player.playerCommon.playCanvasCore.frames.gotoFrame(" + page + ");";
    }

    public static String goBackScript() {
        return "javascript:window.goBack()";
    }

    public static String canGoBackScript() {
        return "javascript:window.canGoBack()";
    }

    public static String setImagePathScript(String path) {
        // The path is wrapped in single quotes as a script string literal. For example, /tmp/a.jpg
        // gives window.setImagePath('/tmp/a.jpg').
        return "javascript:window.setImagePath('" + path + "')";
    }

    public static String queryBackPressedScript() {
        return "javascript:window.queryBackPressed()";
    }

    public static String backPressedScript() {
        return "javascript:window.backPressed()";
    }

    public static String getLoginStateScript() {
        return "javascript:window.getLoginState()";
    }
}
