/*
 * Runs the settings screen: it opens a policy page, the app's store listing and a share sheet, and
 * toggles vibration feedback. The vibration flag and the layout mode live in Hawk under
 * vibration_feedback and is_zoom_out. onResume reads both each time the screen comes to the front,
 * choosing one of two layout methods and the switch icon. onClick writes the vibration flag back
 * when it is toggled. Views are bound in onCreate through ButterKnife, so they exist before any
 * resume or click.
 */
package com.miralor.bassbooster.equalizerpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.miralor.bassbooster.equalizerpro.model.Const;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the single click listener for the five clickable rows and buttons, dispatching on view
 * ID.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.relay_policy)
    RelativeLayout relayPolicy;
    @BindView(R.id.relay_rate)
    RelativeLayout relayRate;
    @BindView(R.id.relay_share)
    RelativeLayout relayShare;
    @BindView(R.id.vibration_feedback)
    RelativeLayout relayVibration;
    @BindView(R.id.btn_back)
    ImageView imgBack;
    @BindView(R.id.switch_vibration)
    ImageView switchVibration;
    @BindView(R.id.native_ad_container_box)
    LinearLayout nativeAdContainerBox;
    @BindView(R.id.relay_setting_container)
    RelativeLayout relaySettingContainer;
    @BindView(R.id.relay_setting_toolbar)
    RelativeLayout relaySettingToolbar;
    @BindView(R.id.bg_main_setting)
    ImageView bgMainSetting;
    @BindView(R.id.img1_settings)
    ImageView img1nSetting;

    /**
     * In-memory copy of the vibration flag. It is loaded in onResume and flipped in onClick, which
     * also stores the new value so memory and storage stay equal.
     */
    boolean vibrationEnabled;
    /**
     * Layout mode read from Hawk on each resume; true selects the fullscreen layout.
     */
    private boolean zoomOut;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView, since the lookups search the layout just set. The
        // listeners below need the bound fields.
        ButterKnife.bind(this);
        relayPolicy.setOnClickListener(this);
        relayRate.setOnClickListener(this);
        relayShare.setOnClickListener(this);
        relayVibration.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a mode change made on another screen applies
        // when returning here. An absent key gives the default layout.
        zoomOut = Hawk.get("is_zoom_out", false);
        if (zoomOut){
            applyFullscreenLayout();
        }else {
            applyDefaultLayout();
        }
        // An absent key counts as enabled, so a first run shows the on icon.
        vibrationEnabled = Hawk.get("vibration_feedback", true);
        if (vibrationEnabled) {
            switchVibration.setImageResource(R.drawable.bt_on);
        } else {
            switchVibration.setImageResource(R.drawable.bt_off);
        }
    }

    /**
     * Gives the container and the background image the same margins, 15 dp on the sides and bottom
     * and 25 dp on top, so the background stays aligned under the content. The toolbar gets a 40
     * dp height and the bottom image 28 dp. Each params object is new, so calling this after the
     * fullscreen method replaces all earlier margins.
     */
    public void applyDefaultLayout(){
        // The outer params copy width and height from the inner one; both are MATCH_PARENT here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutParams.setMargins(Const.dipToPx(15,this),
                Const.dipToPx(25,this),
                Const.dipToPx(15,this),
                Const.dipToPx(15,this));
        relaySettingContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutParams1.setMargins(Const.dipToPx(15,this),
                Const.dipToPx(25,this),
                Const.dipToPx(15,this),
                Const.dipToPx(15,this));
        bgMainSetting.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutToolBarParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Const.dipToPx(40,this)));
        layoutToolBarParams.setMargins(Const.dipToPx(15,this), Const.dipToPx(15,this), Const.dipToPx(12,this), Const.dipToPx(15,this));
        relaySettingToolbar.setLayoutParams(layoutToolBarParams);
        RelativeLayout.LayoutParams layout1nParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Const.dipToPx(28,this)));
        // ALIGN_PARENT_BOTTOM takes no subject view. RelativeLayout treats any nonzero value as
        // on, so passing this ID pins the image to the parent's bottom.
        layout1nParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.img1_settings);
        layout1nParams.setMargins(Const.dipToPx(15,this), Const.dipToPx(5,this),
                Const.dipToPx(15,this), Const.dipToPx(12,this));
        img1nSetting.setLayoutParams(layout1nParams);
        // The background drawable is switched together with the margins, so each mode shows its
        // own artwork.
        bgMainSetting.setBackgroundResource(R.drawable.bg_main);

    }

    /**
     * Fullscreen variant: the container and background fill the parent with no margins. The
     * toolbar gets 10 dp sides and a 30 dp top, and the bottom image gets 5 dp sides.
     */
    public void applyFullscreenLayout(){

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relaySettingContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bgMainSetting.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutToolBarParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Const.dipToPx(40,this)));
        layoutToolBarParams.setMargins(Const.dipToPx(10,this), Const.dipToPx(30,this), Const.dipToPx(10,this), Const.dipToPx(10,this));
        relaySettingToolbar.setLayoutParams(layoutToolBarParams);
        RelativeLayout.LayoutParams layout1nParams = new RelativeLayout.LayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Const.dipToPx(28,this)));
        layout1nParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.img1_settings);
        layout1nParams.setMargins(Const.dipToPx(5,this), Const.dipToPx(10,this),
                Const.dipToPx(5,this), Const.dipToPx(10,this));
        img1nSetting.setLayoutParams(layout1nParams);
        bgMainSetting.setBackgroundResource(R.drawable.bg_fullscreen);
    }
    /**
     * Wrapping the base context lets Calligraphy apply its font handling to views inflated by this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay_policy:
                // If no app can open the link, ActivityNotFoundException is caught and a toast is
                // shown instead.
                Intent browse = new Intent( Intent.ACTION_VIEW );
                try {
                    browse.setData(Uri.parse("https://privacy.example/policy"));
                    startActivity(browse);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relay_rate:
                // The flag is stored before the store is opened, so it is set even when no app can
                // handle the link.
                Hawk.put("on_click_rate", true);
                // The package name makes the link point at this app's own listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.relay_share:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Shares a store link for this app as plain text, picked up by the system's send
                // handlers.
                i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                i.setType("text/plain");
                this.startActivity(i);
                break;
            case R.id.vibration_feedback:
                // Flips the flag and the icon together, then persists the new value so the next
                // onResume shows the same state.
                if (vibrationEnabled) {
                    vibrationEnabled = false;
                    switchVibration.setImageResource(R.drawable.bt_off);
                } else {
                    vibrationEnabled = true;
                    switchVibration.setImageResource(R.drawable.bt_on);
                }
                Hawk.put("vibration_feedback", vibrationEnabled);
                break;

            case R.id.btn_back:
                // finish is called right after the animation starts, without waiting for it to
                // end.
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                imgBack.startAnimation(shake);
                finish();
                break;
        }
    }

}
