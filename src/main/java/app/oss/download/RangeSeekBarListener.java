/*
 * A callback contract for range events on a RangeSeekBarView: start, change and end. Each passes
 * the view, an int and a float.
 */
package app.oss.download;

import com.garvebex.huohua.ui.widget.videotrimmer.RangeSeekBarView;

public interface RangeSeekBarListener {
  void onRangeStart(RangeSeekBarView p0, int p1, float p2);

  void onRangeChanged(RangeSeekBarView p0, int p1, float p2);

  void onRangeEnd(RangeSeekBarView p0, int p1, float p2);
}
