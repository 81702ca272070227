/*
 * Shows the JPEG at Glob._url. The share button offers that file to other apps through a chooser
 * wrapping an ACTION_SEND, with the file as EXTRA_STREAM. Glob._url must be set by a save before
 * this screen opens.
 */
package lanrotix.couplephotosuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/** Shows the picture saved last (Glob._url) and shares it. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(Glob._url));
        // The image is decoded once on create, so a later save isn't shown until the screen is
        // opened again.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
