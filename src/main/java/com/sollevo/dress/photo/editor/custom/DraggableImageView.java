/*
 * Keeps an ordered list of overlay bitmaps drawn over the view's own image, with later entries on
 * top, and lets a finger move them. addOverlayBitmap returns the index that a caller later passes
 * to replaceOverlayBitmap to swap that overlay in place; removeAll empties the list. A down event
 * finds the topmost overlay under the finger, and each move then shifts it by that move's delta.
 */
package com.sollevo.dress.photo.editor.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its own image and over it each overlay where it stands. A finger that goes down on an
 * overlay drags the topmost one there until the finger lifts.
 */
public class DraggableImageView extends ImageView {

    private final List<DraggableBitmap> overlays = new ArrayList<DraggableBitmap>();
    private DraggableBitmap dragged;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int addOverlayBitmap(DraggableBitmap overlay) {
        overlays.add(overlay);
        invalidate();
        // The returned index stays valid until removeAll, because entries are only ever cleared
        // all at once.
        return overlays.size() - 1;
    }

    public void replaceOverlayBitmap(DraggableBitmap overlay, int index) {
        overlays.set(index, overlay);
        invalidate();
    }

    public void removeAll() {
        overlays.clear();
        dragged = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            canvas.drawBitmap(overlay.bitmap, overlay.left, overlay.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // Scans from the end so that the overlay drawn last, which is on top, wins where
                // overlays overlap.
                for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
                    if (overlays.get(i).contains(x, y)) {
                        dragged = overlays.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.left += x - lastX;
                    dragged.top += y - lastY;
                    invalidate();
                }
                break;
            default:
                dragged = null;
        }
        lastX = x;
        lastY = y;
        // Returning false after a down that misses leaves the gesture unclaimed, so this view gets
        // no further events from it.
        return dragged != null;
    }
}
