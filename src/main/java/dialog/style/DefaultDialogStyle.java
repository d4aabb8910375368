package dialog.style;

import android.content.Context;

import com.kongzue.dialogx.R;
import com.kongzue.dialogx.util.views.ProgressView;

import d.g.a.d.d_2;
import dialog.interfaces.DialogController;

/**
 * The light and dark variants differ only in which resource is picked.
 */
public class DefaultDialogStyle implements d_2 {

    public static DefaultDialogStyle create() {
        return new DefaultDialogStyle();
    }

    @Override
    public d_2.d_3 d() {
        // A new anonymous instance is built on each call, so callers share no state through it.
        return new d_2.d_3() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public DialogController b(Context context, boolean isLight) {
                // Each call creates a new ProgressView on the given context, and isLight has no
                // effect here.
                return new ProgressView(context);
            }

            @Override
            public int f(boolean isLight) {
                return isLight ? R.color.white : R.color.black;
            }

            @Override
            public int c(boolean isLight) {
                return 0;
            }

            @Override
            public int d() {
                return -1;
            }

            @Override
            public int e(boolean isLight) {
                return R.layout.layout_dialogx_wait;
            }
        };
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public int[] e() {
        // The arrays are new on each call, so a caller can change one without affecting later
        // calls.
        return new int[]{3, 4, 2, 1};
    }

    @Override
    public int[] f() {
        return new int[]{1, 3, 2};
    }

    @Override
    public int h(boolean isLight) {
        return 0;
    }

    @Override
    public int i(boolean isLight) {
        return isLight ? R.layout.layout_dialogx_material : R.layout.layout_dialogx_material_dark;
    }

    @Override
    public int g() {
        return R.anim.anim_dialogx_default_enter;
    }

    @Override
    public int c() {
        return R.anim.anim_dialogx_default_exit;
    }

    @Override
    public d_2.a b() {
        // Returns null, so callers of b() must handle a missing value.
        return null;
    }

    @Override
    public d_2.b j() {
        // All three methods ignore which, so every slot gets the same drawable for a given theme.
        return new d_2.b() {
            @Override
            public int a(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int b(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int c(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }
        };
    }

    @Override
    public d_2.c_2 k() {
        // As in j(): which is ignored, and only isLight picks the drawable.
        return new d_2.c_2() {
            @Override
            public int a(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int b(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int c(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }
        };
    }
}
