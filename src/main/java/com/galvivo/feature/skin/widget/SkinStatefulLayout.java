/*
 * A FrameLayout with just the two-argument constructor, which is the one XML inflation calls.
 */
package com.galvivo.feature.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a skinned page.
 */
public class SkinStatefulLayout extends FrameLayout {
    public SkinStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
