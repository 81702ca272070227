/*
 * Static helpers that tint an ImageView by setting a single ColorMatrixColorFilter on it. Each new
 * filter replaces the earlier one, so effects never stack, and applyEffectNone removes the filter.
 * Each matrix takes a pixel's R, G, B and A plus a constant 1, and each resulting channel is
 * clamped to 0–255.
 */
package lanrotix.couplephotosuit.Effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects, each a ColorMatrixColorFilter on the view (rows R, G, B, A; last column adds). */
public class Effects {

    /**
     * The 20 values are read row by row: four rows of five, one row per output channel.
     */
    private static void apply(ImageView view, float... m) {
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }

    /**
     * A saturation of 0 keeps only luminance, 1 leaves colours as they are, and values above 1
     * strengthen them.
     */
    private static void saturation(ImageView view, float saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Greyscale. */
    public static void applyEffect1(ImageView view) {
        saturation(view, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // Each channel mixes all three inputs; white becomes 255 × 1.351 ≈ 344 in red and is
        // clamped to 255.
        apply(view, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Inverted. */
    public static void applyEffect4(ImageView view) {
        // Each channel becomes 255 minus itself, so 40 turns into 215.
        apply(view, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Warmer. */
    public static void applyEffect5(ImageView view) {
        apply(view, 1.2f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Cooler. */
    public static void applyEffect6(ImageView view) {
        apply(view, .8f, 0, 0, 0, 0, 0, 1.05f, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0);
    }

    /** Stronger contrast. */
    public static void applyEffect7(ImageView view) {
        // Contrast stretches around 128, which stays fixed (1.5 × 128 − 64 = 128), while 200
        // becomes 236 and 50 becomes 11.
        apply(view, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0);
    }

    /** Brighter. */
    public static void applyEffect9(ImageView view) {
        // Adds 50 to each channel: 100 becomes 150, and 230 clips at 255.
        apply(view, 1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50, 0, 0, 0, 1, 0);
    }

    /** Darker. */
    public static void applyEffect14(ImageView view) {
        apply(view, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Vivid: more saturated. */
    public static void applyEffect15(ImageView view) {
        saturation(view, 2f);
    }

    /** Faded: half saturation. */
    public static void applyEffect16(ImageView view) {
        saturation(view, .5f);
    }

    /** Red and blue swapped. */
    public static void applyEffect17(ImageView view) {
        // The red row reads blue and the blue row reads red, while green passes through unchanged.
        apply(view, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Green tint. */
    public static void applyEffect18(ImageView view) {
        apply(view, .8f, 0, 0, 0, 0, 0, 1, 0, 0, 40, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Magenta tint. */
    public static void applyEffect19(ImageView view) {
        apply(view, 1, 0, 0, 0, 40, 0, .8f, 0, 0, 0, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0);
    }

    /** Vintage: washed out and yellowed. */
    public static void applyEffect20(ImageView view) {
        apply(view, .7f, .2f, 0, 0, 40, .1f, .7f, .1f, 0, 30, 0, .1f, .6f, 0, 10, 0, 0, 0, 1, 0);
    }

    /** Black and white with strong contrast. */
    public static void applyEffect21(ImageView view) {
        // All three rows are the same weighted mix, so the result is grey; a mid grey of 128 gives
        // 128 × 2.0 − 100 = 156.
        apply(view, .6f, 1.2f, .2f, 0, -100, .6f, 1.2f, .2f, 0, -100, .6f, 1.2f, .2f, 0, -100, 0, 0, 0, 1, 0);
    }

    /** Cyan tone: red drops to its mix with the others. */
    public static void applyEffect22(ImageView view) {
        apply(view, .2f, .3f, .1f, 0, 0, 0, 1, 0, 0, 20, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0);
    }
}
