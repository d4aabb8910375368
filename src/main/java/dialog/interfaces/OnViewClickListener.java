/*
 * Click callback handed the dialog, typed as D, and the clicked view, answering with a boolean.
 */
package dialog.interfaces;

import android.view.View;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.BaseOnDialogClickCallback;

public interface OnViewClickListener<D extends BaseDialog> extends BaseOnDialogClickCallback {
    boolean onClick(D baseDialog, View v);
}
