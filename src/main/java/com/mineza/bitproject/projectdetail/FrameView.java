/*
 * Custom view that draws a black square from (30, 30) to (180, 180) in pixels, using one Paint
 * created in the constructor and reused on every draw.
 */
package com.mineza.bitproject.projectdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a black square.
 */
public class FrameView extends View {
    Paint paint;

    public FrameView(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        // left, top, right, bottom
        canvas.drawRect(30, 30, 180, 180, paint);
    }
}
