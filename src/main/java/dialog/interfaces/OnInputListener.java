/*
 * Callback handed the dialog as D, its input view and the entered string, answering with a
 * boolean.
 */
package dialog.interfaces;

import android.view.View;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.BaseOnDialogClickCallback;

public interface OnInputListener<D extends BaseDialog> extends BaseOnDialogClickCallback {
    boolean onInput(D baseDialog, View dialogInputView, String inputStr);
}
