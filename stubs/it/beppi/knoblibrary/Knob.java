package it.beppi.knoblibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Knob library, which is not served: a rotary control with a number of states,
 * drawn as a plain dial with a pointer. A touch turns it to the state under the finger, read
 * clockwise from the top.
 */
public class Knob extends View {
    public interface OnStateChanged {
        void onState(int state);
    }

    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfStates = 6;
    private int state;
    private OnStateChanged listener;

    public Knob(Context context, AttributeSet attrs) {
        // Only the base View sees attrs here, whereas the library's constructor also reads its own
        // XML attributes such as the number of states, so every knob in this stub starts with six
        // states and fixed colours.
        super(context, attrs);
        dialPaint.setColor(Color.DKGRAY);
        pointerPaint.setColor(Color.CYAN);
        pointerPaint.setStrokeWidth(6f);
    }

    public void setNumberOfStates(int numberOfStates) {
        this.numberOfStates = numberOfStates;
        setState(Math.min(state, numberOfStates - 1));
    }

    public int getState() {
        return state;
    }

    /** Moves the knob to the given state and tells the listener when the state changes. */
    public void setState(int state) {
        if (state == this.state) return;
        this.state = state;
        invalidate();
        if (listener != null) listener.onState(state);
    }

    public void setOnStateChanged(OnStateChanged listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY());
        if (angle < 0) angle += 2 * Math.PI;
        setState(Math.min(numberOfStates - 1, (int) (angle / (2 * Math.PI) * numberOfStates)));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, dialPaint);
        double angle = 2 * Math.PI * state / numberOfStates;
        canvas.drawLine(cx, cy, (float) (cx + radius * Math.sin(angle)),
                (float) (cy - radius * Math.cos(angle)), pointerPaint);
    }
}
