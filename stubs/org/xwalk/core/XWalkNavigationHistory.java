/*
 * Stand-in for Crosswalk (org.xwalk.core), which is not served: the list of URLs the view was
 * asked to load.
 */
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    public enum Direction { BACKWARD, FORWARD }

    private final List<String> urls = new ArrayList<>();
    private int current = -1;

    void add(String url) {
        urls.subList(current + 1, urls.size()).clear();
        urls.add(url);
        current++;
    }

    public int size() {
        return urls.size();
    }

    public boolean canGoBack() {
        return current > 0;
    }

    public void navigate(Direction direction, int steps) {
        int target = direction == Direction.BACKWARD ? current - steps : current + steps;
        if (target >= 0 && target < urls.size()) current = target;
    }
}
