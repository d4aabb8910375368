/*
 * Forwards each string that LiveData emits into the wrapped TextView, replacing the text it showed
 * before.
 */
package com.solvario.qinglongandroid.ui.gallery;

import android.widget.TextView;

import androidx.lifecycle.Observer;

public final class TextObserver
  implements Observer<String> {

    public final TextView textView;

    public TextObserver(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onChanged(String text) {
        textView.setText(text);
    }
}
