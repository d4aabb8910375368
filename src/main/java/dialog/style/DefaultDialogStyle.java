/*
 * Supplies a material DialogX style. Each override either returns a fixed value or uses isLight to
 * pick between a paired light and dark resource. The overrides cover the dialog layout, default
 * enter and exit animations, button order, one-pixel dividers, button backgrounds and a wait tip
 * that uses ProgressView without blur. create() returns a new instance on each call.
 */
package dialog.style;

import android.content.Context;

import com.kongzue.dialogx.R;
import com.kongzue.dialogx.util.views.ProgressView;

import com.kongzue.dialogx.interfaces.DialogXStyle;
import com.kongzue.dialogx.interfaces.ProgressViewInterface;

public class DefaultDialogStyle extends DialogXStyle {

    public static DefaultDialogStyle create() {
        return new DefaultDialogStyle();
    }

    @Override
    public DialogXStyle.WaitTipRes overrideWaitTipRes() {
        // The wait tip leaves the background unblurred and draws a ProgressView from the given
        // context.
        return new DialogXStyle.WaitTipRes() {
            @Override
            public boolean blurBackground() {
                return false;
            }

            @Override
            public ProgressViewInterface overrideWaitView(Context context, boolean isLight) {
                return new ProgressView(context);
            }

            @Override
            public int overrideTextColorRes(boolean isLight) {
                // Light mode gets white text and dark mode gets black.
                return isLight ? R.color.white : R.color.black;
            }

            @Override
            public int overrideBackgroundColorRes(boolean isLight) {
                // 0 is not a valid resource ID, so no background colour resource is given.
                return 0;
            }

            @Override
            public int overrideRadiusPx() {
                return -1;
            }

            @Override
            public int overrideWaitLayout(boolean isLight) {
                // The same wait layout is used for light and dark.
                return R.layout.layout_dialogx_wait;
            }
        };
    }

    @Override
    public int splitWidthPx() {
        // Dividers between buttons are one pixel wide.
        return 1;
    }

    @Override
    public int[] horizontalButtonOrder() {
        // In order: other, a spacer, cancel, then OK, so OK comes last and SPACE separates other
        // from cancel.
        return new int[]{BUTTON_OTHER, SPACE, BUTTON_CANCEL, BUTTON_OK};
    }

    @Override
    public int[] verticalButtonOrder() {
        // Stacked vertically, OK comes first and cancel last.
        return new int[]{BUTTON_OK, BUTTON_OTHER, BUTTON_CANCEL};
    }

    @Override
    public int splitColorRes(boolean isLight) {
        // As with the wait tip background, 0 supplies no divider colour resource.
        return 0;
    }

    @Override
    public int layout(boolean isLight) {
        // Light mode uses the material layout and dark mode uses its dark variant.
        return isLight ? R.layout.layout_dialogx_material : R.layout.layout_dialogx_material_dark;
    }

    @Override
    public int enterAnimResId() {
        // Both animations are the library's default enter and exit resources.
        return R.anim.anim_dialogx_default_enter;
    }

    @Override
    public int exitAnimResId() {
        return R.anim.anim_dialogx_default_exit;
    }

    @Override
    public DialogXStyle.BlurBackgroundSetting messageDialogBlurSettings() {
        // Returns null, so callers of messageDialogBlurSettings() must handle a missing value.
        return null;
    }

    @Override
    public DialogXStyle.HorizontalButtonRes overrideHorizontalButtonRes() {
        // All three horizontal buttons share one background: the light drawable when isLight, else
        // the night one; which never changes the result.
        return new DialogXStyle.HorizontalButtonRes() {
            @Override
            public int overrideHorizontalOkButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int overrideHorizontalCancelButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int overrideHorizontalOtherButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }
        };
    }

    @Override
    public DialogXStyle.VerticalButtonRes overrideVerticalButtonRes() {
        // As in overrideHorizontalButtonRes(): which is ignored, and only isLight picks the drawable.
        return new DialogXStyle.VerticalButtonRes() {
            @Override
            public int overrideVerticalOkButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int overrideVerticalCancelButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }

            @Override
            public int overrideVerticalOtherButtonBackgroundRes(int which, boolean isLight) {
                return isLight ? R.drawable.button_dialogx_material_light : R.drawable.button_dialogx_material_night;
            }
        };
    }
}
