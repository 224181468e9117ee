/*
 * Shows an advert image and tells an AdDisplayListener when it should be dismissed. loadAd first
 * asks adEnable whether the bean has an image, is opened and is within its time window; if so it
 * loads the image and, when a listener is set, schedules finish after the bean's duration,
 * otherwise it calls finish at once. A click on an ad with a link clears canFinishAd, so the
 * pending timer no longer closes it, and hands the link to the listener. setAdvertBean and
 * setAdListener must be called before loadAd.
 */
package com.alsavo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsavo.commons.bean.DDBaseAdvertBean;
import com.alsavo.image.DDFirstFadeInDisplay;
import com.alsavo.image.DDImageConfig;
import com.alsavo.image.DDImageLoader;

public class DDAdView extends ImageView implements View.OnClickListener {
	private AdDisplayListener mAdListener;
	private DDBaseAdvertBean mAdvertBean;
	private Context mContext;
	private Handler mHandler = new Handler();
	private boolean canFinishAd = true;// 是否可以自动关闭广告 默认为true

	public DDAdView(Context context) {
		super(context);
		mContext = context;
		setScaleType(ScaleType.CENTER_CROP);
		setOnClickListener(this);
	}

	public void loadAd() {
		if (adEnable()) {
			DDImageLoader.loadImage(mContext, mAdvertBean.image, this, new DDImageConfig(), DDFirstFadeInDisplay.getDefaultListener());
			// duration is in seconds, so a duration of 5 gives a 5000 ms delay.
			if (mAdListener != null) {
				// 广告在 duration 秒后自动关闭
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// onClick clears this flag, so a click before the delay keeps the ad open.
						if (canFinishAd) {
							mAdListener.finish();
						}
					}
				}, mAdvertBean.duration * 1000);
			}
		} else if (mAdListener != null) {
			mAdListener.finish();
		}

	}

	/**
	 * 广告是否显示
	 */
	public boolean adEnable() {
		boolean enable = false;
		if (mAdvertBean != null && !TextUtils.isEmpty(mAdvertBean.image) && mAdvertBean.opened != 0) {
			// startTime and endTime are compared in epoch seconds, inclusive at both ends.
			long nowTime = System.currentTimeMillis() / 1000;
			if (nowTime >= mAdvertBean.startTime && nowTime <= mAdvertBean.endTime) {
				enable = true;
			}
		}
		return enable;
	}

	public DDBaseAdvertBean getAdvertBean() {
		return mAdvertBean;
	}

	public void setAdvertBean(DDBaseAdvertBean ad) {
		this.mAdvertBean = ad;
	}

	public void setAdListener(AdDisplayListener adl) {
		this.mAdListener = adl;
	}

	@Override
	public void onClick(View v) {
		if (mAdvertBean != null && !TextUtils.isEmpty(mAdvertBean.link) && mAdListener != null) {
			setCanFinishAd(false);
			mAdListener.clickAd(mAdvertBean.link);
		}
	}

	public void setVisiableAnimation(Animation animation) {
		setAnimation(animation);
	}

	public interface AdDisplayListener {
		public void finish();

		public void clickAd(String link);
	}

	public void setCanFinishAd(boolean canFinishAd) {
		this.canFinishAd = canFinishAd;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A null token removes every pending runnable, so finish is not called after the view
		// leaves the window.
		mHandler.removeCallbacksAndMessages(null);
	}

}
