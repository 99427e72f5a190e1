/*
 * Blurs a bitmap in plain Java through one shared instance. blurBitmap scales the source to the
 * wanted size and copies it into a mutable ARGB_8888 bitmap. It reads the pixels into an int array
 * and runs three rounds of a horizontal then a vertical box blur, which pass the data back and
 * forth between that array and a second one of the same size. clamp keeps every sample index
 * inside its row or column, so positions past an edge repeat the edge pixel.
 */
package com.alrotix.fileencryptgg.tools;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur done in Java (three box-blur passes), so it needs no RenderScript.
 */
public class BlurBitmapUtil {
    /**
     * Volatile, so another thread that sees it non-null in getInstance also sees it fully built.
     */
    private static volatile BlurBitmapUtil instance;

    private BlurBitmapUtil() {
    }

    public static BlurBitmapUtil getInstance() {
        if (instance == null) {
            synchronized (BlurBitmapUtil.class) {
                if (instance == null) {
                    instance = new BlurBitmapUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The image scaled to outWidth x outHeight and blurred with the given radius in pixels
     * (clamped to 1..25, the range the callers use). The source bitmap is not changed.
     */
    public Bitmap blurBitmap(Context context, Bitmap image, float blurRadius, int outWidth, int outHeight) {
        int width = Math.max(1, outWidth);
        int height = Math.max(1, outHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        // copy gives a new mutable bitmap, so setPixels can write into it while the source stays
        // unchanged.
        Bitmap output = scaled.copy(Bitmap.Config.ARGB_8888, true);
        // Clamped and then rounded: a radius of 10 gives 10, 0.3 gives 1 and 40 gives 25.
        int radius = Math.round(Math.max(1f, Math.min(25f, blurRadius)));

        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Three box passes of a third of the radius each come close to one Gaussian pass.
        int box = Math.max(1, radius / 3);
        // Each round goes from pixels into temp across the rows and back into pixels down the
        // columns, so the result ends in pixels. For example, radius 10 gives box 3, a window of 7
        // pixels, while radius 2 gives 2 / 3 = 0, which is raised to 1.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurHorizontal(pixels, temp, width, height, box);
            boxBlurVertical(temp, pixels, width, height, box);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap can return the source itself when the size already matches; that
        // bitmap belongs to the caller and is left alone.
        if (scaled != image && scaled != output) {
            scaled.recycle();
        }
        return output;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int r) {
        // Sliding window sum: the first loop adds the 2r + 1 pixels around x = 0, then each step
        // writes the average and swaps the leaving pixel for the entering one. With r = 3, x = 0
        // sums indices 0,0,0,0,1,2,3, and each channel is divided separately with the fraction
        // dropped.
        int div = r * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, width)];
                // Unsigned shift, so an alpha of 0x80 or more is not read as negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[row + x] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int pOut = in[row + clamp(x - r, width)];
                int pIn = in[row + clamp(x + r + 1, width)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int r) {
        // Same sliding window as boxBlurHorizontal, run down each column with a stride of width.
        int div = r * 2 + 1;
        for (int x = 0; x < width; x++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = (int) ((a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div));
                int pOut = in[clamp(y - r, height) * width + x];
                int pIn = in[clamp(y + r + 1, height) * width + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Repeats the edge pixel for indices past either end; size must be at least 1, which
     * blurBitmap ensures through Math.max(1, ...).
     */
    private static int clamp(int v, int size) {
        if (v < 0) return 0;
        if (v >= size) return size - 1;
        return v;
    }
}
