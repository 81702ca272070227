/*
 * Reuses FrameAdapter's thumbnail rows, but hands each tapped row's position to BgClick.onbgclick
 * instead of a FrameClick.
 */
package lanrotix.couplephotosuit.Adapter;

import android.content.Context;

import java.util.ArrayList;

import lanrotix.couplephotosuit.Interface.BgClick;

/** FrameAdapter's rows, with taps handed to BgClick. */
public class BgAdapter extends FrameAdapter {
    public BgAdapter(Context context, ArrayList<String> paths, BgClick listener) {
        super(context, paths, listener::onbgclick);
    }
}
