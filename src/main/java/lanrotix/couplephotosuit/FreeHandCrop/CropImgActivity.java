/*
 * Free-hand crop of the shared EditActivity.photo bitmap. PathView fits the photo into itself with
 * toView and records finger positions as a path in view coordinates. On done, PathView.crop closes
 * that path, maps it back into photo pixels with the inverse matrix and cuts the photo to it. A
 * result replaces EditActivity.photo and returns RESULT_OK; with no usable area the screen stays
 * open and shows a toast. EditActivity.photo must be set before this view is laid out.
 */
package lanrotix.couplephotosuit.FreeHandCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lanrotix.couplephotosuit.EditActivity;
import lanrotix.couplephotosuit.R;

/**
 * Shows EditActivity.photo; the finger draws a path around the part to keep, and done puts that
 * part, transparent outside the path, back into EditActivity.photo.
 */
public class CropImgActivity extends AppCompatActivity {
    private PathView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        pathView = findViewById(R.id.crop_view);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = pathView.crop();
                // Null covers no path, a path outside the photo, and an area under one pixel wide
                // or tall; in each case the photo stays as it was.
                if (cropped == null) {
                    Toast.makeText(CropImgActivity.this, "Draw around the part to keep first", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditActivity.photo = cropped;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the photo fitted to the view and the path the finger draws over it. */
    public static class PathView extends View {
        private final Path path = new Path();
        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Maps photo pixels to view pixels; crop uses its inverse, so it must match what onDraw
         * drew.
         */
        private final Matrix toView = new Matrix();

        public PathView(Context context, AttributeSet attrs) {
            super(context, attrs);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            line.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            Bitmap photo = EditActivity.photo;
            // CENTER scales uniformly to fit and then centres; for example, a 100 × 100 photo in a
            // 400 × 600 view scales by 4 and spans y = 100 to 500.
            toView.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), new RectF(0, 0, w, h),
                    Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(EditActivity.photo, toView, null);
            canvas.drawPath(path, line);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A new press starts a new outline; every other action, including the release,
                // extends it with a straight segment.
                path.reset();
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            return true;
        }

        /** The part of the photo inside the closed path, cut to its bounds; null with no such part. */
        Bitmap crop() {
            Bitmap photo = EditActivity.photo;
            Matrix toPhoto = new Matrix();
            toView.invert(toPhoto);
            Path inPhoto = new Path(path);
            // Closing joins the last point back to the first, so an open scribble still encloses
            // an area.
            inPhoto.close();
            inPhoto.transform(toPhoto);
            RectF bounds = new RectF();
            inPhoto.computeBounds(bounds, true);
            // intersect also clips bounds to the photo, so the result never reaches past the
            // photo's edges.
            if (!bounds.intersect(0, 0, photo.getWidth(), photo.getHeight()) || bounds.width() < 1 || bounds.height() < 1) {
                return null;
            }
            Bitmap result = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Shifts drawing so that photo point (bounds.left, bounds.top) lands at the result's
            // origin.
            canvas.translate(-bounds.left, -bounds.top);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The path is filled in the paint's default opaque black and acts as a mask; SRC_IN
            // then keeps photo pixels only where the mask is, leaving the rest transparent.
            canvas.drawPath(inPhoto, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(photo, 0, 0, paint);
            return result;
        }
    }
}
