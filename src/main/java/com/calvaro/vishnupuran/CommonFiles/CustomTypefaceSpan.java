/*
 * A text span that replaces the paint's typeface with a font loaded from the assets folder, both
 * when the text is measured and when it is drawn.
 */
package com.calvaro.vishnupuran.CommonFiles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text with a font from the assets folder.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String font) {
        // The asset is read once for each new span.
        typeface = Typeface.createFromAsset(context.getAssets(), font);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Setting the font at measure time as well keeps line widths matched to the glyphs that
        // are drawn.
        paint.setTypeface(typeface);
    }
}
