/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served: an answer given in place of the
 * network's.
 */
package org.xwalk.core;

public class XWalkWebResourceResponse {
}
