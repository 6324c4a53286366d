/*
 * Draws two kinds of progress indicator onto a caller's Canvas, and offers static helpers that
 * make grayscale, rounded-corner and status-badged copies of bitmaps. The spinner form draws a
 * percentage label, then eight rounded bars around the rect's centre in two passes, the second
 * rotated 45 degrees, with each bar's colour taken from getCurColor. It keeps rect, view and
 * showProgress between calls until closeProgress clears them. The bar form draws a track, a filled
 * part and a percentage label. Both forms share the paint field, so the style, shadow and transfer
 * mode set by one remain set for the other.
 */
package com.jalrador.im.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.jalrador.im.base.IMUIResourceMng;

public class DrawObjectHelper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Base colour for bars far from the focus; the H3, H2 and H1 variants grow more opaque toward
     * the focused bar.
     */
    private final int prgressBarColor = 0x80FFFFFF;
    private final int prgressBarColorH3 = 0x99FFFFFF;
    private final int prgressBarColorH2 = 0xCFFFFFFB;
    private final int prgressBarColorH1 = 0xFFFFFFFF;
    /**
     * Each bar is ovalWidth wide and ovalHeight long, placed between one and two bar lengths from
     * the centre.
     */
    private final int ovalWidth = StringHelper.dipToPx(3);
    private final int ovalHeight = StringHelper.dipToPx(12);
    private final int textHeight = StringHelper.dipToPx(10);
    private final int rx = StringHelper.dipToPx(2);
    /**
     * Shifts the spinner centre down from the rect's vertical middle; the rotation pivot uses the
     * same offset.
     */
    private int marginTop = StringHelper.dipToPx(2);
    private String progressLabel = null;

    private int focusIndex = 0;

    private View view;

    public boolean showProgress;

    private Rect rect;

    /**
     * progressValue is a fraction string: null draws "0%", and "0.5" becomes 50.0 and draws
     * "50.0%"; a string that Float.parseFloat rejects throws NumberFormatException.
     */
    public void drawProgress(Canvas canvas, Rect rect, View view, String progressValue) {
        // The view is captured only on the first call after closeProgress, while showProgress is
        // still false.
        if (!showProgress) {
            this.view = view;
        }
        String temp;
        if (progressValue == null) {
            temp = "0%";
        } else {
            float value = Float.parseFloat(progressValue);
            temp = (value * 100) + "%";
        }
        if (temp != null && temp.trim().length() > 0) {
            paint.setTextSize(StringHelper.dipToPx(10));
            paint.setColor(0xFFFFFFFF);
            if (temp != null) {
                // Centres the text horizontally and sets the baseline so that the text sits about
                // midway down the rect.
                canvas.drawText(temp, rect.left + (rect.width() - paint.measureText(temp)) / 2, rect.top + (rect.height() - paint.getTextSize()) / 2 + paint.getTextSize() - 2, paint);
            }
        }
        this.rect = rect;
        // Pass 0 draws bars 0, 2, 4 and 6 upright; pass 1 draws bars 1, 3, 5 and 7 at the same
        // four spots under a 45-degree rotation about the spinner centre, which puts them on the
        // diagonals.
        drawProgressBar(canvas, 0);
        // save and restore limit the rotation to pass 1, so the canvas goes back to the caller as
        // it was passed in.
        canvas.save();
        canvas.rotate(45, rect.left + rect.width() / 2, rect.top + rect.height() / 2 + marginTop);
        drawProgressBar(canvas, 1);
        canvas.restore();
        showProgress = true;
    }

    public void closeProgress(Canvas canvas) {
        showProgress = false;
        focusIndex = 0;
        rect = null;
        view = null;
    }

    // draws every second bar starting at index; the rotated pass fills the remaining ones
    private void drawProgressBar(Canvas canvas, int index) {
        paint.setStyle(Paint.Style.FILL);
        for (; index < 8; index += 2) {
            // Each pair of cases shares one position before rotation: 0 and 1 above the centre, 2
            // and 3 to its right, 4 and 5 below it, 6 and 7 to its left.
            switch (index) {
                case 0:
                case 1:
                    paint.setColor(getCurColor(index));
                    drawRoundRect(canvas, rect.left + rect.width() / 2 - ovalWidth / 2, rect.top + rect.height() / 2 + marginTop - ovalHeight * 2, rect.left + rect.width() / 2 + ovalWidth / 2, rect.top + rect.height() / 2 + marginTop - ovalHeight);
                    break;
                case 2:
                case 3:
                    paint.setColor(getCurColor(index));
                    drawRoundRect(canvas, rect.left + rect.width() / 2 + ovalHeight, rect.top + rect.height() / 2 - ovalWidth / 2 + marginTop, rect.left + rect.width() / 2 + ovalHeight * 2, rect.top + rect.height() / 2 + marginTop + ovalWidth / 2);
                    break;
                case 4:
                case 5:
                    paint.setColor(getCurColor(index));
                    drawRoundRect(canvas, rect.left + rect.width() / 2 - ovalWidth / 2, rect.top + rect.height() / 2 + marginTop + ovalHeight, rect.left + rect.width() / 2 + ovalWidth / 2, rect.top + rect.height() / 2 + marginTop + ovalHeight * 2);
                    break;
                case 6:
                case 7:
                    paint.setColor(getCurColor(index));
                    drawRoundRect(canvas, rect.left + rect.width() / 2 - ovalHeight * 2, rect.top + rect.height() / 2 + marginTop - ovalWidth / 2, rect.left + rect.width() / 2 - ovalHeight, rect.top + rect.height() / 2 + marginTop + ovalWidth / 2);
                    break;
            }
        }
    }

    /**
     * With focusIndex 0, bar 0 gets H1, bar 7 (0 + 7) gets H2, bar 6 (0 + 6) gets H3 and the rest
     * get the base colour; the +7 and +6 tests carry the trail around the circle.
     */
    private int getCurColor(int index) {
        if (index == focusIndex) {
            return prgressBarColorH1;
        }
        if (index == focusIndex - 1 || index == focusIndex + 7) {
            return prgressBarColorH2;
        }
        if (index == focusIndex - 2 || index == focusIndex + 6) {
            return prgressBarColorH3;
        }
        return prgressBarColor;
    }


    private void drawRoundRect(Canvas canvas, int left, int top, int right, int bottom) {
        RectF rf = new RectF();
        rf.left = left;
        rf.top = top;
        rf.right = right;
        rf.bottom = bottom;
        canvas.drawRoundRect(rf, rx, rx, paint);
    }


    /**
     * progress is a fraction string parsed with Float.parseFloat; this form sets showProgress but
     * does not touch rect, view or focusIndex.
     */
    public void drawProgress(Canvas canvas, Rect rect, String progress) {
        showProgress = true;
        paint.setShadowLayer(2, 2, 2, Color.BLACK);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setStyle(Paint.Style.FILL);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.YELLOW);

        int roundx = StringHelper.dipToPx(3);
        int width;
        // Bar width is two thirds of the rect width, capped at 42dp: if dipToPx(42) is 42, a
        // 90px-wide rect gives 60, which is capped to 42, so padding is (90 - 42) / 2 = 24.
        if ((rect.width() * 2 / 3) > StringHelper.dipToPx(42)) {
            width = StringHelper.dipToPx(42);
        } else {
            width = rect.width() * 2 / 3;
        }
        // This local marginTop hides the field and centres an 18dp block vertically; the track
        // runs from 15dp to 20dp below it, and the label baseline sits at 13dp.
        int marginTop = (rect.height() - StringHelper.dipToPx(18)) / 2;
        int padding = (rect.width() - width) / 2;
        RectF mRectF = new RectF(rect.left + padding, rect.top + marginTop + StringHelper.dipToPx(15), rect.right - padding, rect.top + marginTop + StringHelper.dipToPx(20));
        canvas.drawRoundRect(mRectF, roundx, roundx, paint);
        float process = Float.parseFloat(progress);
        // The fill is drawn only for positive progress and spans width * process, so 0.25 fills a
        // quarter of the track.
        if (process > 0) {
            RectF progressRectF = new RectF(rect.left + padding, rect.top + marginTop + StringHelper.dipToPx(15), rect.left + padding + (width * process), rect.top + marginTop + StringHelper.dipToPx(20));
            canvas.drawRoundRect(progressRectF, roundx, roundx, mPaint);
        }
        // The cast truncates, so 0.999 is labelled 99%.
        int progressText = (int) (process * 100);
        textPaint.setTextSize(StringHelper.dipToPx(11));
        textPaint.setColor(Color.BLACK);
        canvas.drawText(progressText + "%", rect.left + padding, rect.top + marginTop + StringHelper.dipToPx(13), textPaint);
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        // RGB_565 has no alpha channel, so the grey copy is opaque; setSaturation(0) removes
        // colour while keeping brightness.
        Bitmap bmpGrayScale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayScale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayScale;
    }

    /**
     * Returns null for a null bitmap or when any step throws.
     */
    public static Bitmap getRoundBitMap(Bitmap bitmap) {
        Bitmap bmp = null;
        if (bitmap != null) {
            try {
                Paint paint = new Paint();
                Bitmap roundBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundBmp);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, StringHelper.dipToPx(4), StringHelper.dipToPx(4), paint);
                // The rounded rectangle drawn first acts as a mask; with SRC_IN the bitmap shows
                // only where the mask is, which gives 4dp corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, null, rect, paint);
                bmp = roundBmp;
            } catch (Exception ex) {

            }
        }
        return bmp;
    }

    /**
     * Same rounding as getRoundBitMap, plus a badge in the bottom-right corner chosen by status;
     * any other status draws no badge, and a null status throws inside the try, so null is
     * returned.
     */
    public static Bitmap getRoundStatusBitMap(Bitmap bitmap, String status) {
        Bitmap bmp = null;
        if (bitmap != null) {
            try {
                Paint paint = new Paint();
                Bitmap roundBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundBmp);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, StringHelper.dipToPx(4), StringHelper.dipToPx(4), paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, null, rect, paint);
                if (status.equals("在线")) {
                    canvas.drawBitmap(IMUIResourceMng.STATUS_ONLINE, bitmap.getWidth() - IMUIResourceMng.STATUS_ONLINE.getWidth(), bitmap.getHeight() - IMUIResourceMng.STATUS_ONLINE.getHeight(), null);
                } else if (status.equals("隐身")) {
                    canvas.drawBitmap(IMUIResourceMng.STATUS_HIDDEN, bitmap.getWidth() - IMUIResourceMng.STATUS_HIDDEN.getWidth(), bitmap.getHeight() - IMUIResourceMng.STATUS_HIDDEN.getHeight(), null);
                } else if (status.equals("离线")) {
                    canvas.drawBitmap(IMUIResourceMng.STATUS_OFFLINE_S, bitmap.getWidth() - IMUIResourceMng.STATUS_OFFLINE_S.getWidth(), bitmap.getHeight() - IMUIResourceMng.STATUS_OFFLINE_S.getHeight(), null);
                }
                bmp = roundBmp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
}
