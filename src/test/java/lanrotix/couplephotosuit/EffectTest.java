package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {

    /** The colour the view draws its bitmap's middle pixel in. */
    private static int drawn(ImageView view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void effectStripTogglesAndEffectsFilterAllFourViews() throws Exception {
        EditActivity editor = Editor.start();
        View strip = editor.findViewById(R.id.horizontalscroll);
        editor.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Each effect button previews its own effect on the same picture: no two alike.
        ViewGroup buttons = editor.findViewById(R.id.ll);
        Set<Integer> previews = new HashSet<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            previews.add(drawn((ImageView) buttons.getChildAt(i)));
        }
        assertEquals(17, previews.size());

        ImageView img1 = editor.findViewById(R.id.img1);
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3080c0);
        int[] views = {R.id.bgimageview, R.id.img_frame, R.id.img1, R.id.img2};
        for (int id : views) {
            ((ImageView) editor.findViewById(id)).setImageBitmap(photo);
        }

        editor.findViewById(R.id.ef1).performClick();
        int grey = drawn(img1);
        for (int id : views) {
            assertEquals(grey, drawn((ImageView) editor.findViewById(id)));
        }
        editor.findViewById(R.id.ef4).performClick();
        int inverted = drawn(img1);
        assertNotEquals(grey, inverted);
        assertNotEquals(0xff3080c0, inverted);

        editor.findViewById(R.id.ef_original).performClick();
        for (int id : views) {
            assertNull(((ImageView) editor.findViewById(id)).getColorFilter());
        }
        assertEquals(0xff3080c0, drawn(img1));
        editor.findViewById(R.id.effect).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }
}
