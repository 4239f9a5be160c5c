/*
 * Collects alpha and translationX animators for one view and, on start(), applies the shared
 * duration and repeat settings to each and starts them.
 */
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ViewAnimator library, which is not served: only the chain that the splash
 * screen calls, played on the platform's property animators.
 */
public class ViewAnimator {
    private final View view;
    private final List<ObjectAnimator> animators = new ArrayList<>();
    private boolean dp;
    private long duration = 300;
    private int repeatCount;
    private int repeatMode = ObjectAnimator.RESTART;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** The values of the properties that follow are in dp rather than pixels. */
    public ViewAnimator dp() {
        dp = true;
        return this;
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    public ViewAnimator translationX(float... values) {
        if (dp) {
            float density = view.getResources().getDisplayMetrics().density;
            for (int i = 0; i < values.length; i++) values[i] *= density;
        }
        return property("translationX", values);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public ViewAnimator start() {
        for (ObjectAnimator animator : animators) {
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(repeatMode);
            animator.start();
        }
        return this;
    }

    public void cancel() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }

    private ViewAnimator property(String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }
}
