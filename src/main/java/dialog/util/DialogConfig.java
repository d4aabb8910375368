/*
 * Declares cancelable and gravity getters; each body throws NullPointerException via throw null.
 */
package dialog.util;

public class DialogConfig {
    public boolean isCancelable() {
        throw null;
    }

    public int getGravity() {
        throw null;
    }
}
