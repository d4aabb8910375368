/*
 * Single-method callback that is handed a Rect on each reported change.
 */
package dialog.interfaces;

import android.graphics.Rect;

public interface OnRectListener {
    void onRectChanged(Rect rect);
}
