/*
 * Builds an ad card in code as a RelativeLayout. A media view sits on top, with an ad-choice badge
 * and an app icon laid over its corners, and a two-line description sits below it. Under that come
 * a small provider label, the app title to its right and a close button at the right edge. The
 * constructor creates every child once, in an order set by the ID-based layout rules, and records
 * the views meant to take ad clicks. render fills those children from a Campaign and reports the
 * result to the render listener. Media-view clicks and close clicks go to listeners set through
 * the interface setters, and destroy releases the media view.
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
import com.mintegral.msdk.out.OnImageLoadListener;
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
 * 类描述：mintegral 原生广告 ui
 */
public class MintegralUImageBTextNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    /**
     * Fixed view IDs that the RelativeLayout rules below use to anchor children to one another;
     * each child's getId() returns one of these.
     */
    private static final int ID_ICON_IMAGE_VIEW = 0x5e0501;
    private static final int ID_TITLE_TEXT_VIEW = 0x5e0502;
    private static final int ID_DESC_TEXT_VIEW = 0x5e0503;
    private static final int ID_CORE_IMAGE_VIEW = 0x5e0504;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 0x5e0505;
    private static final int ID_AD_CLOSE_BUTTON = 0x5e0506;
    private static final int ID_AD_PROVIDER_NAME = 0x5e0507;
    /**
     * Badge edge length in dp, used whenever getAdChoiceWidth or getAdChoiceHeight yields 0.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    /**
     * Campaign last passed to render; the icon loader is started on it.
     */
    Campaign mtgCampaign;
    MTGMediaView mtgMediaView;
    MTGAdChoice mtgAdChoice;
    TextView mTitleTextView;
    TextView mDescTextView;
    ImageView mIconImageView;
    ImageView mAdCloseButton;
    TextView mAdProviderNameTv;

    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;
    /**
     * Holds this layout, the description, the icon and the title, but not the close button, the
     * provider label or the media view.
     */
    private List<View> mClickableViewList;

    /**
     * Set only after a non-null campaign has been bound without an exception; while true, render
     * no longer touches the views or the listener.
     */
    private boolean renderSuccess = false;
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;

    /**
     * Margins are computed before initView because every add method reads them for its layout
     * params.
     */
    public MintegralUImageBTextNativeView(Context context) {
        super(context);
        smallMargin = dp2px(context, 2);
        mediumMargin = dp2px(context, 4);
        largeMargin = dp2px(context, 8);
        initView(context);
    }

    private void initView(Context context) {
        setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        //初始化可点击view列表
        mClickableViewList = new ArrayList<>();
        // The card itself is the first entry in the clickable list.
        mClickableViewList.add(this);
        // Order matters because each later view reads an earlier field's getId() for its rules.
        // The media view must exist first, the description before the provider label, and the
        // provider label before the title and close button; calling one earlier would hit a null
        // field.
        addCoreView(context);
        addAdChoiceView(context);
        addDescTextView(context);
        addIconView(context);
        addAdProviderTextView(context);
        addTitleTextView(context);
        addCloseButton(context);
    }


    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // Video plays once with sound off and no progress bar, but may go full screen.
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // Keeps at least 100 dp of height even before content arrives, since the height is
        // WRAP_CONTENT.
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }

            @Override
            public void onVideoAdClicked(Campaign campaign) {
                // This is the only media callback that reaches outside code; the others just log
                // or do nothing.
                LogUtil.d("#onVideoAdClicked : " + campaign);
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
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
            public void onStartRedirection(Campaign campaign, String s) {
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
            }
        });

        final LayoutParams coreParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        coreParams.addRule(ALIGN_PARENT_TOP);
        coreParams.bottomMargin = coreParams.topMargin = mediumMargin;
        addView(mtgMediaView, coreParams);
    }


    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int logoWidth = getAdChoiceWidth();
        int logoHeight = getAdChoiceHeight();
        // getAdChoiceWidth and getAdChoiceHeight return 0 here, so the badge is
        // DEFAULT_AD_CHOICE_SIZE dp square.
        if (logoWidth == 0) {
            logoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (logoHeight == 0) {
            logoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams logoParams = new LayoutParams(logoWidth, logoHeight);
        // Overlays the badge on the media view's bottom-left corner, inset by smallMargin.
        logoParams.addRule(ALIGN_BOTTOM, mtgMediaView.getId());
        logoParams.addRule(ALIGN_LEFT, mtgMediaView.getId());
        logoParams.bottomMargin = logoParams.leftMargin = smallMargin;
        addView(mtgAdChoice, logoParams);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(16);
        // Description wraps to at most two lines and sits below the media view, left-aligned with
        // it.
        mDescTextView.setMaxLines(2);
        final LayoutParams descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(BELOW, mtgMediaView.getId());
        descParams.addRule(ALIGN_LEFT, mtgMediaView.getId());
        descParams.topMargin = descParams.leftMargin = descParams.rightMargin = mediumMargin;
        addView(mDescTextView, descParams);
        mClickableViewList.add(mDescTextView);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(
                ID_AD_PROVIDER_NAME);
        // Horizontal padding is density-scaled, but the vertical 2 is in raw pixels.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        // Semi-transparent grey background behind white text, given as an ARGB string.
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        final LayoutParams adProviderNameParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the description, so a two-line description pushes this label, the title and
        // the close button down.
        adProviderNameParams.addRule(BELOW, mDescTextView.getId());
        adProviderNameParams.addRule(ALIGN_LEFT, mDescTextView.getId());
        adProviderNameParams.topMargin = mediumMargin;
        adProviderNameParams.rightMargin = mediumMargin;
        addView(mAdProviderNameTv, adProviderNameParams);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        // Single line capped at 8 ems wide, so a long app name is cut off rather than wrapping
        // under the label.
        mTitleTextView.setMaxEms(8);
        final LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shares the provider label's baseline and sits to its right, so the two read as one line
        // despite different text sizes.
        titleParams.addRule(ALIGN_BASELINE, mAdProviderNameTv.getId());
        titleParams.addRule(RIGHT_OF, mAdProviderNameTv.getId());
        titleParams.topMargin = mediumMargin;
        addView(mTitleTextView, titleParams);
        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final LayoutParams iconParams = new LayoutParams(dp2px(context, 36), dp2px(context, 36));
        // Placed over the media view's top-left corner rather than beside it, so it covers part of
        // the media.
        iconParams.addRule(ALIGN_LEFT, mtgMediaView.getId());
        iconParams.addRule(ALIGN_TOP, mtgMediaView.getId());
        iconParams.leftMargin = iconParams.topMargin = mediumMargin;
        addView(mIconImageView, iconParams);
        mClickableViewList.add(mIconImageView);
    }

    /**
     * 添加关闭按钮
     */
    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        //获取drawable资源
        Drawable closeIcon = getResource(context);
        // If the asset could not be loaded closeIcon is null, leaving a blank but still clickable
        // 24 dp button.
        mAdCloseButton.setImageDrawable(closeIcon);
        LayoutParams adCloseBtnParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        // Pinned to the right and bottom-aligned with the provider label, so it shares that row.
        adCloseBtnParams.addRule(ALIGN_PARENT_RIGHT);
        adCloseBtnParams.addRule(ALIGN_RIGHT, mtgMediaView.getId());
        adCloseBtnParams.addRule(ALIGN_BOTTOM, mAdProviderNameTv.getId());
        adCloseBtnParams.rightMargin = mediumMargin;
        addView(mAdCloseButton, adCloseBtnParams);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (mCloseListener != null) {
                    // The listener receives this card, not the button.
                    mCloseListener.onClose(MintegralUImageBTextNativeView.this);
                }
            }
        });
    }

    /**
     * Returns 0, which makes addAdChoiceView use its default size; a non-zero return would be used
     * directly as the badge height in pixels.
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }

    /**
     * Every size and margin in this class goes through DensityUtil here.
     */
    private int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * 获取assets下关闭按钮icon
     */
    private Drawable getResource(Context mContext) {
        // With no context there is no AssetManager, so the button gets no image.
        if (mContext == null) {
            return null;
        }
        Drawable drawable = null;
        AssetManager assetManager = mContext.getAssets();
        InputStream is;
        try {
            is = assetManager.open("adx_close.png");
            // decodeStream gives null for data it cannot decode, and then null is returned; an
            // exception while opening or reading the asset is printed and also ends in null.
            Bitmap bm = BitmapFactory.decodeStream(is);
            if (bm != null) {
                drawable = new BitmapDrawable(mContext.getResources(), bm);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return drawable;
    }

    @Override
    public void render(Campaign nativeAdBean) {
        Campaign mtgNativeAdBean = nativeAdBean;
        mtgCampaign = mtgNativeAdBean;
        // The prefix stays alone when nativeAdBean is null, since no exception then adds a
        // message.
        String errorMsg = "Unknown error: ";
        // After one success a call only replaces mtgCampaign; after a failure a later call tries
        // again.
        if (!renderSuccess) {
            try {
                if (mtgNativeAdBean != null) {
                    mtgAdChoice.setCampaign(mtgNativeAdBean);//设置adChoice图片
                    mtgMediaView.setNativeAd(mtgNativeAdBean);//设置mediaView素材
                    mTitleTextView.setText(mtgNativeAdBean.getAppName());//title
                    mDescTextView.setText(mtgNativeAdBean.getAppDesc());//desc
                    mAdProviderNameTv.setText("广告");
                    // The icon arrives asynchronously, so onRenderSuccess below fires before it is
                    // set; on a load error the icon stays empty.
                    mtgCampaign.loadIconUrlAsyncWithBlock(new OnImageLoadListener() {
                        @Override
                        public void loadSuccess(Drawable drawable, int i) {
                            mIconImageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void loadError(String s) {

                        }
                    });

                    // The listener is read now, so it must be set before render to hear the
                    // result.
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    renderSuccess = true;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // A Throwable from any binding step, including one from a view cleared by destroy,
                // appends its message and falls through to the failure report.
                errorMsg += e.getMessage();
            }
            if (mRenderListener != null) {
                // Reached for a null campaign or a caught Throwable, with code -1 in both cases.
                mRenderListener.onRenderFail(-1, errorMsg);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnRenderListener(OnRenderListener listener) {
        mRenderListener = listener;
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    @Override
    public void setOnMediaViewClickListener(OnMediaViewClickListener listener) {
        mMediaViewClickListener = listener;
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the field itself rather than a copy, so changes made by the caller alter this
        // view's list.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // The media view is released through its own destory method and the field is then nulled,
        // so a second call skips it.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
