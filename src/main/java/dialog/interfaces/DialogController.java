/*
 * Declares dialog controls; setOnDismiss and setDuration return the controller so calls can be
 * chained.
 */
package dialog.interfaces;

public interface DialogController {
    void show();

    void dismiss();

    void setProgress(float progress);

    DialogController setOnDismiss(Runnable onDismiss);

    DialogController setDuration(int duration);

    void hide();

    void cancel();

    void release();
}
