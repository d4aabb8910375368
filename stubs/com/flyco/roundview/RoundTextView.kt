// Stand-in for FlycoRoundView (com.flyco.roundview), not served by any registry: the login button, a TextView.
package com.flyco.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * FlycoRoundView's RoundTextView draws its rv_ attributes as a rounded background; this stub
 * ignores them.
 */
class RoundTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
