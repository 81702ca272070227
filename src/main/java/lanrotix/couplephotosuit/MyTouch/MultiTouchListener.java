/*
 * Moves, scales and rotates whatever view this listener is attached to, and only the first two
 * pointers count. Two-finger moves set scale and rotation relative to a baseline taken when the
 * second finger lands. One-finger moves add the finger's movement to the view's translation. lastX
 * and lastY carry the drag point from one event to the next.
 */
package lanrotix.couplephotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/** One finger drags the view; two fingers pinch to scale it and twist to rotate it. */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Finger positions in the parent's coordinates, which the view's own moves don't change.
        float[] p = new float[4];
        // With one finger the second pair stays 0, so span and angle are meaningless then and go
        // unused.
        for (int i = 0; i < Math.min(2, event.getPointerCount()); i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        float span = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // The baseline is taken only when the second finger lands, and the span is
                    // kept at least 1 so the scale never divides by zero.
                    startSpan = Math.max(span, 1);
                    startAngle = angle;
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // For example, a start scale of 1.0 with fingers 200 px apart gives a scale of
                    // 1.5 once they are 300 px apart.
                    float scale = startScale * span / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = p[2 * stays];
                lastY = p[2 * stays + 1];
                // Returns early so the lines below don't store the lifted finger's position as the
                // drag point.
                return true;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
