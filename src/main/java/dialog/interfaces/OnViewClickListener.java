package dialog.interfaces;

import android.view.View;

import d.g.a.d.a;
import d.g.a.d.b;

public interface OnViewClickListener<D extends a> extends b {
    boolean onClick(D baseDialog, View v);
}
