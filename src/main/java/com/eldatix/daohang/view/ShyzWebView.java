/*
 * Keeps a stack of DaoHangWebViews, one per page opened, in a container below a back, forward,
 * home and refresh toolbar. createNewWebview appends a webview and makes it current. goBack and
 * goFoward only move currentWebviewIndex and start slide animations; when the outgoing slide-out
 * ends, its listener pauses one webview and shows the other. Every method relies on webViewcount
 * and currentWebviewIndex, and the back button's tag holds the loading flag. Back, home and load
 * cancelling all trim the stack through destroyAllwebViewsAndGohome, which can also finish the
 * activity.
 */
package com.eldatix.daohang.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldatix.daohang.R;
import com.eldatix.daohang.activity.MainActivity;

public class ShyzWebView extends RelativeLayout implements View.OnClickListener {

	public RelativeLayout webviewsContainer;

	private ImageView homeButton;

	private ImageView refreshButton;

	protected ImageView backButton;

	protected ImageView forwardButton;

	private RelativeLayout.LayoutParams childLayoutParams;

	/**
	 * Container index of the shown webview; -1 until the first createNewWebview moves it to 0.
	 */
	int currentWebviewIndex = -1;

	private Context context;

	private Animation back_an1, foward_an1;

	Animation back_an2, foward_an2;

	String lastVisiteUrl;

	private int webViewcount = 0;

	ProgressBar progressbar;

	/**
	 * Package-visible; in this class only cancleLoading clears isLoading and only reflashWebview
	 * sets isReflashing.
	 */
	boolean isLoading;

	boolean isReflashing;

	public ShyzWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ShyzWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ShyzWebView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onDetachedFromWindow() {

		// The views above child 0 are torn down first, then child 0. Each is removed from the
		// container before it is stopped and destroyed.
		destroyAllwebViewsAndGohome(0, false);
		DaoHangWebView lastWebview = (DaoHangWebView) webviewsContainer.getChildAt(0);
		webviewsContainer.removeView(lastWebview);
		lastWebview.stopLoading();
		lastWebview.destroy();

		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {

		backButton = (ImageView) findViewById(R.id.iv_back);
		// Seeds the tag with false so the Boolean cast in onClick has a value before
		// showCancleView first runs.
		backButton.setTag(false);
		backButton.setOnClickListener(this);
		forwardButton = (ImageView) findViewById(R.id.iv_pre);
		forwardButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.iv_home);
		homeButton.setOnClickListener(this);
		refreshButton = (ImageView) findViewById(R.id.iv_fre);
		refreshButton.setOnClickListener(this);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		webviewsContainer = (RelativeLayout) findViewById(R.id.wv_container);

		back_an1 = AnimationUtils.loadAnimation(context, R.anim.slide_back_left_in);
		back_an2 = AnimationUtils.loadAnimation(context, R.anim.slide_back_right_out);
		foward_an1 = AnimationUtils.loadAnimation(context, R.anim.slide_foward_right_in);
		foward_an2 = AnimationUtils.loadAnimation(context, R.anim.slide_foward_left_out);

		// One fill-parent params object is shared by every webview added in createNewWebview, so
		// they all stack over the same area.
		childLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// Only the two slide-out animations get the listener, so each navigation swaps visibility
		// once, when the outgoing webview finishes sliding.
		back_an2.setAnimationListener(animationListener);
		foward_an2.setAnimationListener(animationListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pre:
			goFoward();

			break;
		case R.id.iv_fre:
			reflashWebview();
			break;
		case R.id.iv_home:
			destroyAllwebViewsAndGohome(0, true);
			break;
		case R.id.iv_back:
			// While a load is in progress, back also cancels it, which drops the last webview. From
			// the first webview, back already leaves.
			if ((Boolean) backButton.getTag() && currentWebviewIndex > 0) {
				goBack();
				cancleLoading();
			} else {
				goBack();
			}

			break;
		}
	}

	@SuppressLint("NewApi")
	public void goFoward() {
		// Needs a webview beyond the current one; with three webviews and index 1, the index
		// becomes 2, child 1 slides out and child 2 slides in.
		if (currentWebviewIndex < (webViewcount - 1)) {
			currentWebviewIndex++;

			DaoHangWebView webviewBack = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex - 1);
			DaoHangWebView webviewForward = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex);

			if (webviewBack == null || webviewForward == null) {
				return;
			}
			webviewBack.startAnimation(foward_an2);
			webviewForward.startAnimation(foward_an1);

		}
	}

	@SuppressLint("NewApi")
	public void goBack() {
		progressbar.setVisibility(GONE);
		
		// At index 0, or -1 before any webview exists, there is nothing to go back to, so back
		// leaves the screen as home does.
		if (currentWebviewIndex > 0) {
			currentWebviewIndex--;
			DaoHangWebView webviewBack = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex + 1);
			DaoHangWebView webviewForward = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex);

			if (webviewBack == null || webviewForward == null) {
				return;
			}
			webviewBack.startAnimation(back_an2);
			webviewForward.startAnimation(back_an1);
			
		}else {
			
			destroyAllwebViewsAndGohome(0, true);
		}
	}

	// Swaps the visible webview once a slide-out animation has finished
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animation animation) {
			// currentWebviewIndex has already moved when this runs, so after back the outgoing
			// view is at index + 1, and after forward it is at index - 1.
			if (animation == back_an2) {
				DaoHangWebView webviewBack_an1 = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex + 1);
				DaoHangWebView webviewForward_an1 = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex);

				if (webviewBack_an1 == null || webviewForward_an1 == null) {
					return;
				}
				webviewBack_an1.onPause();
				webviewForward_an1.onResume();
				webviewBack_an1.setVisibility(View.GONE);
				webviewForward_an1.setVisibility(View.VISIBLE);

			} else if (animation == foward_an2) {
				DaoHangWebView webviewForward = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex);
				DaoHangWebView webviewBack = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex - 1);

				if (webviewBack == null || webviewForward == null) {
					return;
				}
				webviewBack.onPause();
				webviewForward.onResume();
				webviewForward.setVisibility(View.VISIBLE);
				webviewBack.setVisibility(View.GONE);
			}
		}
	};

	// Removes every webview from index on (never the first one) and optionally returns to the main screen
	public void destroyAllwebViewsAndGohome(int index, boolean isGoHome) {
		// Index 0 is raised to 1, so the first webview is never removed here; onDetachedFromWindow
		// removes it itself.
		if (index == 0) {
			index = 1;
		}
		// Starts one past the last child, where getChildAt returns null, and walks downward so
		// removals never shift lower indices; with three children and index 0, children 2 and 1 go
		// and webViewcount drops by two.
		for (int i = webviewsContainer.getChildCount(); i >= index; i--) {
			DaoHangWebView lastWebview = (DaoHangWebView) webviewsContainer.getChildAt(i);
			if (lastWebview != null) {
				webviewsContainer.removeView(lastWebview);
				lastWebview.stopLoading();
				lastWebview.destroy();
				webViewcount--;
			}
		}
		if (isGoHome) {
			// MainActivity is started before finishing only when navLoaded is false; the cast
			// requires context to be an Activity whenever isGoHome is true.
			if (!MainActivity.navLoaded) {
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
			}
			((Activity) context).finish();
		}
	}

	public void createNewWebview(String url) {
		// The new webview is appended after the last child, and its webviewIndex records the
		// incremented current index.
		webViewcount++;
		currentWebviewIndex++;
		DaoHangWebView newWebView = new DaoHangWebView(context, false);
		newWebView.webviewIndex = currentWebviewIndex;

		newWebView.setWebViewClient(new ShyzWebViewClient(this));
		newWebView.setWebChromeClient(new ProgressWebChromeClient(this));
		webviewsContainer.addView(newWebView, childLayoutParams);
		newWebView.loadUrl(url);
	}

	public void reflashWebview() {

		DaoHangWebView webview = (DaoHangWebView) webviewsContainer.getChildAt(currentWebviewIndex);
		if (webview != null) {
			// A page showing a file: URL (the error page) is reloaded from lastVisiteUrl instead of reload().
			if (webview.getUrl() != null && webview.getUrl().startsWith("file:")) {
				webview.loadUrl(lastVisiteUrl);
			} else {
				webview.reload();
			}
			isReflashing = true;
		}
	}

	public void cancleLoading() {
		isLoading = false;
		showCancleView(isLoading);
		progressbar.setVisibility(View.GONE);
		// Removes only the last webview: with three it passes index 2 and keeps the others; with
		// one it passes 0, which is raised to 1 so nothing is removed, and the activity finishes
		// instead.
		destroyAllwebViewsAndGohome((webViewcount - 1), webViewcount == 1);
	}

	public void showCancleView(boolean isLoading) {
		if (isLoading) {
			backButton.setImageResource(R.drawable.back_cancle_selector);
		} else {
			backButton.setImageResource(R.drawable.backward_selector);
		}
		// onClick reads this Boolean to decide whether back also cancels the load.
		backButton.setTag(isLoading);
	}

	public DaoHangWebView getVisibleWebview() {
		// Uses the last child, not currentWebviewIndex, so after going back it can differ from
		// getCurrentWebView.
		return (DaoHangWebView) webviewsContainer.getChildAt(webViewcount - 1);
	}

	public WebView getCurrentWebView() {
		return (WebView) webviewsContainer.getChildAt(currentWebviewIndex);
	}

}
