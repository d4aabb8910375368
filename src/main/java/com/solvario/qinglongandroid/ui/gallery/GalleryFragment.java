/*
 * Gets a fragment-scoped GalleryViewModel, inflates the gallery layout and shows the model's text
 * in a TextView. A TextObserver writes each LiveData value into that view.
 */
package com.solvario.qinglongandroid.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.solvario.qinglongandroid.R;

public final class GalleryFragment
        extends Fragment {


    public GalleryViewModel galleryViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        galleryViewModel = new ViewModelProvider(this).get(GalleryViewModel.class);

        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        TextView textView = root.findViewById(R.id.text_gallery);

        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed, so a recreated view binds its own TextView and does not leak the old one.
        galleryViewModel.getText()
                .observe(this.getViewLifecycleOwner(), new TextObserver(textView));
        return root;
    }
}
