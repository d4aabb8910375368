package dialog.interfaces;

import android.view.View;

import d.g.a.d.a;
import d.g.a.d.b;

public interface OnInputListener<D extends a> extends b {
    boolean onInput(D baseDialog, View dialogInputView, String inputStr);
}
