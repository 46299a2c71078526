/*
 * Builds in code a white card that shows one Mintegral Campaign. A two-line description sits
 * beside a close button at the top, with the MTGMediaView below it and an icon and one-line title
 * under the media. A provider label and an MTGAdChoice badge are overlaid on the media's
 * lower-left corner. The constructor creates every child view once, and render() later fills them
 * from a Campaign and reports the outcome to the render listener. Clicks on the media view and the
 * close button go to listeners that must be set before they happen, and destroy() releases the
 * media view.
 */
package com.valretix.room_mobvista.platform.nativead;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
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
 * 默认的模板渲染View，用于展示Mintegral信息流广告
 */
public class DefaultMintegralNativeView extends RelativeLayout implements IExpressNativeView<Campaign> {

    /**
     * Each child gets its own fixed id so the RelativeLayout rules below can position siblings
     * relative to one another.
     */
    private static final int ID_ICON_IMAGE_VIEW = 6160897;
    private static final int ID_TITLE_TEXT_VIEW = 6160898;
    private static final int ID_DESC_TEXT_VIEW = 6160899;
    private static final int ID_CORE_IMAGE_VIEW = 6160900;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6160901;
    private static final int ID_AD_CLOSE_BUTTON = 6160902;
    private static final int ID_AD_PROVIDER_NAME = 6160903;
    /**
     * Size in dp used for the ad choice badge whenever getAdChoiceWidth or getAdChoiceHeight
     * returns 0, which both currently do.
     */
    static final int DEFAULT_AD_CHOICE_SIZE = 10;

    ImageView mIconImageView;
    TextView mTitleTextView;
    /**
     * Views handed out by getClickableViewList; after construction it holds, in order, this
     * layout, the description, the icon and the title, but not the media view or the close button.
     */
    private List<View> mClickableViewList;
    TextView mAdProviderNameTv;
    ImageView mAdCloseButton;
    TextView mDescTextView;
    MTGAdChoice mtgAdChoice;
    Campaign mtgCampaign;
    MTGMediaView mtgMediaView;
    private OnMediaViewClickListener mMediaViewClickListener;
    private OnCloseListener mCloseListener;
    private OnRenderListener mRenderListener;
    /**
     * Becomes true only after a render that reached onRenderSuccess; from then on render only
     * replaces mtgCampaign and leaves the displayed views untouched.
     */
    private boolean renderSuccess = false;

    public DefaultMintegralNativeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        int padding = dp2px(context, 4f);
        setFocusableInTouchMode(true);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE); //背景色

        mClickableViewList = new ArrayList<>();
        // The root layout is listed first so a tap anywhere on the card, not only on the text or
        // icon, counts as a click on the ad.
        mClickableViewList.add(this); // 默认整个RelativeLayout可点击

        // Add order also sets drawing order: the provider label and ad choice badge are added
        // after the media view, so they draw on top of it where their rules make them overlap.
        addCloseButton(context);
        addDescTextView(context);
        addCoreView(context);
        addIconView(context);
        addTitleTextView(context);
        addAdProviderTextView(context);
        addAdChoiceView(context);
    }

    private void addAdChoiceView(Context context) {

        mtgAdChoice = new MTGAdChoice(context);
        mtgAdChoice.setId(ID_AD_LOGO_IMAGE_VIEW);
        int adLogoWidth = getAdChoiceWidth();
        int adLogoHeight = getAdChoiceHeight();
        // With both getters returning 0, the badge ends up as a DEFAULT_AD_CHOICE_SIZE (10dp)
        // square.
        if (adLogoWidth == 0) { //未配置宽高时使用默认尺寸
            adLogoWidth = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        if (adLogoHeight == 0) {
            adLogoHeight = dp2px(context, DEFAULT_AD_CHOICE_SIZE);
        }
        LayoutParams layoutParams = new LayoutParams(adLogoWidth, adLogoHeight);
        // Aligning bottom and placing right of the provider label keeps the badge on the same line
        // just after the label text, so the two form one marker on the media corner.
        layoutParams.addRule(ALIGN_BOTTOM, ID_AD_PROVIDER_NAME);
        layoutParams.addRule(RIGHT_OF, ID_AD_PROVIDER_NAME);
        layoutParams.leftMargin = dp2px(context, 2f);
        layoutParams.bottomMargin = dp2px(context, 2f);
        addView(mtgAdChoice, layoutParams);
    }

    private void addAdProviderTextView(Context context) {
        mAdProviderNameTv = new TextView(context);
        mAdProviderNameTv.setId(ID_AD_PROVIDER_NAME);
        mAdProviderNameTv.setTextColor(Color.parseColor("#CCCCCC"));
        mAdProviderNameTv.setTextSize(10f);
        mAdProviderNameTv.setMaxLines(1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Left and bottom alignment to the media view (not BELOW) places the label inside the
        // media's lower-left corner rather than under it.
        layoutParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        layoutParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);
        layoutParams.leftMargin = dp2px(context, 2f);
        layoutParams.bottomMargin = dp2px(context, 2f);
        addView(mAdProviderNameTv, layoutParams);
    }

    private void addTitleTextView(Context context) {
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#333333")); //默认为#333333
        mTitleTextView.setTextSize(14f);
        // setLines(1) fixes the height at one line while setMaxEms(8) caps the width, so a long
        // app name cannot widen the row next to the icon.
        mTitleTextView.setLines(1);//限制只显示一行

        mTitleTextView.setMaxLines(1);//最多显示一行
        mTitleTextView.setMaxEms(8);//标题字数限制
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        // Below the media and right of the 24dp icon, so the title shares the icon's row with a
        // 2dp gap.
        layoutParams.addRule(RIGHT_OF, ID_ICON_IMAGE_VIEW);
        layoutParams.topMargin = dp2px(context, 6f);
        layoutParams.leftMargin = dp2px(context, 2f);
        addView(mTitleTextView, layoutParams);
        mClickableViewList.add(mTitleTextView);
    }

    private void addIconView(Context context) {

        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        // FIT_XY stretches any icon to the 24dp square regardless of its aspect ratio.
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final LayoutParams layoutParams =
                new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        layoutParams.addRule(BELOW, ID_CORE_IMAGE_VIEW);
        layoutParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        layoutParams.topMargin = dp2px(context, 4);
        addView(mIconImageView, layoutParams);
        mClickableViewList.add(mIconImageView); //将icon加入可点击列表
    }

    private void addCoreView(Context context) {
        mtgMediaView = new MTGMediaView(context);
        // Playback is configured as no looping, fullscreen allowed, sound off at start and
        // progress/marketing widgets hidden.
        mtgMediaView.setAllowLoopPlay(false);//是否允许循环播放
        mtgMediaView.setIsAllowFullScreen(true);//是否允许全屏
        mtgMediaView.setVideoSoundOnOff(false);//开始时是否开启声音
        mtgMediaView.setProgressVisibility(false);//设置进度条和营销组件是否显示
        mtgMediaView.setId(ID_CORE_IMAGE_VIEW);
        // The media view wraps its content, so this 100dp minimum keeps the media area visible
        // before setNativeAd provides content.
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
                // A media click goes only to mMediaViewClickListener; if none has been set, it is
                // just logged.
                LogUtil.d("#onVideoAdClicked : " + campaign);
                if (mMediaViewClickListener != null) {
                    mMediaViewClickListener.onClick(campaign);
                }
            }

            @Override
            public void onVideoStart() {
                LogUtil.d("#onVideoStart");
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Full width and placed below the description, so the media slot sits between the top text
        // row and the icon/title row.
        layoutParams.addRule(BELOW, ID_DESC_TEXT_VIEW);
        layoutParams.topMargin = dp2px(context, 4f);
        addView(mtgMediaView, layoutParams);
    }

    private void addDescTextView(Context context) {
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#333333"));  //默认为#333333
        mDescTextView.setTextSize(16f);
        mDescTextView.setMaxLines(2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // LEFT_OF the close button stops long descriptions from running under the 24dp button at
        // the right edge.
        layoutParams.addRule(LEFT_OF, ID_AD_CLOSE_BUTTON);
        layoutParams.leftMargin = dp2px(context, 4f);
        layoutParams.topMargin = dp2px(context, 4f);
        addView(mDescTextView, layoutParams);
        mClickableViewList.add(mDescTextView);
    }

    /**
     * 设置关闭按钮
     *
     * @param context 上下文
     */
    void addCloseButton(Context context) {

        // The button's image comes from getResource; if loading fails the drawable is null and the
        // button stays an empty but still clickable 24dp square.
        mAdCloseButton = new ImageView(context);
        mAdCloseButton.setPadding(0, 0, 0, 0);
        mAdCloseButton.setId(ID_AD_CLOSE_BUTTON);
        mAdCloseButton.setClickable(true);
        mAdCloseButton.setFocusable(true);
        mAdCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        mAdCloseButton.setImageDrawable(getResource(context));
        LayoutParams layoutParams = new LayoutParams(dp2px(context, 24), dp2px(context, 24));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = dp2px(context, 2f);
        layoutParams.topMargin = dp2px(context, 4f);
        layoutParams.rightMargin = dp2px(context, 4f);
        addView(mAdCloseButton, layoutParams);
        // 设置关闭按钮点击事件
        mAdCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("DefaultMintegralNativeView #onCloseClick");
                // The view passes itself to the close listener; removing or destroying the card is
                // left to that listener.
                if (mCloseListener != null) {
                    mCloseListener.onClose(DefaultMintegralNativeView.this);
                }
            }
        });
    }

    /**
     * Returns 0, which addAdChoiceView treats as "use DEFAULT_AD_CHOICE_SIZE".
     */
    private int getAdChoiceWidth() { //广告标宽度，0表示使用默认值
        return 0;
    }

    /**
     * 广告标高度，0表示使用默认值
     *
     * @return 高度
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    private int dp2px(Context context, float value) {
        return DensityUtil.dip2px(context, value);
    }

    /**
     * 获取关闭按钮的drawable
     *
     * @param context 上下文
     * @return 关闭按钮图片，读取失败时为null
     */
    private Drawable getResource(Context context) {
        // Without a context no assets can be read, so the close button gets no image.
        if (context == null) {
            return null;
        }
        Drawable drawable = null;
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("adx_close.png"); // 此处图片置于 assets目录下
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    @MainThread
    public void render(Campaign nativeAdBean) {
        // The campaign field is updated before the renderSuccess check, so a second call replaces
        // mtgCampaign even though the views keep showing the first campaign.
        this.mtgCampaign = nativeAdBean;
        if (!renderSuccess) {
            // If the campaign is null, this prefix alone becomes the failure message; if an
            // exception is thrown, its message is appended.
            String errorMessage = "Unknown error: ";
            try {
                if (mtgCampaign != null) {

                    //设置标题和描述等
                    mtgAdChoice.setCampaign(mtgCampaign);
                    // The badge and the media view are bound to the same campaign before the text
                    // fields are filled.
                    mtgMediaView.setNativeAd(mtgCampaign);
                    mTitleTextView.setText(mtgCampaign.getAppName());
                    mDescTextView.setText(mtgCampaign.getAppDesc());
                    // The provider label always gets the same fixed text, whatever the campaign
                    // contains.
                    mAdProviderNameTv.setText("广告");

                    //最后是广告icon
                    if (mtgCampaign.getIconDrawable() != null) {
                        // A drawable already cached on the campaign is used directly; otherwise
                        // the icon is fetched asynchronously and set in loadSuccess, while
                        // loadError leaves the icon empty.
                        mIconImageView.setImageDrawable(mtgCampaign.getIconDrawable());
                    } else {
                        mtgCampaign.loadIconUrlAsyncWithBlock(new OnImageLoadListener() {
                            @Override
                            public void loadSuccess(Drawable drawable, int i) {
                                mIconImageView.setImageDrawable(drawable);
                            }

                            @Override
                            public void loadError(String s) {

                            }
                        });
                    }

                    // Success is reported synchronously, so an asynchronously loaded icon may
                    // arrive after onRenderSuccess.
                    if (mRenderListener != null) {
                        mRenderListener.onRenderSuccess();
                    }
                    renderSuccess = true;
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // For example, a NullPointerException with message "x" yields "Unknown error: x".
                errorMessage += e.getMessage();
            }
            // Reached for a null campaign or any throwable during binding, always with code -1;
            // renderSuccess stays false, so a later render may retry.
            if (mRenderListener != null) {
                mRenderListener.onRenderFail(-1, errorMessage);
            }


        }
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
        this.mMediaViewClickListener = listener;
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the field itself rather than a copy, so callers see and share the same list.
        return mClickableViewList;
    }

    @Override
    public void destroy() {
        // Only the media view is destroyed and released; the listeners and other child views are
        // left in place.
        if (mtgMediaView != null) {
            mtgMediaView.destory();
            mtgMediaView = null;
        }
        mtgAdChoice = null;
    }
}
