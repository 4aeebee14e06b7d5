// Stand-in for SpinKit's ThreeBounce sprite (three bouncing dots): a Drawable whose three dots grow and shrink with its level.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ThreeBounce extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThreeBounce() {
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float step = b.width() / 3f;
        float max = Math.min(step, b.height()) / 2f;
        // The level runs 0..10000 while the ProgressBar animates; each dot is a third of a cycle behind.
        for (int i = 0; i < 3; i++) {
            float phase = ((getLevel() / 10000f) + 1f - i / 3f) % 1f;
            float scale = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
            canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), max * scale, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
