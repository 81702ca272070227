/*
 * Drives the photo editor under Robolectric with made-up touch events to check stickers and
 * photos: adding stickers from the list, selecting one so only its controls show, dragging,
 * resizing and turning through the resize control, and deleting; one and two finger gestures on a
 * photo; and the text screen whose rendered bitmap comes back as a new sticker. Each test starts a
 * fresh editor with Editor.start and picks list rows with Editor.tapRow, and touch builds every
 * event from raw coordinates.
 */
package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lanrotix.couplephotosuit.DemoStickerTExt.StickerImageView;
import lanrotix.couplephotosuit.Text.TextActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    // A sticker's children: 0 its image, 1 the border, 2 the delete and 3 the resize control.

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per pointer, so n pointers need 2n values; an
        // odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state, device, edge flags, source and flags are all zero and both
        // precisions 1, so only the action and the pointer positions carry meaning.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void stickersAreAddedMovedTurnedAndDeletedAndATouchShowsOnlyItsControls() throws Exception {
        EditActivity editor = Editor.start();
        ViewGroup stickers = editor.findViewById(R.id.framelayout);
        editor.findViewById(R.id.sticker).performClick();
        // Each tapped row adds one sticker to the frame layout, in tap order, so child 0 is the
        // first and child 1 the second.
        Editor.tapRow(editor, R.id.stickerlistview, 0);
        Editor.tapRow(editor, R.id.stickerlistview, 1);
        assertEquals(2, stickers.getChildCount());
        StickerImageView first = (StickerImageView) stickers.getChildAt(0);
        StickerImageView second = (StickerImageView) stickers.getChildAt(1);
        // Runs the tasks queued on the main looper before positions and sizes are read below.
        shadowOf(Looper.getMainLooper()).idle();

        float x = second.getX();
        // A down on the second sticker selects it, so only its delete control shows and the first
        // one's is hidden.
        second.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(View.GONE, first.getChildAt(2).getVisibility());
        assertEquals(View.VISIBLE, second.getChildAt(2).getVisibility());
        first.performClick();
        assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
        // The finger goes from (50,50) to (80,60), so the sticker is expected 30 pixels further
        // right; the 10 pixel drop is not checked.
        second.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 60));
        assertEquals(x + 30, second.getX(), 0.01);

        int[] at = new int[2];
        stickers.getLocationOnScreen(at);
        // The sticker's centre on screen: the parent's screen position plus the sticker's offset
        // plus half its size.
        float cx = at[0] + second.getX() + second.getWidth() / 2f, cy = at[1] + second.getY() + second.getHeight() / 2f;
        int width = second.getWidth();
        View resize = second.getChildAt(3);
        // The finger starts 100 pixels right of the centre and moves to 200 pixels below it: the
        // distance doubles from 100 to 200, so the width doubles, and the direction turns from 0
        // to 90 degrees, clockwise since screen y grows downward.
        resize.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 100, cy));
        resize.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 200));
        assertEquals(2 * width, second.getLayoutParams().width);
        assertEquals(90, second.getRotation(), 0.01);

        second.getChildAt(2).performClick();
        assertEquals(1, stickers.getChildCount());
        // After the deletion the remaining sticker still answers a touch by showing its controls.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(View.VISIBLE, first.getChildAt(2).getVisibility());
    }

    @Test
    public void oneFingerDragsAPhotoAndTwoFingersScaleAndTurnIt() throws Exception {
        View img1 = Editor.start().findViewById(R.id.img1);
        // Dragging from (10,10) to (40,30) should move the photo by the finger's offset, 30 across
        // and 20 down.
        img1.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        img1.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
        assertEquals(30, img1.getTranslationX(), 0.01);
        assertEquals(20, img1.getTranslationY(), 0.01);

        // A second pointer, index 1 packed into the action, lands at (100,0) while the first is at
        // (0,0).
        img1.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // With the first finger fixed at (0,0), the second moving from (100,0) to (0,200) doubles
        // their distance, giving scale 2, and turns their line from 0 to 90 degrees.
        img1.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        assertEquals(2, img1.getScaleX(), 0.01);
        assertEquals(90, img1.getRotation(), 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedTextIsRenderedAndAddedAsASticker() throws Exception {
        EditActivity editor = Editor.start();
        editor.findViewById(R.id.textbtn).performClick();
        // The text button should start TextActivity for a result with request code 5, which the
        // editor later matches.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();

        // With the field empty, done only shows a toast: the activity keeps running and its result
        // stays RESULT_CANCELED.
        text.findViewById(R.id.btn_done).performClick();
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());

        EditText field = text.findViewById(R.id.edit_text);
        field.setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        // The rendered text bitmap is as wide as the field's paint measures the text, rounded up,
        // and it is handed over through the static finalBitmapText rather than the result intent.
        assertEquals(Math.ceil(field.getPaint().measureText("Hello")), TextActivity.finalBitmapText.getWidth(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());

        // The result carries no data, so the editor must take the bitmap from
        // TextActivity.finalBitmapText.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        ViewGroup items = editor.findViewById(R.id.framelayout);
        StickerImageView sticker = (StickerImageView) items.getChildAt(0);
        assertSame(TextActivity.finalBitmapText, Editor.shown((ImageView) sticker.getChildAt(0)));
        editor.findViewById(R.id.sticker).performClick();
        Editor.tapRow(editor, R.id.stickerlistview, 0);
        // Touching a newly added sticker selects it, and clicking the text sticker afterwards must
        // select it again and show its delete control.
        items.getChildAt(1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        sticker.performClick();
        assertEquals(View.VISIBLE, sticker.getChildAt(2).getVisibility());
    }
}
