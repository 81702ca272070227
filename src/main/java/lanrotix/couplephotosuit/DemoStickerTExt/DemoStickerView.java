/*
 * Gives a subclass's main view the handles to be moved, resized, turned and deleted on screen. The
 * constructor insets the main view and a dashed border by half a control, then adds the two corner
 * controls on top. Touching the body calls onTouchSticker and shows the controls, and later moves
 * drag the whole view by screen deltas. Touches on the resize control go to resizeAndTurn, which
 * sizes and rotates the sticker around its centre. Delete removes the sticker from whatever
 * ViewGroup holds it.
 */
package lanrotix.couplephotosuit.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of a sticker: wraps its subclass's main view with a border, a delete control (top left)
 * and a control that resizes and turns the sticker (bottom right). Dragging the body moves it.
 */
public class DemoStickerView extends FrameLayout {

    /**
     * Called on every press of the body, before this sticker shows its own controls, so anything
     * the listener hides is shown again for this one.
     */
    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /** Side of a control, in dp; the main view is inset by half of it so the controls sit on its corners. */
    private static final int CONTROL_DP = 28;

    private final OnTouchSticker onTouchSticker;
    private final View border;
    private final TextView delete, resize;
    private float lastX, lastY, startDistance, startAngle, startRotation;
    private int startSize;

    protected DemoStickerView(Context context, OnTouchSticker onTouchSticker, View mainView) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        int control = dp(CONTROL_DP);
        setLayoutParams(new LayoutParams(dp(150), dp(150), Gravity.CENTER));

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(mainView, inner);
        border = new View(context);
        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(2), Color.GRAY, dp(6), dp(4));
        border.setBackground(line);
        // This is a copy of inner, so the border keeps the same margins and outlines the main view
        // exactly.
        addView(border, new LayoutParams(inner));

        // The controls are added after the main view and the border, so in this FrameLayout they
        // draw on top and get touches first.
        delete = control("X", 0xFFD32F2F, Gravity.TOP | Gravity.START);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resize = control("\u2194", 0xFF1976D2, Gravity.BOTTOM | Gravity.END);
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return resizeAndTurn(event);
            }
        });
    }

    private TextView control(String word, int colour, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        addView(view, new LayoutParams(dp(CONTROL_DP), dp(CONTROL_DP), gravity));
        return view;
    }

    /**
     * Converts dp to pixels with rounding; for example, 28 dp at density 2.625 is 73.5, which
     * becomes 74 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        delete.setVisibility(visibility);
        resize.setVisibility(visibility);
    }

    /** The body: a touch tells the listener first, then shows this sticker's controls; a drag moves it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchSticker.onTouchedSticker();
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen positions, which don't shift as the view moves; local
                // ones would move with it and shrink each delta. For example, with lastX at 300
                // and a raw x of 310, the view moves right by 10.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        // These are stored after every event, including the press, so the first move is measured
        // from where the finger went down.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /** Sizes the sticker by the finger's distance from its centre and turns it by the finger's angle. */
    private boolean resizeAndTurn(MotionEvent event) {
        View parent = (View) getParent();
        int[] at = new int[2];
        parent.getLocationOnScreen(at);
        // The sticker's centre on screen is the parent's screen origin, plus this view's x (which
        // includes translation), plus half its width.
        float dx = event.getRawX() - (at[0] + getX() + getWidth() / 2f);
        float dy = event.getRawY() - (at[1] + getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startDistance = Math.max(distance, 1);
            startAngle = angle;
            startRotation = getRotation();
            startSize = getWidth();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The side scales with the finger's distance from the centre and never drops below 60
            // dp; startDistance was kept at least 1 so this never divides by zero. For example, a
            // 300 px side with the finger 150 px away at the press becomes 300 × 225 / 150 = 450
            // px when the finger reaches 225 px.
            int size = Math.max(dp(60), Math.round(startSize * distance / startDistance));
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = size;
            params.height = size;
            setLayoutParams(params);
            // atan2 gives −180 to 180 degrees, so a finger passing directly left of the centre
            // jumps the value by 360, which draws the same turn.
            setRotation(startRotation + angle - startAngle);
        }
        return true;
    }
}
