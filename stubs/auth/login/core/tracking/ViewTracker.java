/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's record of the auth page's views (released on close).
 */
package auth.login.core.tracking;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViewTracker {
    private static final ViewTracker instance = new ViewTracker();
    private final List<WeakReference<View>> views = new ArrayList<>();

    public static ViewTracker getInstance() {
        return instance;
    }

    public void track(View view) {
        views.add(new WeakReference<>(view));
    }

    public void clear() {
        views.clear();
    }
}
