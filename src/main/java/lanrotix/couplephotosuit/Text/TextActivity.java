/*
 * Turns the typed text into a bitmap just large enough to hold it, using the field's own font,
 * size and colour. The bitmap is left in the static finalBitmapText before the screen finishes
 * with RESULT_OK. Blank or whitespace-only input only shows a toast.
 */
package lanrotix.couplephotosuit.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lanrotix.couplephotosuit.R;

/** Takes a line of text and renders it, as the field shows it, into finalBitmapText. */
public class TextActivity extends AppCompatActivity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText field = findViewById(R.id.edit_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = field.getText().toString();
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivity.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A copy of the field's paint, so typeface and size match without changing the
                // field itself.
                TextPaint paint = new TextPaint(field.getPaint());
                paint.setColor(field.getCurrentTextColor());
                Paint.FontMetrics metrics = paint.getFontMetrics();
                int width = (int) Math.ceil(paint.measureText(text));
                // ascent is negative, so this gives the full line height; for example, an ascent
                // of −38 and a descent of 10 give 48 px, and drawing at y = 38 puts the tallest
                // glyph's top at 0.
                int height = (int) Math.ceil(metrics.descent - metrics.ascent);
                finalBitmapText = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
