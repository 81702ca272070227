/*
 * Shows image files from the app's assets as thumbnail rows in a RecyclerView. Each row is
 * inflated from row_thumb, and its root view must itself be an ImageView. Binding decodes the
 * asset at that position. A tap reports the row's current adapter position to the FrameClick
 * listener. BgAdapter and StickerAdapter reuse this adapter with listeners of their own types.
 */
package lanrotix.couplephotosuit.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lanrotix.couplephotosuit.Interface.FrameClick;
import lanrotix.couplephotosuit.R;

/** A row per asset path showing its thumbnail; a tap hands the row's position to the listener. */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
    private final Context context;
    private final ArrayList<String> paths;
    private final FrameClick listener;

    public FrameAdapter(Context context, ArrayList<String> paths, FrameClick listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.row_thumb, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the holder is made,
                // because one holder is reused for many positions as the list scrolls.
                listener.onimageclick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try (InputStream in = context.getAssets().open(paths.get(position))) {
            holder.thumb.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // An unreadable asset clears the image, so a recycled row doesn't keep showing the
            // thumbnail it had before.
            holder.thumb.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        Holder(View view) {
            super(view);
            thumb = (ImageView) view;
        }
    }
}
