/*
 * Builds a white, padded ad card for a Mintegral Campaign: a two-line description at the top, a
 * full-width media view under it, an icon and an ad-choice badge laid over the media view's
 * corners, and a row beneath with a provider label, the app title and a close button. The
 * constructor converts dp margins to pixels, then adds each child with RelativeLayout rules keyed
 * on fixed ids. render fills every view from the campaign at most once and reports the outcome to
 * the render listener. Close clicks and video clicks go to their own listeners, and destroy
 * releases the media view.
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
 * 默认广告view
 */
public class MintegralUTextBImageNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    /**
     * Fixed ids on the children let RelativeLayout rules such as BELOW, ALIGN_LEFT and RIGHT_OF
     * place siblings relative to one another, so each id must stay distinct.
     */
    private static final int ID_ICON_IMAGE_VIEW = 6161921;
    private static final int ID_TITLE_TEXT_VIEW = 6161922;
    private static final int ID_DESC_TEXT_VIEW = 6161923;
    private static final int ID_CORE_IMAGE_VIEW = 6161924;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6161925;
    private static final int ID_AD_CLOSE_BUTTON = 6161926;
    private static final int ID_AD_PROVIDER_NAME = 6161927;
    /**
     * Pixel sizes for 2, 4 and 8 dp, set in the constructor before initView because the add
     * methods read smallMargin and mediumMargin when they build layout params.
     */
    private int smallMargin;
    private int mediumMargin;
    private int largeMargin;

    ImageView mIconImageView;
    TextView mTitleTextView;
    TextView mDescTextView;
    MTGMediaView mtgMediaView;
    MTGAdChoice mtgAdChoice;
    ImageView mAdCloseButton;
    TextView mAdProviderNameTv;

    private OnRenderListener mRenderListener;
    private OnCloseListener mCloseListener;
    private OnMediaViewClickListener mMediaViewClickListener;
    /**
     * Set once render has filled the views. Later render calls then do no work and fire no
     * callbacks.
     */
    private boolean renderSuccess = false;
    /**
     * Views returned by getClickableViewList: the card itself, the description, the title and the
     * icon. The media view, badge, provider label and close button are not in it.
     */
    private List<View> mClickableViewList;

    public MintegralUTextBImageNativeView(Context context) {
        super(context);
        // Margins must be ready before initView runs, since the layout params copy these values
        // when they are created.
        smallMargin = dp2px(context, 2f);
        mediumMargin = dp2px(context, 4f);
        largeMargin = dp2px(context, 8f);
        initView(context);
    }

    private void initView(Context context) {
        setFocusableInTouchMode(true);
        this.setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);


        // The list is created before the add methods run because addDescTextView, addTitleTextView
        // and addIconView append to it. The card itself is its first entry.
        mClickableViewList = new ArrayList<>();
        mClickableViewList.add(this);
        addDescTextView(context);
        addCoreView(context);
        addAdChoiceView(context);
        addIconView(context);
        addTitleTextView(context);
        addAdProviderTextView(context);
        addCloseButton(context);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(16);
        mDescTextView.setMaxLines(2);
        LayoutParams contentTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top so it can anchor the media view, which is placed BELOW it.
        contentTvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentTvParams.topMargin = mediumMargin;
        contentTvParams.leftMargin = mediumMargin;
        contentTvParams.rightMargin = mediumMargin;
        addView(mDescTextView, contentTvParams);
        mClickableViewList.add(mDescTextView);
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        //是否循环播放, false 为不循环播放
        mtgMediaView.setAllowLoopPlay(false);
        mtgMediaView.setIsAllowFullScreen(true);
        mtgMediaView.setVideoSoundOnOff(false);
        mtgMediaView.setProgressVisibility(false);

        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // Keeps at least 100 dp of height even before a campaign's media is set.
        mtgMediaView.setMinimumHeight(dp2px(context, 100));
        mtgMediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {
            @Override
            public void onEnterFullscreen() {
                LogUtil.d("#onEnterFullscreen");
            }

            @Override
            public void onExitFullscreen() {
                LogUtil.d("#onExitFullscreen");
            }

            // The three redirection callbacks are empty. Of the media view events, only a video
            // click reaches a listener.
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
                // The listener is optional. With none set, a video click is only logged.
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });

        // Full width, so the views aligned to its left and right edges line up with the card's
        // inner sides.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ID_DESC_TEXT_VIEW);
        params.topMargin = mediumMargin;
        params.bottomMargin = mediumMargin;
        addView(mtgMediaView, params);
    }


    private void addAdChoiceView(Context context) {
        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int updateAdChoiceWidth = getAdChoiceWidth();
        int updateAdChoiceHeight = getAdChoiceHeight();

        // Both getters return 0, so the badge falls back to 10 x 10 dp. A positive result from a
        // getter would be used directly as a pixel size.
        if (updateAdChoiceWidth == 0) {
            updateAdChoiceWidth = dp2px(context, 10);
        }
        if (updateAdChoiceHeight == 0) {
            updateAdChoiceHeight = dp2px(context, 10);
        }

        LayoutParams adChoiceParams = new LayoutParams(updateAdChoiceWidth, updateAdChoiceHeight);
        // ALIGN_BOTTOM together with ALIGN_LEFT puts the badge over the media view's bottom-left
        // corner, inset by smallMargin on both sides.
        adChoiceParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        adChoiceParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        adChoiceParams.leftMargin = adChoiceParams.bottomMargin = smallMargin;
        addView(mtgAdChoice, adChoiceParams);
    }

    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    private int getAdChoiceHeight() {
        // Returning 0 makes addAdChoiceView use its 10 dp fallback height.
        return 0;
    }

    /**
     * 获取ad choice的宽，返回0时由调用方使用默认大小
     */
    private int getAdChoiceWidth() {
        return 0;
    }


    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        // The horizontal padding is smallMargin in pixels, and the vertical padding is 2 raw
        // pixels.
        mAdProviderNameTv.setPadding(smallMargin, 2, smallMargin, 2);
        mAdProviderNameTv.setBackgroundColor(Color.parseColor("#90999999"));
        mAdProviderNameTv.setTextColor(Color.parseColor("#FFFFFF"));
        mAdProviderNameTv.setTextSize(10);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams mailTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed under the media view at its left edge. The title then sits to the right of this
        // label, on its baseline.
        mailTextParams.addRule(RelativeLayout.BELOW, ID_CORE_IMAGE_VIEW);
        mailTextParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        mailTextParams.rightMargin = mailTextParams.topMargin = mediumMargin;
        addView(mAdProviderNameTv, mailTextParams);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#666666"));
        mTitleTextView.setTextSize(12f);
        // Limits the app name to a single line no wider than 8 ems.
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        mTitleTextView.setMaxEms(8);
        LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextParams.addRule(RelativeLayout.ALIGN_BASELINE, ID_AD_PROVIDER_NAME);
        titleTextParams.addRule(RelativeLayout.RIGHT_OF, ID_AD_PROVIDER_NAME);
        titleTextParams.topMargin = mediumMargin;
        addView(mTitleTextView, titleTextParams);
        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams mIconImageParams = new RelativeLayout.LayoutParams(dp2px(context, 36), dp2px(context, 36));
        // Lays the 36 dp icon over the media view's top-left corner, inset by mediumMargin.
        mIconImageParams.addRule(RelativeLayout.ALIGN_TOP, ID_CORE_IMAGE_VIEW);
        mIconImageParams.addRule(RelativeLayout.ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        mIconImageParams.leftMargin = mIconImageParams.topMargin = mediumMargin;
        addView(mIconImageView, mIconImageParams);
        mClickableViewList.add(mIconImageView);
    }


    void addCloseButton(Context context) {
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image comes from getResource. If the asset cannot be read, the drawable is null, and
        // the button shows nothing but still takes clicks.
        mAdCloseButton.setImageDrawable(getResource(context));
        RelativeLayout.LayoutParams mAdCloseParams = new RelativeLayout.LayoutParams(dp2px(context, 24), dp2px(context, 24));
        // Placed below the media view and aligned to its right edge, on the same row as the
        // provider label and the title.
        mAdCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mAdCloseParams.addRule(RelativeLayout.ALIGN_RIGHT, ID_CORE_IMAGE_VIEW);
        mAdCloseParams.addRule(RelativeLayout.BELOW, ID_CORE_IMAGE_VIEW);
        mAdCloseParams.rightMargin = mAdCloseParams.topMargin = mediumMargin;
        addView(mAdCloseButton, mAdCloseParams);
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                if (mCloseListener != null) {
                    // Passes this card, not the button, to the listener.
                    mCloseListener.onClose(MintegralUTextBImageNativeView.this);
                }
            }
        });
    }

    /**
     * dip转换px
     */
    private int dp2px(Context context, float dipValue) {
        return DensityUtil.dip2px(context, dipValue);
    }

    /**
     * 从assets读取关闭按钮图片，失败时返回null
     */
    private Drawable getResource(Context context) {
        String name = "adx_close.png";
        // A null context returns null, just as a missing or undecodable asset does.
        if (null == context) {
            return null;
        }
        Drawable bitmapDrawable = null;
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(name);
            // decodeStream returns null for data it cannot decode. In that case no drawable is
            // made and null is returned.
            Bitmap bm = BitmapFactory.decodeStream(is);
            if (bm != null) {
                bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapDrawable;
    }

    @Override
    public void render(Campaign mtgCampaign) {
        // The campaign is stored even when renderSuccess is already true. The views then keep
        // showing the first campaign that rendered.
        this.mtgCampaign = mtgCampaign;
        if (!renderSuccess) {
            // Base text of the failure message. A caught throwable's message is appended to it,
            // and a null campaign is reported with the base text unchanged.
            String errorMsg = "Unknown error: ";
            try {
                if (this.mtgCampaign != null) {
                    mtgAdChoice.setCampaign(mtgCampaign);
                    mtgMediaView.setNativeAd(mtgCampaign);
                    mTitleTextView.setText(mtgCampaign.getAppName());
                    mDescTextView.setText(mtgCampaign.getAppDesc());
                    mAdProviderNameTv.setText("广告");

                    // The icon loads asynchronously, so success is reported before the icon
                    // arrives. A load error leaves the icon view empty.
                    mtgCampaign.loadIconUrlAsyncWithBlock(new OnImageLoadListener() {
                        @Override
                        public void loadSuccess(Drawable resource, int imageType) {
                            mIconImageView.setImageDrawable(resource);
                        }

                        @Override
                        public void loadError(String error) {
                        }
                    });
                    // 回调渲染成功
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    // The flag is set after the listener call. If onRenderSuccess throws, the
                    // catch also reports a failure, and the next render call tries again.
                    renderSuccess = true;
                    return;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                errorMsg += throwable.getMessage();
            }
            // 回调渲染失败
            if (mRenderListener != null) {
                // The failure code is -1 for both cases: a null campaign and a thrown error.
                mRenderListener.onRenderFail(-1, errorMsg);
            }
        }
    }

    Campaign mtgCampaign;

    @Override
    public View getView() {
        // The card is itself the view to attach.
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
        // Returns the live list built in initView, not a copy.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // The null check lets destroy run twice; the second call skips the media view. A render
        // after destroy throws inside its try block, which reports a failure if nothing had
        // rendered yet.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;

    }
}
