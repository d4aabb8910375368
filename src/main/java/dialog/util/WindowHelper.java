/*
 * Puts a dialog's view straight into an activity's window through WindowManager as an attached
 * dialog panel, and removes it using the dialog stored in the view's tag. Every show ends in
 * addToWindow, which sets full-screen translucent params. For non-overlay dialogs it also routes
 * touches on the view to the first running dialog of that activity, or else to the activity.
 */
package dialog.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kongzue.dialogx.interfaces.BaseDialog;

public class WindowHelper {
    /**
     * Adds at once with no attachment check; showSafely also posts to this method.
     */
    public static void show(final Activity activity, View view, boolean overlayDialog) {
        addToWindow(activity, view, overlayDialog);
    }

    /**
     * The view's tag must hold its dialog. With a null tag, or a dialog without getOwnActivity(), the view
     * stays in the window.
     */
    public static void dismiss(View view) {
        BaseDialog baseDialog = (BaseDialog) view.getTag();
        if (baseDialog != null && baseDialog.getOwnActivity() != null) {
            WindowManager windowManager = (WindowManager) baseDialog.getOwnActivity().getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches synchronously, so the view is gone before dismiss
            // returns.
            windowManager.removeViewImmediate(view);
        }
    }

    public static void showSafely(final Activity activity, final View view, final boolean overlayDialog) {
        try {
            // If the decor view is not yet attached, the add is posted to it instead, and the
            // posted show then adds without checking again.
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                addToWindow(activity, view, overlayDialog);
            } else {
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        show(activity, view, overlayDialog);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, such as one from a null activity, triggers one direct add for a live
            // activity; errors from that add, or from the posted show, are not caught here.
            if (activity != null && !activity.isDestroyed()) {
                addToWindow(activity, view, overlayDialog);
            }
        }
    }

    public static void addToWindow(final Activity activity, View view, boolean overlayDialog) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        params.format = PixelFormat.TRANSPARENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // These flags let the view lay out over the whole screen, under translucent status and
        // navigation bars.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Overlay dialogs keep their own touches. If the matched dialog has no getDialogView(), the touch is
        // reported as unconsumed.
        if (!overlayDialog) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Forward the touch to the first matching dialog of this activity, else to the activity itself
                    for (BaseDialog baseDialog : BaseDialog.getRunningDialogList()) {
                        // Pre-showing dialogs are skipped, and list order decides which dialog of
                        // this activity receives the event.
                        if (!baseDialog.isPreShow() && baseDialog.getOwnActivity() == activity) {
                            if (baseDialog.getDialogView() == null) {
                                return false;
                            }
                            return baseDialog.getDialogView().dispatchTouchEvent(event);
                        }
                    }
                    return activity.dispatchTouchEvent(event);
                }
            });
        }
        // Android P (API 28) and later also allow drawing into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        windowManager.addView(view, params);
    }
}
