/*
 * Robolectric tests for filling and flipping the two photo slots, the free-hand crop, saving to
 * external storage and sharing. Statics such as EditActivity.photo, the slot photos and Glob._url
 * outlive each test in the JVM. Tests that need an empty start therefore call Editor.clearPhotos
 * first. The save helper fills both slots through Editor.fillSlot before pressing save.
 */
package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lanrotix.couplephotosuit.FreeHandCrop.CropImgActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void pickedAndCroppedPhotosFillTheSlotsAndFlipSwapsThem() throws Exception {
        Editor.clearPhotos();
        EditActivity editor = Editor.start();
        ImageView img1 = editor.findViewById(R.id.img1), img2 = editor.findViewById(R.id.img2);
        editor.findViewById(R.id.btn_flip).performClick();
        // With both slots empty, flip only shows a toast.
        assertEquals("please select image first", ShadowToast.getTextOfLatestToast());

        Bitmap first = Editor.fillSlot(editor, R.id.imgglry1);
        // assertSame checks that img1 shows the very bitmap object that fillSlot returned.
        assertSame(first, Editor.shown(img1));
        Bitmap second = Editor.fillSlot(editor, R.id.imgglry2);
        assertSame(second, Editor.shown(img2));
        assertNotSame(first, second);

        // A cancelled pick leaves the slot as it was.
        editor.findViewById(R.id.imgglry1).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertSame(first, Editor.shown(img1));

        editor.findViewById(R.id.btn_flip).performClick();
        // Flip swaps the two bitmap objects between the views.
        assertSame(second, Editor.shown(img1));
        assertSame(first, Editor.shown(img2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropKeepsThePartInsideThePathAndAsksForAPathFirst() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffff0000);
        EditActivity.photo = photo;
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class).setup().get();
        // Idles so the crop view is laid out and toView has been set from its size.
        shadowOf(Looper.getMainLooper()).idle();

        crop.findViewById(R.id.btn_done).performClick();
        assertEquals("Draw around the part to keep first", ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        // The result code is still the default RESULT_CANCELED, since nothing set it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertSame(photo, EditActivity.photo);

        // A diamond around the middle of the view, where the fitted photo is.
        View view = crop.findViewById(R.id.crop_view);
        // r is in view pixels, so the 80 px wide diamond fits in the fitted photo only if the
        // view's smaller side is at least 80 px.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, r = 40;
        float[][] points = {{x - r, y}, {x, y - r}, {x + r, y}, {x, y + r}};
        for (int i = 0; i < points.length; i++) {
            // The first point presses and the rest move, building an open path that crop closes.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, points[i][0], points[i][1], 0));
        }
        crop.findViewById(R.id.btn_done).performClick();

        Bitmap cut = EditActivity.photo;
        // The photo is square, so CENTER scales it by the view's smaller side over 100; for
        // example, a 320 × 480 view gives 3.2, and the diamond then covers 80 / 3.2 = 25 photo
        // pixels.
        float scale = Math.min(view.getWidth(), view.getHeight()) / 100f;
        // A tolerance of 1 allows for crop truncating the bounds to whole pixels.
        assertEquals(Math.round(2 * r / scale), cut.getWidth(), 1);
        assertEquals(0xffff0000, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // The corner of the bounding box lies outside the diamond, so it is fully transparent.
        assertEquals(0, cut.getPixel(0, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }

    /** Saves with both photos in place; returns the intent the save started. */
    private static Intent save(EditActivity editor) throws Exception {
        Editor.fillSlot(editor, R.id.imgglry1);
        Editor.fillSlot(editor, R.id.imgglry2);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the pick and crop intents, so getNextStartedActivity sees only what save starts,
        // or null.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btn_save).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveNeedsBothPhotosThenWritesTheJpegAndStartsShare() throws Exception {
        Editor.clearPhotos();
        EditActivity editor = Editor.start();
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("please select image first", ShadowToast.getTextOfLatestToast());
        // No folder is made when save refuses for lack of photos.
        assertFalse(folder.exists());

        // A plain file at the folder's path blocks creating the folder there.
        assertTrue(folder.createNewFile());
        assertNull(save(editor));
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // Removes the blocking file so the next save can create the folder.
        folder.delete();
        Intent share = save(editor);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(Glob._url);
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(Glob._url);
        View frame = editor.findViewById(R.id.mainframlayout);
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // imgglry1 ends up hidden after saving.
        assertEquals(View.GONE, editor.findViewById(R.id.imgglry1).getVisibility());
    }

    @Test
    public void shareShowsTheSavedPictureAndSendsIt() throws Exception {
        Intent started = save(Editor.start());
        // The share screen is built from the very intent that save started.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        Bitmap shown = Editor.shown(share.findViewById(R.id.share_image));
        // Compared by pixels with a fresh decode of the saved file, since the two bitmap objects
        // differ.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(Glob._url)));

        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream extra must be a file Uri for Glob._url.
        assertEquals(Uri.fromFile(new File(Glob._url)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
