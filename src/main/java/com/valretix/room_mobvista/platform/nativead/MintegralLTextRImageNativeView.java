/*
 * Builds a native-ad card entirely in code: a media view on the left with the ad-choice badge in
 * its bottom-left corner, a description of up to two lines to its right, a provider label and the
 * title in one row along the media view's bottom edge, and a close button at the right edge. The
 * constructor creates and positions the children. render then binds a Campaign to the media view,
 * badge and texts, and reports the outcome through the render listener. Video clicks and close
 * clicks go to listeners set beforehand, and destroy releases the media view.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.mintegral.msdk.widget.MTGAdChoice;
import com.valretix.common.utils.DensityUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 默认的信息流模板样式
 */
public class MintegralLTextRImageNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    /**
     * Size in dp used for the ad-choice badge whenever getAdChoiceWidth or getAdChoiceHeight
     * returns 0.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;
    /**
     * Fixed ids that the RelativeLayout rules below use to place children relative to one another,
     * so each must stay distinct within this layout.
     */
    private static final int ID_ICON_IMAGE_VIEW = 6161153;
    private static final int ID_TITLE_TEXT_VIEW = 6161154;
    private static final int ID_DESC_TEXT_VIEW = 6161155;
    private static final int ID_CORE_IMAGE_VIEW = 6161156;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6161157;
    private static final int ID_AD_CLOSE_BUTTON = 6161158;
    private static final int ID_AD_PROVIDER_NAME = 6161159;
    /**
     * Set only after a successful bind. Once it is true, render skips all binding and fires no
     * callbacks.
     */
    private boolean renderSuccess = false;
    /**
     * Pixel margins computed in the constructor from 2, 4 and 8 dp respectively.
     */
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;
    ImageView mIconImageView;
    TextView mTitleTextView;
    TextView mDescTextView;
    MTGAdChoice mtgAdChoice;
    MTGMediaView mtgMediaView;
    TextView mAdProviderNameTv;
    ImageView mAdCloseButton;
    Campaign mtgCampaign;
    /**
     * Returned by getClickableViewList. It holds this card first, then the description and the
     * title, in the order their add methods run.
     */
    private List<View> mClickableViewList;
    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;

    public MintegralLTextRImageNativeView(Context context) {
        super(context);
        // The margins must be computed before initView, because every add method reads them.
        smallMargin = dp2px(context, 2);
        mediumMargin = dp2px(context, 4);
        largeMargin = dp2px(context, 8);
        initView(context);
    }

    private void initView(Context context) {
        setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        // The list is created before the add methods run, because they append to it.
        mClickableViewList = new ArrayList<>();
        mClickableViewList.add(this);
        addCoreView(context);
        addAdChoiceView(context);
        addDescTextView(context);
        addTitleTextView(context);
        addAdProviderTextView(context);
        addCloseButton(context);
    }

    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int adLogoWidth = getAdChoiceWidth();
        int adLogoHeight = getAdChoiceHeight();
        // With both getters returning 0, as they do here, the badge ends up 10 dp by 10 dp.
        if (adLogoWidth == 0) {
            adLogoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (adLogoHeight == 0) {
            adLogoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams lp = new LayoutParams(adLogoWidth, adLogoHeight);
        // Pins the badge inside the media view's bottom-left corner, inset by smallMargin on both
        // sides.
        lp.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        lp.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        lp.leftMargin = lp.bottomMargin = smallMargin;
        addView(mtgAdChoice, lp);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        // The vertical padding is a raw 2 px, while the horizontal padding is converted from dp.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10f);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label starts at the same x as the description and sits on the media view's bottom
        // edge, inset by smallMargin.
        lp.addRule(ALIGN_LEFT, ID_DESC_TEXT_VIEW);
        lp.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        lp.bottomMargin = smallMargin;

        addView(mAdProviderNameTv, lp);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12f);
        // One fixed line, capped at 8 ems, keeps a long app name from pushing the row into the
        // close button.
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        mTitleTextView.setMaxEms(8);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title follows the label on the same text baseline, so the two read as one row.
        params.addRule(ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        params.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        params.leftMargin = mediumMargin;
        addView(mTitleTextView, params);
        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        params.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        params.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        params.topMargin = mediumMargin;
        addView(mIconImageView, params);
        mClickableViewList.add(mIconImageView);
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // The video plays once, muted, with no progress bar, and may go full screen.
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // Only onVideoAdClicked forwards anything. The other callbacks either log or do nothing.
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
            @Override
            public void onStartRedirection(Campaign campaign, String s) {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {

            }

            @Override
            public void onEnterFullscreen() {
                LogUtil.d("#onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                LogUtil.d("#onExitFullscreen");
            }

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d("#onVideoAdClicked : " + campaign);
                // The listener is read at click time, so it may be set after construction.
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });
        // A fixed 108 by 72 dp box (3:2). Its left edge sits 12 dp in from the card's 4 dp
        // padding.
        LayoutParams params = new LayoutParams(dp2px(context, 108), dp2px(context, 72));
        params.addRule(ALIGN_PARENT_LEFT);
        params.leftMargin = dp2px(context, 12);
        params.bottomMargin = params.topMargin = mediumMargin;
        addView(mtgMediaView, params);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(14f);
        mDescTextView.setMaxLines(2);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, ID_CORE_IMAGE_VIEW);
        params.addRule(ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        params.topMargin = smallMargin;
        params.leftMargin = mediumMargin;
        addView(mDescTextView, params);
        mClickableViewList.add(mDescTextView);
    }

    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // getResource can return null, which leaves a blank 24 dp button that still receives
        // clicks.
        mAdCloseButton.setImageDrawable(getResource(context));

        LayoutParams params = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);

        params.rightMargin = largeMargin;
        addView(mAdCloseButton, params);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (mCloseListener != null) {
                    // Passes this card, so the listener knows which view asked to close.
                    mCloseListener.onClose(MintegralLTextRImageNativeView.this);
                }
            }
        });
    }

    // 用于指定AdLogo的View的宽度，返回0时使用默认尺寸
    private int getAdChoiceWidth() {
        return 0;
    }

    // 用于指定AdLogo的View的高度，返回0时使用默认尺寸
    private int getAdChoiceHeight() {
        return 0;
    }

    private int dp2px(Context context, float dps) {
        return DensityUtil.dip2px(context, dps);
    }

    private Drawable getResource(Context context) {
        // Returns null when the context is null, when the asset cannot be opened, or when it
        // cannot be decoded. Exceptions are only printed.
        if (context == null) {
            return null;
        }
        Drawable closeDrawable = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open("adx_close.png");
            Bitmap b = BitmapFactory.decodeStream(is);
            if (b != null) {
                closeDrawable = new BitmapDrawable(context.getResources(), b);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return closeDrawable;
    }

    @Override
    public void render(Campaign nativeAdBean) {
        // The campaign is stored even when a previous success makes the rest of render a no-op.
        mtgCampaign = nativeAdBean;
        // For example, a first call with null reports a failure and leaves the flag false, so a
        // later call with a real campaign still binds.
        if (!renderSuccess) {
            String errorMsg = "Unknown error: ";
            try {
                if (mtgCampaign != null) {
                    mtgAdChoice.setCampaign(mtgCampaign);

                    mtgMediaView.setNativeAd(mtgCampaign);
                    mTitleTextView.setText(mtgCampaign.getAppName());
                    mDescTextView.setText(mtgCampaign.getAppDesc());
                    // A fixed label text, not taken from the campaign.
                    mAdProviderNameTv.setText("广告");
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    // The flag is set after the success callback. If that callback throws, the
                    // catch below also reports a failure and the flag stays false.
                    renderSuccess = true;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                errorMsg += e.getMessage();
            }
            // Reached when the campaign is null (message "Unknown error: ") or when binding throws
            // (the exception message is appended). Both cases use code -1.
            if (mRenderListener != null) {
                mRenderListener.onRenderFail(-1, errorMsg);
            }
        }
    }

    @Override
    public View getView() {
        // The card itself is the ad view that callers attach.
        return this;
    }

    @Override
    public void setOnRenderListener(OnRenderListener renderListener) {
        mRenderListener = renderListener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        mCloseListener = onCloseListener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mMediaViewClickListener = listener;
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the field itself, so changes made by the caller affect the stored list.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // Nulling the media view makes a second destroy call skip it.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
