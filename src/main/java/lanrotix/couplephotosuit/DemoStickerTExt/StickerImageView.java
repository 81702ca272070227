/*
 * A sticker whose main view is an ImageView; setImageBitmap puts the bitmap into that ImageView.
 */
package lanrotix.couplephotosuit.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A sticker showing a bitmap. */
public class StickerImageView extends DemoStickerView {
    private final ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        this(context, onTouchSticker, new ImageView(context));
    }

    /**
     * The public constructor creates the ImageView here, so the same instance goes to super and
     * into the field.
     */
    private StickerImageView(Context context, OnTouchSticker onTouchSticker, ImageView image) {
        super(context, onTouchSticker, image);
        this.image = image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
