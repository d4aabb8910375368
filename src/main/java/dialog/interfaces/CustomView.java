/*
 * Wraps a layout resource as DialogX dialog content. The view is inflated from
 * BaseDialog.getContext(), either in the constructor or on the first getView(). attachTo moves the
 * view into the dialog's container, calls bindView, commits any set fragment into it from a posted
 * task and then calls the matching empty hook. The fragment fields must be set before attachTo,
 * since it checks them before posting.
 */
package dialog.interfaces;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialogx.R;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;

public abstract class CustomView<D> {
    public android.app.Fragment fragment;
    public Fragment supportFragment;
    public View rootView;
    public int layoutId;

    /**
     * Called by attachTo only after the view is actually added; it is skipped when the view
     * already sits in the same root.
     */
    public abstract void bindView(D dialogX, View v);

    /**
     * If BaseDialog.getContext() is null, the constructor logs and returns early, so rootView stays
     * null and getView inflates layoutId later.
     */
    public CustomView(int layoutId) {
        this.layoutId = layoutId;
        if (BaseDialog.getContext() == null) {
            DialogX.error("DialogX.init: 初始化异常，context 为 null 或未初始化，详情请查看 https://github.com/kongzue/DialogX/wiki");
            return;
        }
        // Inflating against a throwaway RelativeLayout with attachToRoot false gives the root
        // RelativeLayout params without adding it to any parent.
        rootView = LayoutInflater.from(BaseDialog.getContext()).inflate(layoutId, new RelativeLayout(BaseDialog.getContext()), false);
    }

    public CustomView<D> attachTo(final ViewGroup root, final BaseDialog dialogX) {
        if (getView() == null) {
            return this;
        }
        // A view may have only one parent: re-attaching to the same root returns early, and any
        // other parent releases the view first so addView does not throw.
        if (getView().getParent() != null) {
            if (getView().getParent() == root) {
                return this;
            }
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        // Params are normally set by inflation; if they are missing, full width and wrapped height
        // are used.
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
        }
        root.addView(getView(), layoutParams);
        bindView((D) dialogX, getView());
        if (supportFragment != null || fragment != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (supportFragment != null) {
                        // The support fragment is committed into the container
                        // id_frame_layout_custom only if the root is a FrameLayout and the context
                        // is an AppCompatActivity; otherwise nothing is committed and the hook is
                        // not called.
                        if (getView() instanceof FrameLayout && BaseDialog.getContext() instanceof AppCompatActivity) {
                            AppCompatActivity activity = (AppCompatActivity) BaseDialog.getContext();
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.id_frame_layout_custom, supportFragment);
                            fragmentTransaction.commit();
                            onSupportFragmentAttached((D) dialogX, getView(), supportFragment, activity.getSupportFragmentManager());
                        }
                    }
                    if (fragment != null) {
                        // A platform fragment needs only a plain Activity; when both fields are
                        // set, both go into the same container.
                        if (getView() instanceof FrameLayout && BaseDialog.getContext() instanceof Activity) {
                            Activity activity = (Activity) BaseDialog.getContext();
                            android.app.FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(R.id.id_frame_layout_custom, fragment);
                            fragmentTransaction.commit();
                            onFragmentAttached((D) dialogX, getView(), fragment, activity.getFragmentManager());
                        }
                    }
                }
            });
        }
        return this;
    }

    /**
     * Retries inflation when the constructor had no context, so BaseDialog.getContext() must be
     * set by the first call.
     */
    public View getView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(BaseDialog.getContext()).inflate(layoutId, new RelativeLayout(BaseDialog.getContext()), false);
        }
        return rootView;
    }

    public void onSupportFragmentAttached(D dialogX, View v, Fragment fragment, androidx.fragment.app.FragmentManager supportFragmentManager) {
    }

    public void onFragmentAttached(D dialogX, View v, android.app.Fragment fragment, FragmentManager fragmentManager) {
    }
}
