/*
 * Adapts one Baidu NativeResponse to the AbstractNativeData contract so callers can read its
 * title, images and action label and bind it to their own views. Each getter returns a fixed
 * default when no response is held. bindAdToView checks the container, records the impression,
 * raises events 3 and 4, and then fires the show callback. It then registers this object as the
 * click listener on the container and the supplied views. Each later click in onClick is forwarded
 * to the response and reported through the event listener and the interaction callback stored
 * during the bind.
 */
package com.valretix.room_baidu.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.valretix.ads.api.AdError;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.List;

/**
 * Holds the response plus the views and callback from the last successful bind, which onClick
 * reads later.
 */
class BaiDuNativeData extends AbstractNativeData implements View.OnClickListener {

	private NativeResponse mRealNativeAdData;
	private AdEventListener eventListener;

	private List<View> mClickViewList;
	private List<View> mCreativeViewList;
	private MGNativeAd.NativeAdInteractCallback interactionListener;

	public BaiDuNativeData(AdEventListener eventListener, NativeResponse adData) {
		this.eventListener = eventListener;
		this.mRealNativeAdData = adData;
	}

	@Override
	public List<String> getImageUrlList() {
		// A missing response yields null here, while the string getters below return an empty
		// string instead.
		if(mRealNativeAdData == null){
			return null;
		}
		return mRealNativeAdData.getMultiPicUrls();
	}

	@Override
	public String getImageUrl() {
		if(mRealNativeAdData == null){
			return "";
		}
		return mRealNativeAdData.getImageUrl();
	}

	@Override
	public String getIconUrl() {
		if(mRealNativeAdData == null){
			return "";
		}
		return mRealNativeAdData.getIconUrl();
	}

	@Override
	public String getTitle() {
		if(mRealNativeAdData == null){
			return "";
		}
		return mRealNativeAdData.getTitle();
	}

	@Override
	public String getDescription() {
		if(mRealNativeAdData == null){
			return "";
		}
		return mRealNativeAdData.getDesc();
	}

	@Override
	public String getActionText() {
		if(mRealNativeAdData == null){
			return "";
		}
		// The label depends only on whether the ad downloads an app: the download label if so,
		// otherwise the view-details label.
		if(mRealNativeAdData.isDownloadApp()){
			return "立即下载";
		}
		return "查看详情";
	}

	@Override
	public Bitmap getAdLogo() {
		return null;
	}

	@Override
	public int getAdType() {
		if(mRealNativeAdData == null){
			return 0;
		}
		// Maps the material type to the ad-type code: NORMAL gives 1, VIDEO gives 4, and any other
		// type or a missing response gives 0.
		NativeResponse.MaterialType materialType = mRealNativeAdData.getMaterialType();
		if(NativeResponse.MaterialType.NORMAL.equals(materialType)){
			return 1;
		}
		if(NativeResponse.MaterialType.VIDEO.equals(materialType)){
			return 4;
		}
		return 0;
	}

	@Override
	public void bindAdToView(NativeAdContainer nativeContainer, List<View> clickViewList,
			List<View> creativeViewList, MGNativeAd.NativeAdInteractCallback adInteractListener
	) {
		// A null or unshown container is reported twice with code 4001, once as event -1 to the
		// event listener and once to the interaction callback, and the bind stops.
		if (nativeContainer == null || !nativeContainer.isShown()) {
			if (eventListener != null) {
				AdError eventError = new AdError(4001,
						"Native ads view container is null or invisible.");
				AdEvent adEvent = new AdEvent(-1, this, eventError);
				eventListener.onEvent(adEvent);
			}


			AdError adError = new AdError(4001,
					"Native ads view container is null or invisible.");
			callErrorCallback(adInteractListener, adError);
			return;
		}
		// An empty container fails the same way, so the impression below is only recorded for a
		// container with at least one child.
		if (nativeContainer.getChildCount() <= 0) {
			if (eventListener != null) {
				AdError eventError = new AdError(4001,
						"The ads view container has not children.");
				AdEvent adEvent = new AdEvent(-1, this, eventError);
				eventListener.onEvent(adEvent);
			}

			AdError adError = new AdError(4001,
					"The ads view container has not children.");

			callErrorCallback(adInteractListener, adError);
			return;
		}

		// Only the interaction callback hears about a missing response; no event is raised.
		if (mRealNativeAdData == null) {
			AdError adError = new AdError(-1,
					"Unknown error!");

			callErrorCallback(adInteractListener, adError);
			return;
		}
		checkRemoveGDTView(nativeContainer);
		nativeContainer.setOnClickListener(this);

		if (eventListener != null) {
			AdEvent adEvent = new AdEvent(3, this);
			eventListener.onEvent(adEvent);
		}

		// The impression is recorded between events 3 and 4, and the show callback fires only
		// after both.
		mRealNativeAdData.recordImpression(nativeContainer);

		if (eventListener != null) {
			AdEvent adEvent = new AdEvent(4, this);
			eventListener.onEvent(adEvent);
		}

		callShowAdCallback(adInteractListener);

		// These are stored only on a successful bind, so a click before any bind reaches a null
		// callback.
		this.mClickViewList = clickViewList;
		this.mCreativeViewList = creativeViewList;
		this.interactionListener = adInteractListener;
		// Null lists are skipped, and each listed view's existing click listener is replaced by
		// this object.
		if (mClickViewList != null) {
			for (View clickView : mClickViewList) {
				clickView.setOnClickListener(this);
			}
		}

		if (mCreativeViewList != null) {
			for (View creativeView : mCreativeViewList) {
				creativeView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// A click hands the clicked view to the response, then raises event 5 with that view and
		// fires the click callback, in that order.
		if (mRealNativeAdData != null) {
			mRealNativeAdData.handleClick(view);

			if (eventListener != null) {
				AdEvent adEvent = new AdEvent(5, this, view);
				eventListener.onEvent(adEvent);
			}

			callClickAdCallback(interactionListener);
		} else {
			LogUtil.e("The ad view is clicked, but the ad data instance is null.");
			if (eventListener != null) {
				AdError adError = new AdError(-1,
						"Unknown error!");
				AdEvent adEvent = new AdEvent(-1, this, adError);
				eventListener.onEvent(adEvent);
			}

			AdError adError = new AdError(-1,
					"Unknown error!");

			callErrorCallback(interactionListener, adError);
		}
	}
}
