/*
 * Reuses FrameAdapter's thumbnail rows, but hands each tapped row's position to
 * StickerClick.onstickerclick instead of a FrameClick.
 */
package lanrotix.couplephotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

import lanrotix.couplephotosuit.Interface.StickerClick;

/** FrameAdapter's rows, with taps handed to StickerClick. */
public class StickerAdapter extends FrameAdapter {
    public StickerAdapter(Context context, ArrayList<String> paths, StickerClick listener) {
        super(context, paths, listener::onstickerclick);
    }
}
