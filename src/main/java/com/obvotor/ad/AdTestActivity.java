/*
 * Builds a plain vertical layout of three buttons that trigger interstitial, reward video and
 * banner ads through the util classes, each at position 0. onCreate lays out the view first and
 * then creates the three utilities, which the public load methods forward to. The ByPosition
 * variants route to string overloads that only log. The banner utility receives mUnityPlayer as
 * the container it places banners into.
 */
package com.obvotor.ad;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvotor.ad.util.BannerAdUtil;
import com.obvotor.ad.util.InterstitialAdUtil;
import com.obvotor.ad.util.RewardVideoUtil;
import com.unity3d.player.UnityPlayer;

public class AdTestActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private InterstitialAdUtil mInterstitialAdUtil;
    private RewardVideoUtil mRewardVideoUtil;
    private BannerAdUtil mBannerAdUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The click handlers and public load methods all dereference the utilities created here,
        // so none of them may be called before onCreate has run.
        initAds();
    }

    private void initView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(linearLayout);

        Button interstitialButton = new Button(this);
        interstitialButton.setText("插屏");
        interstitialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is stored by the utility as the string "0" and echoed back to Unity
                // in its success or failure messages.
                loadInterstitialAd(0);
            }
        });

        Button videoButton = new Button(this);
        videoButton.setText("视屏");
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardVideoAd(0);
            }
        });

        Button bannerButton = new Button(this);
        bannerButton.setText("banner");
        bannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBannerAd(0);
            }
        });
        linearLayout.addView(interstitialButton);
        linearLayout.addView(videoButton);
        linearLayout.addView(bannerButton);
        mUnityPlayer = new UnityPlayer(this);
        linearLayout.addView(mUnityPlayer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void initAds() {
        mInterstitialAdUtil = new InterstitialAdUtil(this);
        mRewardVideoUtil = new RewardVideoUtil(this);
        mBannerAdUtil = new BannerAdUtil(this, mUnityPlayer);
    }

    public void loadInterstitialAd(int position) {
        mInterstitialAdUtil.loadAd(position);
    }

    public void loadInterstitialAdByPosition(String position) {
        mInterstitialAdUtil.loadAd(position);
    }

    public void loadRewardVideoAd(int position) {
        mRewardVideoUtil.loadAd(position);
    }

    public void loadRewardVideoAdByPosition(String position) {
        mRewardVideoUtil.loadAd(position);
    }

    public void loadBannerAd(int position) {
        mBannerAdUtil.loadAd(position);
    }

    /**
     * type chooses the gravity in BannerAdUtil: 0 pins the banner to the top and 1 pins it to the
     * bottom.
     */
    public void loadBannerAdByPosition(String position, int type) {
        mBannerAdUtil.loadAd(position, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
