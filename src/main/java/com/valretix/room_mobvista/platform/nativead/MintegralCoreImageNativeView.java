/*
 * A RelativeLayout template that shows a campaign in a full-width MTGMediaView, with a small "广告"
 * label overlaid at its lower left and an MTGAdChoice mark beside that label. The constructor
 * computes margins and builds the children. render binds the campaign once and reports success or
 * failure through the OnRenderListener. Clicks inside the media view come back through
 * MTGMediaView's onVideoAdClicked to the OnMediaViewClickListener. The clickable list starts with
 * the layout itself and grows only when an add helper that appends to it runs. destroy releases
 * the media view and drops the ad choice reference.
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
 * 大图 + 广告标识 模板视图
 */
public class MintegralCoreImageNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    private static final int ID_ICON_IMAGE_VIEW = 6162177;
    private static final int ID_TITLE_TEXT_VIEW = 6162178;
    private static final int ID_DESC_TEXT_VIEW = 6162179;
    private static final int ID_CORE_IMAGE_VIEW = 6162180;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6162181;
    private static final int ID_AD_CLOSE_BUTTON = 6162182;
    private static final int ID_AD_PROVIDER_NAME = 6162183;
    /**
     * Margins are fixed at construction from 2, 4 and 8 dp, converted through DensityUtil.dip2px.
     */
    private int smallMargin, mediumMargin, largeMargin;
    MTGAdChoice mtgAdChoice;
    TextView mAdProviderNameTv;
    MTGMediaView mtgMediaView;
    TextView mDescTextView;
    TextView mTitleTextView;
    ImageView mIconImageView;
    /**
     * MTGMediaView的onVideoAdClicked实现点击回调
     */
    private OnMediaViewClickListener mMediaViewClickListener;
    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;

    private List<View> mClickableViewList;
    /**
     * 广告是否渲染成功
     */
    private boolean renderSuccess = false;
    Campaign mtgCampaign;
    ImageView mAdCloseButton;

    public MintegralCoreImageNativeView(Context context) {
        super(context);

        // The margins must be computed before initView, because every child's layout params read
        // them.
        smallMargin = dp2px(context, 2);
        mediumMargin = dp2px(context, 4);
        largeMargin = dp2px(context, 8);

        // Children are added in this order so that the label and the ad choice mark, added after
        // the media view, draw on top of it.
        initView(context);
    }

    private void initView(Context context) {
        this.setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        mClickableViewList = new ArrayList<>();
        // The whole layout is registered as clickable, not just its children.
        mClickableViewList.add(this);

        addCoreView(context);
        addAdProviderTextView(context);

        // 广告的标识按钮
        addAdChoiceView(context);

    }

    private void addCoreView(Context context) {
        /*MediaView设置*/
        mtgMediaView = new MTGMediaView(context);
        /**
         * 是否支持视频循环播放
         */
        mtgMediaView.setAllowLoopPlay(false);
        /**
         * 设置是否支持视频一键全屏播放
         */
        mtgMediaView.setIsAllowFullScreen(true);
        /**
         * 设置视频的声音开关
         */
        mtgMediaView.setVideoSoundOnOff(false);
        /**
         * 设置视频预加载提示的开关
         */
        mtgMediaView.setProgressVisibility(false);
        // This id is the anchor that the label, icon, description and close button reference in
        // their RelativeLayout rules.
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // Keeps at least 100 dp of height even when WRAP_CONTENT would measure less.
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        /*MediaView播放动作监听*/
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
            public void onVideoAdClicked(Campaign campaign) {
                LogUtil.d("#onVideoAdClicked : " + campaign);
                if (null != mMediaViewClickListener) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }

            @Override
            public void onEnterFullscreen() {
                LogUtil.d("#onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                LogUtil.d("#onExitFullscreen");
            }
        });

        // Full width and pinned to the top of the padded layout, with mediumMargin above and
        // below.
        LayoutParams rlplayView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlplayView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlplayView.bottomMargin = rlplayView.topMargin = mediumMargin;
        addView(mtgMediaView, rlplayView);

    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        // The vertical padding of 2 is in raw pixels, while the horizontal padding uses the
        // dp-derived smallMargin.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams adProviderNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 位于核心View的左下角，间距为smallMargin
        adProviderNameParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        adProviderNameParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        // Only a left margin is set, so the label sits flush with the media view's bottom edge.
        adProviderNameParams.leftMargin = smallMargin;
        addView(mAdProviderNameTv, adProviderNameParams);
    }

    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);

        // Both getters return 0, so each side falls back to DEFAULT_AD_CHOICE_SIZE, giving a 10 dp
        // by 10 dp mark.
        int adChoiceWidth = getAdChoiceWidth(), adChoiceHeight = getAdChoiceHeight();
        if(adChoiceWidth == 0) {
            adChoiceWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if(adChoiceHeight == 0) {
            adChoiceHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams defaultParam = new LayoutParams(adChoiceWidth, adChoiceHeight);
        // Sits immediately right of the label and shares its bottom edge, so the mark follows the
        // label wherever it is placed.
        defaultParam.addRule(RelativeLayout.RIGHT_OF, ID_AD_PROVIDER_NAME);
        defaultParam.addRule(RelativeLayout.ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);
        defaultParam.bottomMargin = defaultParam.leftMargin = smallMargin;
        addView(mtgAdChoice, defaultParam);
    }

    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    /**
     * A return of 0 means no size is given, and addAdChoiceView then applies the default.
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }

    /**
     * Places a two-line description below the media view, aligned with its left edge, and appends
     * it to the clickable list.
     */
    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(16);
        mDescTextView.setMaxLines(2);
        RelativeLayout.LayoutParams rlTextParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 位于MediaView的底部
        rlTextParams.addRule(RelativeLayout.BELOW, ID_CORE_IMAGE_VIEW);
        rlTextParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        rlTextParams.topMargin = rlTextParams.leftMargin = rlTextParams.rightMargin = mediumMargin;

        addView(mDescTextView, rlTextParams);
        mClickableViewList.add(mDescTextView);
    }

    /**
     * Places a one-line title to the right of the provider label on its baseline, and appends it
     * to the clickable list.
     */
    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12);
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        // 最大宽度为8个字符
        mTitleTextView.setMaxEms(8);
        RelativeLayout.LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 在广告来源文本右边，和其基线对齐
        tvParams.addRule(RelativeLayout.ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        tvParams.addRule(RelativeLayout.RIGHT_OF, ID_AD_PROVIDER_NAME);
        tvParams.topMargin = mediumMargin;

        addView(mTitleTextView, tvParams);

        mClickableViewList.add(mTitleTextView);
    }

    /**
     * Overlays a 36 dp square icon on the media view's top-left corner, inset by mediumMargin, and
     * appends it to the clickable list.
     */
    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams iconParams = new LayoutParams(dp2px(context, 36), dp2px(context, 36));
        // 与核心View的左上角对齐
        iconParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        iconParams.addRule(RelativeLayout.ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        iconParams.leftMargin = iconParams.topMargin = mediumMargin;
        addView(mIconImageView, iconParams);
        mClickableViewList.add(mIconImageView);
    }

    private int dp2px(Context context, float dipValue) {
        return DensityUtil.dip2px(context, dipValue);
    }

    /**
     * Adds a 24 dp close button aligned to the media view's right edge and the label's bottom
     * edge. A click passes this layout to the OnCloseListener, which the ad instance uses to
     * detach the view.
     */
    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The drawable may be null, in which case the button is still added and stays clickable.
        mAdCloseButton.setImageDrawable(getResource(context));
        LayoutParams adCloseBtnParam = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        adCloseBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        adCloseBtnParam.addRule(RelativeLayout.ALIGN_RIGHT, ID_CORE_IMAGE_VIEW);
        adCloseBtnParam.addRule(RelativeLayout.ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);

        adCloseBtnParam.rightMargin = mediumMargin;
        addView(mAdCloseButton, adCloseBtnParam);

        mAdCloseButton.setOnClickListener(new OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (null != mCloseListener) {
                    mCloseListener.onClose(MintegralCoreImageNativeView.this);
                }
            }
        });
    }

    /**
     * Loads adx_close.png from the app's assets. It returns null for a null context or an
     * undecodable image, and any exception is logged before null is returned.
     */
    private Drawable getResource(Context context) {
        if (null == context) {
            return null;
        }
        Drawable image = null;
        AssetManager am = context.getAssets();

        try {
            InputStream is = am.open("adx_close.png");
            Bitmap bm = BitmapFactory.decodeStream(is);
            if (null != bm) {
                image = new BitmapDrawable(context.getResources(), bm);
            }
            // The stream is closed only after decoding, whether or not a bitmap came back.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 💗 将广告数据绑定到视图上，只渲染一次
     * @param nativeAdBean 要渲染的广告
     */
    @Override
    public void render(Campaign nativeAdBean) {
        // The field is updated on every call, even after a successful render has already bound an
        // earlier campaign to the views.
        mtgCampaign = nativeAdBean;
        // The failure message is this prefix plus any exception message. For example, an exception
        // carrying "x" gives "Unknown error: x", and a null campaign gives the bare prefix.
        String errorMessage = "Unknown error: ";
        // Once a render succeeds, later calls bind nothing and fire no render callbacks.
        if (!renderSuccess) {
            try {
                if (null != mtgCampaign) {
                    // If any of these three steps throws, the later ones are skipped and the call
                    // is reported as a failure.
                    mtgAdChoice.setCampaign(mtgCampaign);

                    mtgMediaView.setNativeAd(mtgCampaign);
                    mAdProviderNameTv.setText("广告");

                    // 💗 渲染成功
                    if (null != mRenderListener) {
                        // The success callback runs before the flag is set. If the listener
                        // throws, the flag stays false and onRenderFail is also delivered.
                        mRenderListener.onRenderSuccess();
                    }

                    renderSuccess = true;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                errorMessage += e.getMessage();
            }

            // Reached for a null campaign or a caught throwable. After destroy, an unrendered view
            // fails here because the null ad choice throws a NullPointerException that is caught
            // above.
            if (null != mRenderListener) {
                // 💗 渲染失败
                mRenderListener.onRenderFail(-1, errorMessage);
            }
        }
    }

    @Override
    public View getView() {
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
        // Returns the live list rather than a copy, so the adapter holds the same object this view
        // appends to.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // Nulling the media view makes a second destroy skip the release.
        if (null != mtgMediaView) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }

}
