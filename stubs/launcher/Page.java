/*
 * The host's part, with Start: the web page's side of the app's WebViews. Robolectric's WebView
 * loads nothing and keeps only a history of addresses; here each load, reload and back the app
 * makes is printed, and the `page` steps call the clients the app set, as the page would: its load
 * starting, progressing, failing or finishing, its alert, confirm and prompt, a link followed.
 */
package launcher;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

public final class Page {
    private Page() {
    }

    /** Robolectric's WebView, with each load in its history; it prints each load, reload and back the app asks of it. */
    @Implements(WebView.class)
    public static class Loads extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            super.loadUrl(url, additionalHttpHeaders);
            pushEntryToHistory(url); // a load is an entry in the history, as on a device
            System.out.println("== the app loads " + url + " in the page (the page's steps play this load)");
        }

        @Implementation
        @Override
        protected void reload() {
            super.reload();
            System.out.println("== the app reloads the page " + getUrl() + " (the page's steps play this load)");
        }

        @Implementation
        @Override
        protected void goBack() {
            boolean back = canGoBack();
            super.goBack();
            if (back) System.out.println("== the page goes back to " + getUrl());
        }
    }

    /** A page dialog's answer: a cancel reaches the page too (Robolectric's JsResult keeps it to itself). */
    @Implements(JsResult.class)
    public static class Answer {
        @RealObject
        private JsResult real;

        @Implementation
        protected void cancel() {
            Shadow.directlyOn(real, JsResult.class, "cancel");
        }
    }

    @Implements(JsPromptResult.class)
    public static class PromptAnswer extends Answer {
    }

    /** page finished | started | progress N | error | alert TEXT | confirm TEXT | prompt TEXT [DEFAULT] | link URL */
    static void step(WebView web, List<String> a) {
        ShadowWebView shadow = Shadow.extract(web);
        WebViewClient client = shadow.getWebViewClient() != null ? shadow.getWebViewClient() : new WebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient() != null ? shadow.getWebChromeClient() : new WebChromeClient();
        String url = web.getUrl();
        String text = a.size() > 1 ? a.get(1) : "";
        boolean shown;
        switch (a.get(0)) {
            case "finished": client.onPageFinished(web, url); return;
            case "started": client.onPageStarted(web, url, null); return;
            case "progress": chrome.onProgressChanged(web, Integer.parseInt(text)); return;
            case "error":
                System.out.println("== the page's load of " + url + " fails: " + WebViewClient.ERROR_CONNECT + " net::ERR_CONNECTION_REFUSED");
                client.onReceivedError(web, request(url, false), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return WebViewClient.ERROR_CONNECT;
                    }

                    @Override
                    public CharSequence getDescription() {
                        return "net::ERR_CONNECTION_REFUSED";
                    }
                });
                return;
            case "alert": shown = chrome.onJsAlert(web, url, text, new JsResult(r -> answered("alert", r))); break;
            case "confirm": shown = chrome.onJsConfirm(web, url, text, new JsResult(r -> answered("confirm", r))); break;
            case "prompt":
                shown = chrome.onJsPrompt(web, url, text, a.size() > 2 ? a.get(2) : null, new JsPromptResult(r -> answered("prompt", r)));
                break;
            case "link":
                if (text.isEmpty()) throw new IllegalArgumentException("page link needs a URL");
                link(web, client, text);
                return;
            default:
                throw new IllegalArgumentException("no page step " + a.get(0)
                        + " (finished | started | progress N | error | alert TEXT | confirm TEXT | prompt TEXT [DEFAULT] | link URL)");
        }
        if (!shown) System.out.println("== the app leaves the " + a.get(0) + " to the WebView's own dialog");
    }

    /** The answer the app gives back to the page's dialog. */
    private static void answered(String dialog, JsResult result) {
        String answer = result.getResult() ? "confirm" : "cancel";
        if (result instanceof JsPromptResult && result.getResult()) answer += ", text " + ((JsPromptResult) result).getStringResult();
        System.out.println("== the page's " + dialog + " gets the answer: " + answer);
    }

    /** A link in the page: the app may take it; else the WebView goes there, a new entry in its history. */
    private static void link(WebView web, WebViewClient client, String url) {
        if (client.shouldOverrideUrlLoading(web, request(url, true))) {
            System.out.println("== the app takes the link to " + url + " itself");
            return;
        }
        ((ShadowWebView) Shadow.extract(web)).pushEntryToHistory(url);
        System.out.println("== the page follows the link to " + url + " (" + web.copyBackForwardList().getSize()
                + " pages in its history; the page's steps play this load)");
    }

    private static WebResourceRequest request(String url, boolean gesture) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return gesture;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
