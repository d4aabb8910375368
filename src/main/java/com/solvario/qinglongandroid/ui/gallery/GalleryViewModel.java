/*
 * Holds a single placeholder string in MutableLiveData and exposes it read-only. It is set in the
 * constructor, so the first observer receives it at once.
 */
package com.solvario.qinglongandroid.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class GalleryViewModel
        extends ViewModel {


    public final MutableLiveData<String> mutableText;
    public final LiveData<String> text;

    public GalleryViewModel() {
        mutableText = new MutableLiveData<>();
        mutableText.setValue("待开发");
        // The text field is the same object as mutableText, only typed as LiveData so that callers
        // cannot set values.
        text = mutableText;
    }

    public final LiveData<String> getText() {
        return this.text;
    }
}
