/*
 * The window manager's part for pop-up windows, for the start command (the host's part, not a
 * test): Robolectric's PopupWindow shadow only notes the latest pop-up and adds no window, so its
 * views are never laid out or shown. This one adds the pop-up's window as Android does, so its
 * views are laid out, shown and touched as a dialog's are, and keeps the shown pop-ups in order.
 */
package launcher;

import android.view.WindowManager;
import android.widget.PopupWindow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(PopupWindow.class)
public class Popups extends ShadowPopupWindow {
    private static final List<PopupWindow> SHOWN = new ArrayList<>();
    @RealObject
    private PopupWindow popup;

    @Implementation
    @Override
    protected void invokePopup(WindowManager.LayoutParams params) {
        reflector(Real.class, popup).invokePopup(params);
        super.invokePopup(params);
        SHOWN.remove(popup);
        SHOWN.add(popup);
    }

    /** The pop-ups still showing, the latest last. */
    static List<PopupWindow> shown() {
        SHOWN.removeIf(p -> !p.isShowing());
        return new ArrayList<>(SHOWN);
    }

    @ForType(PopupWindow.class)
    interface Real {
        @Direct
        void invokePopup(WindowManager.LayoutParams params);
    }
}
