/*
 * Runs the splash screen: it fades in a title, swings two wave views back and forth, and preloads
 * an ad slot. On Android M and above, each resume checks the record-audio permission. Once access
 * is granted, one delayed task opens MainActivity, possibly an ad screen above it, and finishes
 * the splash. permissionRequested and pendingCounter keep the request and the launch to one each
 * across repeated resumes. Layout margins and background follow the is_zoom_out flag in Hawk,
 * which is re-read on each resume.
 */
package com.miralor.bassbooster.equalizerpro;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;
import com.orhanobut.hawk.Hawk;
import com.miralor.bassbooster.equalizerpro.model.Const;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdsHelper;

public class StartActivity extends AppCompatActivity {
    @BindView(R.id.relay_title_splash)
    RelativeLayout relayTitle;
    @BindView(R.id.relay_wave1)
    RelativeLayout relayWave1;
    @BindView(R.id.relay_wave2)
    RelativeLayout relayWave2;
    @BindView(R.id.relay_start_container)
    RelativeLayout relayStartContainer;
    @BindView(R.id.bg_main_start)
    ImageView bgMainStart;

    /**
     * Request code passed with the permission request; this class does not override the result
     * callback.
     */
    private int permissionRequestCode = 100;
    private boolean zoomOut;
    /**
     * Set after the first request so the system dialog is not raised again on later resumes.
     */
    private boolean permissionRequested;
    /**
     * Kept so onDestroy can cancel the two endlessly repeating animations.
     */
    private ViewAnimator wave1Animator;
    private ViewAnimator wave2Animator;

    /**
     * Zero until the delayed launch is posted. It is incremented once, so later resumes skip
     * posting another.
     */
    int pendingCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Starts loading the named ad slot while the splash animations run.
        AdsHelper.preload(this, "native_start");

        // The title fades from invisible to opaque over 3000 ms, the same length as the launch
        // delay.
        ViewAnimator
                .animate(relayTitle)
                .alpha(0,1)
                .duration(3000)
                .start();
        // dp() makes the -40 to 0 offset density-independent. With REVERSE and INFINITE repeats,
        // the view sweeps right and back every 2000 ms until cancelled.
        wave1Animator = ViewAnimator
                .animate(relayWave1)
                .dp().translationX(-40, 0)
                .duration(2000)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
        // Uses the opposite range to the first wave, so the two move in mirror directions. For
        // example, halfway through a pass both sit at -20 dp, one heading right and the other
        // heading left.
        wave2Animator = ViewAnimator
                .animate(relayWave2)
                .dp().translationX(0, -40)
                .duration(2000)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.REVERSE)
                .start();
    }

    @Override
    protected void onDestroy() {
        // The animations repeat forever, so they are cancelled before the activity is destroyed.
        wave1Animator.cancel();
        wave2Animator.cancel();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            List<String> listPermission = new ArrayList<>();
            // Only RECORD_AUDIO is collected; the list form produces the array the request call
            // takes.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(Manifest.permission.RECORD_AUDIO);
            }
            if(!listPermission.isEmpty()) {
                // The permission dialog pauses this activity and is shown once. After a refusal
                // the toast asks for access in Settings; onResume repeats this check on return,
                // so the app moves on once access is granted.
                if (!permissionRequested) {
                    requestPermissions(listPermission.toArray(new String[listPermission.size()]), permissionRequestCode);
                }
                permissionRequested = true;
                Toast.makeText(this, getString(R.string.confirm_per_setting), Toast.LENGTH_SHORT).show();
            } else if (pendingCounter == 0) {
                // The first resume that passes the check posts the 3000 ms delayed launch on the
                // main thread; later resumes find it pending.
                pendingCounter++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The ad screen is started after MainActivity so it opens above it. finish
                        // then removes the splash from the back stack.
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        if (AdsHelper.shouldShow(StartActivity.this, "native_start_new")) {
                            Intent intent1 = new Intent(StartActivity.this, AdsFullActivity.class);
                            startActivity(intent1);
                        }
                        finish();
                    }
                }, 3000);
            }
        }
        // Runs on every resume, whatever the version or permission state.
        zoomOut = Hawk.get("is_zoom_out", false);
        if (zoomOut){
            applyFullscreenLayout();
        }else {
            applyDefaultLayout();
        }

    }

    /**
     * The container and background receive identical margins, 15 dp on the sides and bottom and 25
     * dp on top, with the normal background drawable.
     */
    public void applyDefaultLayout(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutParams.setMargins(Const.dipToPx(15,this),
                Const.dipToPx(25,this),
                Const.dipToPx(15,this),
                Const.dipToPx(15,this));
        relayStartContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutStartParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutStartParams.setMargins(Const.dipToPx(15,this),
                Const.dipToPx(25,this),
                Const.dipToPx(15,this),
                Const.dipToPx(15,this));
        bgMainStart.setLayoutParams(layoutStartParams);
        bgMainStart.setBackgroundResource(R.drawable.bg_main);

    }

    /**
     * Fullscreen variant: both views fill the parent with no margins and use the fullscreen
     * drawable.
     */
    public void applyFullscreenLayout(){

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relayStartContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutStartParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bgMainStart.setLayoutParams(layoutStartParams);
        bgMainStart.setBackgroundResource(R.drawable.bg_fullscreen);
    }


}
