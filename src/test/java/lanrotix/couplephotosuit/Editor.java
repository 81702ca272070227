/*
 * Test helpers for the editor. start resolves the package's launcher activity and runs it through
 * Robolectric's setup, so tests fail if that activity isn't EditActivity. fillSlot drives the
 * gallery button's pick-then-crop sequence by feeding results back through ShadowActivity, without
 * ever running the crop screen. clearPhotos resets private static fields through reflection.
 */
package lanrotix.couplephotosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import lanrotix.couplephotosuit.FreeHandCrop.CropImgActivity;

/** Starts the editor as the launcher does, and does the steps the tests share. */
class Editor {

    static EditActivity start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lanrotix.couplephotosuit");
        Class<?> start = Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible.
        return (EditActivity) Robolectric.buildActivity(start.asSubclass(Activity.class), launch).setup().get();
    }

    /** As in a new process: no photo in either slot (they are statics, which a test's JVM keeps). */
    static void clearPhotos() throws ReflectiveOperationException {
        for (String slot : new String[] {"photo1", "photo2"}) {
            Field field = EditActivity.class.getDeclaredField(slot);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static Bitmap shown(ImageView view) {
        // Returns null when nothing is shown; a drawable that isn't a BitmapDrawable throws
        // ClassCastException.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Lets the list lay out, then taps its row. */
    static void tapRow(Activity activity, int list, int row) {
        // Runs pending layout so the row exists; a row that hasn't been laid out would give a null
        // holder.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Picks an image through the gallery button and accepts the crop; returns the photo shown. */
    static Bitmap fillSlot(EditActivity editor, int button) {
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // Robolectric's MediaStore decodes any image Uri into a bitmap of its own.
        Uri uri = Uri.parse("content://media/external/images/media/" + button);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImgActivity.class.getName(), crop.intent.getComponent().getClassName());
        // imgglry1 must lead to crop request 6, and any other button to 7.
        assertEquals(button == R.id.imgglry1 ? 6 : 7, crop.requestCode);
        // The crop result carries no data; what is returned is EditActivity.photo as the editor
        // left it after this result.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        return EditActivity.photo;
    }
}
