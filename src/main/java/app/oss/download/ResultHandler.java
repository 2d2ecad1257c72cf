/*
 * Declares one handle method taking a retry count, a header map and an error body.
 */
package app.oss.download;

import java.util.List;
import java.util.Map;

public interface ResultHandler extends BaseHandler {
    boolean handle(int retryCount, Map<String, List<String>> headers, Object errorBody);
}
