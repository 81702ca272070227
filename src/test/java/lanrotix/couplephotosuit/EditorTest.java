/*
 * Robolectric tests for the editor's opening state, its frame, background and effect lists, and
 * its two back paths. Each test starts a fresh editor through Editor.start and checks what the
 * views show. Bitmaps are compared pixel by pixel with asset files through sameAs.
 */
package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static Bitmap asset(EditActivity editor, String path) throws IOException {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }

    @Test
    public void opensWithDefaultFrameWhiteBackgroundAndFilledLists() throws Exception {
        EditActivity editor = Editor.start();
        assertTrue(Editor.shown(editor.findViewById(R.id.img_frame)).sameAs(asset(editor, "frame/frame_16.png")));
        assertEquals(0xffffffff, ((ColorDrawable) editor.findViewById(R.id.bgimageview).getBackground()).getColor());
        assertEquals(View.GONE, editor.findViewById(R.id.linearlayout).getVisibility());
        int[] lists = {R.id.framelistview, R.id.stickerlistview, R.id.bglistview};
        String[] folders = {"frame", "sticker", "bg"};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = editor.findViewById(lists[i]);
            // Each list must have exactly one row per file in its asset folder.
            assertEquals(editor.getAssets().list(folders[i]).length, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void frameButtonTogglesTheListAndATappedFrameShows() throws Exception {
        EditActivity editor = Editor.start();
        editor.findViewById(R.id.frame).performClick();
        // tapRow idles first, so the list shown by the click is laid out before row 3 is tapped.
        Editor.tapRow(editor, R.id.framelistview, 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framelistview).getVisibility());
        // Row 3 must map to frame_03.png.
        assertTrue(Editor.shown(editor.findViewById(R.id.img_frame)).sameAs(asset(editor, "frame/frame_03.png")));
        editor.findViewById(R.id.frame).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.framelistview).getVisibility());
    }

    @Test
    public void backgroundShowsAndEntryZeroClearsIt() throws Exception {
        EditActivity editor = Editor.start();
        ImageView bg = editor.findViewById(R.id.bgimageview);
        editor.findViewById(R.id.bgbtn).performClick();
        Editor.tapRow(editor, R.id.bglistview, 2);
        assertTrue(Editor.shown(bg).sameAs(asset(editor, "bg/bg_02.png")));
        Editor.tapRow(editor, R.id.bglistview, 0);
        // Row 0 must leave the background with no bitmap at all.
        assertNull(Editor.shown(bg));
    }

    @Test
    public void backAndSystemBackClearBothPhotosAndCloseTheEditor() throws Exception {
        // Runs once for the back button and once for system back, each time with both slots
        // filled.
        for (boolean system : new boolean[] {false, true}) {
            EditActivity editor = Editor.start();
            Editor.fillSlot(editor, R.id.imgglry1);
            Editor.fillSlot(editor, R.id.imgglry2);
            if (system) {
                editor.onBackPressed();
            } else {
                editor.findViewById(R.id.ic_back).performClick();
            }
            assertTrue(editor.isFinishing());
            // A new editor has no photos to flip.
            EditActivity next = Editor.start();
            next.findViewById(R.id.btn_flip).performClick();
            // img1 stays empty only if closing cleared the static photos, which a new editor would
            // otherwise pick up.
            assertNull(Editor.shown(next.findViewById(R.id.img1)));
        }
    }

    /** The colour the view draws its bitmap's middle pixel in. */
    private static int drawn(ImageView view) {
        // Needs a laid-out view, since a zero width or height would make createBitmap throw.
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * NATIVE graphics mode renders real pixels, so colour filters show up in what drawn reads
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void effectStripTogglesAndEffectsFilterAllFourViews() throws Exception {
        EditActivity editor = Editor.start();
        View strip = editor.findViewById(R.id.horizontalscroll);
        editor.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Idles so the strip's buttons are laid out and have a size before they are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // Each effect button previews its own effect on the same picture: no two alike.
        ViewGroup buttons = editor.findViewById(R.id.ll);
        Set<Integer> previews = new HashSet<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            previews.add(drawn((ImageView) buttons.getChildAt(i)));
        }
        // Asking for 17 distinct middle-pixel colours ties this check to the strip's number of
        // buttons.
        assertEquals(17, previews.size());

        ImageView img1 = editor.findViewById(R.id.img1);
        Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The colour is solid, so the middle pixel stands for the whole picture.
        photo.eraseColor(0xff3080c0);
        int[] views = {R.id.bgimageview, R.id.img_frame, R.id.img1, R.id.img2};
        for (int id : views) {
            ((ImageView) editor.findViewById(id)).setImageBitmap(photo);
        }

        editor.findViewById(R.id.ef1).performClick();
        int grey = drawn(img1);
        for (int id : views) {
            // ef1 must filter all four views alike, not only the one drawn first.
            assertEquals(grey, drawn(editor.findViewById(id)));
        }
        // Rules out a filter that leaves the colour unchanged.
        assertNotEquals(0xff3080c0, grey);

        editor.findViewById(R.id.ef_original).performClick();
        for (int id : views) {
            // The original option removes the filter itself rather than setting a neutral one.
            assertNull(((ImageView) editor.findViewById(id)).getColorFilter());
        }
        editor.findViewById(R.id.effect).performClick();
        // A second tap on effect hides the strip again.
        assertEquals(View.GONE, strip.getVisibility());
    }
}
