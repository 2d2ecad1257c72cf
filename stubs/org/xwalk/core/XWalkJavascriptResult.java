/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served: the answer to a page's alert,
 * confirm or prompt.
 */
package org.xwalk.core;

public interface XWalkJavascriptResult {
    void confirm();

    void cancel();
}
