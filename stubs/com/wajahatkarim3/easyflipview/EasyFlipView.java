/*
 * Shows the first child while the front flag is set and the second otherwise; flipping inverts the
 * flag.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the EasyFlipView library, whose android.support form is not served: a FrameLayout
 * holding two faces, the first child the front, shown at start, and the second the back.
 * flipTheView() shows the other face, without the library's card animation.
 */
public class EasyFlipView extends FrameLayout {
    private boolean frontSide = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        frontSide = !frontSide;
        showSide();
    }

    public boolean isFrontSide() {
        return frontSide;
    }

    private void showSide() {
        getChildAt(0).setVisibility(frontSide ? View.VISIBLE : View.GONE);
        getChildAt(1).setVisibility(frontSide ? View.GONE : View.VISIBLE);
    }
}
