/*
 * LinearLayout that reads a listSelector drawable from its attributes and paints it over its whole
 * area, on top of the children. It keeps that drawable in step with the layout's drawable state
 * and touch hotspot. Every override first calls the superclass, then forwards to the selector only
 * when one was supplied.
 */
package com.fendano.app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectorLinearLayout extends LinearLayout {
    public final Drawable selector;
    final static public int[] listSelectorAttrs;
    static {
        int[] attrIds = new int[1];
        attrIds[0] = android.R.attr.listSelector;
        listSelectorAttrs = attrIds;
    }
    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, listSelectorAttrs, 0, 0);
        this.selector = typedArray.getDrawable(0);
        typedArray.recycle();
        if (selector != null) {
            // Layouts skip their own draw by default. Clearing that flag lets draw() run so the
            // selector is painted, and the callback routes the drawable's invalidations to this
            // view.
            this.setWillNotDraw(false);
            selector.setCallback(this);
        }
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (selector != null) {
            selector.setBounds(0, 0, this.getWidth(), this.getHeight());
            selector.draw(canvas);
        }
    }
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (selector != null) {
            selector.setHotspot(x, y);
        }
    }
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (selector != null && selector.isStateful()) {
            selector.setState(this.getDrawableState());
        }
    }
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selector != null) {
            selector.jumpToCurrentState();
        }
    }
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Returning true for the selector lets its invalidate requests through the callback set in
        // the constructor.
        boolean ret = true;
        if (drawable != this.selector) {
            ret = super.verifyDrawable(drawable);
        }
        return ret;
    }
}
