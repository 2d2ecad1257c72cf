/* Stand-in for Crosswalk (org.xwalk.core), which is not served: a request the page makes. */
package org.xwalk.core;

import android.net.Uri;

public interface XWalkWebResourceRequest {
    Uri getUrl();
}
