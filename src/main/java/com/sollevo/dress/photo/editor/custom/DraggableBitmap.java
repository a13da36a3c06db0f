package com.sollevo.dress.photo.editor.custom;

import android.graphics.Bitmap;

/**
 * One overlay on DraggableImageView: the bitmap and where its top left corner stands on the view.
 */
public class DraggableBitmap {

    Bitmap bitmap;
    float left, top;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    boolean contains(float x, float y) {
        return x >= left && y >= top && x < left + bitmap.getWidth() && y < top + bitmap.getHeight();
    }
}
