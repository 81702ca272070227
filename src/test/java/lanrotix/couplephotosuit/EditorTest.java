package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static Bitmap asset(EditActivity editor, String path) throws IOException {
        return BitmapFactory.decodeStream(editor.getAssets().open(path));
    }

    @Test
    public void opensWithDefaultFrameWhiteBackgroundAndFilledLists() throws Exception {
        EditActivity editor = Editor.start();
        assertTrue(Editor.shown((ImageView) editor.findViewById(R.id.img_frame)).sameAs(asset(editor, "frame/frame_16.png")));
        assertEquals(0xffffffff, ((ColorDrawable) editor.findViewById(R.id.bgimageview).getBackground()).getColor());
        assertEquals(View.GONE, editor.findViewById(R.id.linearlayout).getVisibility());
        int[] lists = {R.id.framelistview, R.id.stickerlistview, R.id.bglistview};
        String[] folders = {"frame", "sticker", "bg"};
        for (int i = 0; i < 3; i++) {
            RecyclerView list = editor.findViewById(lists[i]);
            assertEquals(editor.getAssets().list(folders[i]).length, list.getAdapter().getItemCount());
        }
        assertNull(((ImageView) editor.findViewById(R.id.ef_original)).getColorFilter());
        assertNotNull(((ImageView) editor.findViewById(R.id.ef1)).getColorFilter());
    }

    @Test
    public void frameButtonTogglesTheListAndATappedFrameShows() throws Exception {
        EditActivity editor = Editor.start();
        editor.findViewById(R.id.frame).performClick();
        Editor.tapRow(editor, R.id.framelistview, 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.framelistview).getVisibility());
        assertTrue(Editor.shown((ImageView) editor.findViewById(R.id.img_frame)).sameAs(asset(editor, "frame/frame_03.png")));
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
        assertNull(Editor.shown(bg));
    }

    @Test
    public void backClearsBothPhotosAndClosesTheEditor() throws Exception {
        EditActivity editor = Editor.start();
        Editor.fillSlot(editor, R.id.imgglry1, "bg/bg_01.png");
        Editor.fillSlot(editor, R.id.imgglry2, "bg/bg_02.png");
        editor.findViewById(R.id.ic_back).performClick();
        assertTrue(editor.isFinishing());

        EditActivity next = Editor.start();
        next.findViewById(R.id.btn_flip).performClick();
        assertEquals("please select image first", ShadowToast.getTextOfLatestToast());
    }
}
