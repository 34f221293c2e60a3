/*
 * Replacement for the support library's Palette (com.android.support:palette-v7), which the package
 * registry does not serve. Written for this project, not the library's code; it has only what the
 * app calls. The colours are picked from a sample of the bitmap's pixels: vibrant is the most
 * saturated mid-light colour, light muted the light, low-saturation colour nearest to the support
 * library's target for it. Near-black and near-white pixels are left out, as there. generate() works
 * on the calling thread and calls the listener before it returns.
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.support.v4.graphics.ColorUtils;

public final class Palette {

    /** Pixels sampled along each side of the bitmap, at most. */
    private static final int SAMPLES = 100;

    private final Swatch vibrantSwatch;
    private final Swatch lightMutedSwatch;

    private Palette(Swatch vibrantSwatch, Swatch lightMutedSwatch) {
        this.vibrantSwatch = vibrantSwatch;
        this.lightMutedSwatch = lightMutedSwatch;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** Null when no sampled pixel is a vibrant colour. */
    public Swatch getVibrantSwatch() {
        return vibrantSwatch;
    }

    /** Null when no sampled pixel is a light muted colour. */
    public Swatch getLightMutedSwatch() {
        return lightMutedSwatch;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * This returns void, where the support library's generate(listener) returns the AsyncTask
         * it starts.
         */
        public void generate(PaletteAsyncListener listener) {
            int stepX = Math.max(1, bitmap.getWidth() / SAMPLES);
            int stepY = Math.max(1, bitmap.getHeight() / SAMPLES);
            float[] hsl = new float[3];
            Swatch vibrant = null;
            float vibrantSaturation = 0;
            Swatch lightMuted = null;
            float lightMutedDistance = Float.MAX_VALUE;
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                    int rgb = bitmap.getPixel(x, y);
                    ColorUtils.colorToHSL(rgb, hsl);
                    float saturation = hsl[1];
                    float lightness = hsl[2];
                    if (lightness <= 0.05f || lightness >= 0.95f) {
                        continue;
                    }
                    if (lightness >= 0.3f && lightness <= 0.7f && saturation >= 0.35f && saturation > vibrantSaturation) {
                        vibrant = new Swatch(rgb);
                        vibrantSaturation = saturation;
                    }
                    if (lightness >= 0.55f && saturation <= 0.4f) {
                        float distance = Math.abs(saturation - 0.3f) + Math.abs(lightness - 0.74f);
                        if (distance < lightMutedDistance) {
                            lightMuted = new Swatch(rgb);
                            lightMutedDistance = distance;
                        }
                    }
                }
            }
            listener.onGenerated(new Palette(vibrant, lightMuted));
        }
    }

    public static final class Swatch {
        private final int rgb;

        Swatch(int rgb) {
            this.rgb = rgb | 0xFF000000;
        }

        public int getRgb() {
            return rgb;
        }
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }
}
