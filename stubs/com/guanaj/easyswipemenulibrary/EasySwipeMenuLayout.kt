// Stand-in for EasySwipeMenuLayout (com.guanaj), not served by any registry: a row whose first child is
// its content and whose second child is a menu to its right, revealed by swiping the row left.
package com.guanaj.easyswipemenulibrary

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The library finds its content and its left and right menus through the contentView and menu
 * attributes; this stub ignores those attributes and uses child order, with only a right menu.
 */
class EasySwipeMenuLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downScroll = 0

    private val menuWidth get() = getChildAt(1)?.measuredWidth ?: 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        getChildAt(0)?.layout(0, 0, right - left, bottom - top)
        getChildAt(1)?.layout(right - left, 0, right - left + menuWidth, bottom - top)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downScroll = scrollX
        }
        return event.actionMasked == MotionEvent.ACTION_MOVE && abs(downX - event.x) > touchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true)
                scrollTo((downScroll + downX - event.x).toInt().coerceIn(0, menuWidth), 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (abs(downX - event.x) <= touchSlop && event.actionMasked == MotionEvent.ACTION_UP) performClick()
                else scrollTo(if (scrollX > menuWidth / 2) menuWidth else 0, 0)
        }
        return true
    }

    /** Closes the menu. */
    fun resetStatus() = scrollTo(0, 0)
}
