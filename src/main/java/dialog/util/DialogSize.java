/*
 * Declares full-screen, width, height and margin getters; every body throws NullPointerException
 * via throw null.
 */
package dialog.util;

public class DialogSize {
    public boolean isFullScreen() {
        throw null;
    }

    public int getWidth() {
        throw null;
    }

    public int getHeight() {
        throw null;
    }

    public int getMargin() {
        throw null;
    }
}
