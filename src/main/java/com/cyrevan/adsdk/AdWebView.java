package com.cyrevan.adsdk;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;
import com.cyrevan.sdk.AdSpace;

import java.util.Timer;

public final class AdWebView extends WebView {
	private AdSpace adSpace;

	AdItem adData;//广告图文

	Timer timer = null;

	Handler handler = new WebViewHandler(this);

	/** Seconds the ad has been shown since it flipped in; FlipTask counts them. */
	int shownSeconds;

	/**
	 * Nothing loads when data is null; such a view draws no border and ignores touches.
	 */
	protected AdWebView(AdSpace space, AdSpace hostSpace, AdItem data) {
		super(hostSpace.getContext());
		adSpace = space;
		this.setDrawingCacheEnabled(true);
		adData = data;
		if (this.adData != null) {
			this.setAnimationCacheEnabled(true);
			this.setDrawingCacheEnabled(true);
			
			//是否支持多窗口
			this.getSettings().setSupportMultipleWindows(false);
			//是否支持放大缩小
			this.getSettings().setSupportZoom(true);
			//设置可允许执行JS
			this.getSettings().setJavaScriptEnabled(true);
			//是否可以Open windows automatically.
			this.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
			
			
			this.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
			this.setVerticalScrollBarEnabled(false);//是否显示垂直滚动条
			// The host border colour is used only when the ad has none of its own.
			if (hostSpace.borderColor != 0) {
				if (data.getBorderColor() == 0) {
					data.setBorderColor(hostSpace.borderColor);
				}
			}

			if (data.getBorderColor() != 0) {
				// The 1px padding leaves room for the border drawn in onDraw.
				this.setPadding(1, 1, 1, 1);
			}

			if (space.backgroundColor != 0) {
				this.setBackgroundColor(space.backgroundColor);
			} else {
				this.setBackgroundColor(Color.TRANSPARENT);
			}

			try {
				// AdLoader.ready wins over orientation. Landscape text is used only when a loader
				// exists and reports landscape.
				if(AdLoader.ready){
					this.loadDataWithBaseURL("about:blank", adData.getVerticalText(), "text/html", "utf-8", "http://www.adnetwork.example/");
				}else if (AdLoader.getInstance() != null && !AdLoader.getInstance().isPortrait()) {
					this.loadDataWithBaseURL("about:blank", adData.getHorizontalText(), "text/html", "utf-8", "http://www.adnetwork.example/");
				} else {
					this.loadDataWithBaseURL("about:blank", adData.getVerticalText(), "text/html", "utf-8", "http://www.adnetwork.example/");
				}
			} catch (Exception e) {
			}
		}
	}

	/** Slides the ad just shown in from below, starting after offset ms. */
	protected final void startAdAnimation(int offset) {
		Animation animation = new TranslateAnimation(
			Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 0.0f,
			Animation.RELATIVE_TO_PARENT, 1.0f,
			Animation.RELATIVE_TO_PARENT, 0.0f);
		animation.setDuration(200);
		animation.setStartOffset(offset);
		animation.setInterpolator(new DecelerateInterpolator());
		this.startAnimation(animation);
	}

	protected final void resetShownSeconds() {
		shownSeconds = 0;
	}

	protected final void incrementShownSeconds() {
		shownSeconds++;
	}

	protected final int getShownSeconds() {
		return shownSeconds;
	}

	protected final AdItem getAdData() {
		return adData;
	}

	/**
	 * onDraw 绘制边线
	 * 
	 * @param canvas
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The four lines trace the view's bounds, inset by 1px on the right and bottom.
		int mColor = adData == null ? 0 : adData.getBorderColor();
		if (mColor != 0) {
			Paint paint = new Paint();
			paint.setColor(mColor);
			int left = 0;
			int top = 0;
			int right = this.getWidth() - 1;
			int bottom = this.getHeight() - 1;
			canvas.drawLine(left, top, right, top, paint);
			canvas.drawLine(right, top, right, bottom, paint);
			canvas.drawLine(right, bottom, left, bottom, paint);
			canvas.drawLine(left, bottom, left, top, paint);
		}
		if (AdSpace.getLogoView(this.adSpace).getVisibility() != View.VISIBLE) {
			AdSpace.getLogoView(this.adSpace).setVisibility(View.VISIBLE);
		}
		// The ready callback fires once and is then cleared. The lock on the host space keeps
		// concurrent draws from firing it twice.
		synchronized (AdSpace.getSelf(this.adSpace)) {
			if (AdSpace.getAdListener(AdSpace.getSelf(this.adSpace)) != null) {
				AdSpace.getAdListener(AdSpace.getSelf(this.adSpace))
						.onSpaceReady(AdSpace.getSelf(this.adSpace));
				AdSpace.clearAdListener(AdSpace.getSelf(this.adSpace), null);
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		// A touch with no ad data is not consumed. Every other path also returns false.
		if (adData == null) {
			return false;
		}
		
		//点击广告图片意味着或者出现下载按钮之类的
		if (!this.adSpace.animating) {
			long currentTime = System.currentTimeMillis();
			//3秒内不可以重复点击
			if ((currentTime - lastTouchTime) > 3000) {
				lastTouchTime = currentTime;
				// The two tracking events are sent only on the first accepted click since the ad was flipped in.
				if (adSpace.firstClick) {
					AdLoader.getInstance().track(1, adData.getType(),
							adData.getCid(), adData.getId(), 2, true);
					AdLoader.getInstance().track(2, adData.getType(),
							adData.getCid(), adData.getId(), 0, true);
					adSpace.firstClick = false;
				}
				
				if (adData.getType().equals("install")) {
					RelativeLayout rl = null;
					// Modes 1 and 4 load directly, mode 2 opens AdActivity with a detail link, and
					// mode 3 overlays a prompt button that closes itself via AutoCloseTask.
					switch (AdSpace.getSharedInterval()) {
					case 1:
					case 4:
						AdLoader.getInstance().loadAd(adData);
						break;
					case 2:
						Intent intent = new Intent(getContext(), AdActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("create", 1);
						bundle.putInt("Action", 0);
						adData.setLink("http://api.adnetwork.example/ads/downdetail.aspx?&adid="+adData.getId());
						bundle.putSerializable("adData", adData);
						intent.putExtras(bundle);
						getContext().startActivity(intent);
						break;
					case 3:
						//更友好的用户提示
						rl = new RelativeLayout(this.adSpace.context);
						RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
								this.adSpace.getWidth(), this.adSpace.getHeight());
						rl.setLayoutParams(relativeLayoutParams);
						
						Button button = new Button(this.adSpace.context);
						button.setTextColor(Color.WHITE);
						button.setTextSize(16.0f);
						button.setText(adData.getPromptInfo());
						button.setBackgroundDrawable(AdLoader.getInstance().loadIcon("download_button"));
						RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
								(LayoutParams.WRAP_CONTENT),
								(LayoutParams.WRAP_CONTENT));
						
						buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
						// The right margin of close-button width plus 5 px keeps the button clear
						// of the close view.
						buttonParams.setMargins(0, 0, (AdSpace.getLogoView(this.adSpace)
								.getWidth()+5), 0);
						button.setLayoutParams(buttonParams);
						button.setOnClickListener(new CloseClickListener(this,rl));
						
						rl.addView(button);
						int[] colors = new int[] { Color.parseColor("#33000000"),
								Color.parseColor("#ff000000") };
						GradientDrawable colorDrawable = new GradientDrawable(
								GradientDrawable.Orientation.LEFT_RIGHT, colors);
						rl.setBackgroundDrawable(colorDrawable);
						
						addView(rl);
						//拦截 adWebView touch事件，防止继续跳转
						rl.setOnTouchListener(new TouchCancelListener(this));
						timer=new Timer();
						timer.schedule(new AutoCloseTask(this), 1000, 1000);
						break;
					default:
						break;
					}
				} else {
					//广告区域显示下载进度
					RelativeLayout rl = new RelativeLayout(this.adSpace.context);
					RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
							this.adSpace.getWidth(), this.adSpace.getHeight());
					rl.setLayoutParams(relativeLayoutParams);
					ProgressBar progressBar = new ProgressBar(this.adSpace.context);
					RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
							(LayoutParams.WRAP_CONTENT),
							(LayoutParams.WRAP_CONTENT));
					progressBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					progressBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					progressBarLayoutParams.setMargins(0, 0, (AdSpace.getLogoView(this.adSpace)
							.getWidth()+5), 0);
					progressBar.setLayoutParams(progressBarLayoutParams);
					rl.addView(progressBar);
					
					int[] colors = new int[] { Color.parseColor("#33000000"),
							Color.parseColor("#ff000000") };
					GradientDrawable colorDrawable = new GradientDrawable(
							GradientDrawable.Orientation.LEFT_RIGHT, colors);
					rl.setBackgroundDrawable(colorDrawable);
					
					addView(rl);
					rl.setFocusableInTouchMode(true);
					AdLoader.getInstance().loadAd(adData);
					// Checked every 500 ms by LoadCheckTask until pageShown is set.
					timer=new Timer();
					timer.schedule(new LoadCheckTask(this), 500, 500);
				}

				// A 100 ms scale from 1x to 2x about the centre gives click feedback.
				ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f,
						1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleAnimation.setDuration(100L);
				scaleAnimation.setFillEnabled(true);
				this.startAnimation(scaleAnimation);
			}
		}
		return false;
	}

	/** 上次触摸时间 */
	private long lastTouchTime = 0l;
}
