/*
 * Search screen that sends a typed keyword, a tapped hot key or a tapped news row to
 * InnerPageActivity as a "detailUrl" extra. initViews wires the listeners and fills the keys grid
 * and news list from rows already stored through DbUtils, hiding either section when its table is
 * empty. It then starts a NewsPresenter that receives this activity as its HotNewsListener, whose
 * showHotKeys and showNews methods replace the adapters. Clicks on the keys grid and the next-page
 * button read the keysAdapter field, so they depend on showHotKeys having run first.
 */
package com.eldatix.daohang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.adapter.KeysAdapter;
import com.eldatix.daohang.adapter.RedianAdapter;
import com.eldatix.daohang.entity.HotKeyInfo;
import com.eldatix.daohang.entity.RedianInfo;
import com.eldatix.daohang.home.HotNewsListener;
import com.eldatix.daohang.home.NewsPresenter;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索页
 */
public class BaiduSearchActivity extends BaseActivity implements
		OnClickListener, OnEditorActionListener,HotNewsListener {

	@Override
	public final int getLayoutId() {
		return R.layout.activity_baidusearch;
	}

	private EditText searchEdit;
	private GridView keysGrid;
	private ListView redianList;

	private View backButton;
	private View searchButton;
	private View nextPageButton;
	private View hotKeysLayout;
	private View redianLayout;
	/**
	 * The URL-encoded keyword is appended directly after the trailing "word=" parameter.
	 */
	private String searchUrl = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&uid=YOUR_BAIDU_UID&word=";

	@Override
	public final void initViews() {
		// Database handle opened on the application context; both local tables are read from it
		// below, before any presenter load starts.
		mDbUtils = DbUtils.create(BaseApplication.getInstance());
		hotKeysLayout = findViewById(R.id.keys_layout);
		redianLayout = findViewById(R.id.redian_layout);
		backButton = findViewById(R.id.back);
		searchButton = findViewById(R.id.search_button);
		searchEdit = (EditText) findViewById(R.id.input_edittuext);
		nextPageButton = findViewById(R.id.next_page);
		keysGrid = (GridView) findViewById(R.id.keys_grid);
		redianList = (ListView) findViewById(R.id.redian_list);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		keysGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the market search page for the tapped key; marketUrl is an instance field,
				// so it is already set here even though it is declared further down. If encoding
				// fails the extra is never put, and InnerPageActivity finishes on the empty URL.
				HotKeyInfo info = keysAdapter.getByPosition(arg2);
				Intent intent = new Intent(BaiduSearchActivity.this, InnerPageActivity.class);
				try {
					intent.putExtra("detailUrl", marketUrl+URLEncoder.encode(info.getKw(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
		redianList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(BaiduSearchActivity.this, InnerPageActivity.class);
				LogUtil.log("", "url-->"+((RedianInfo) redianAdapter.getItem(arg2)).getUrl_163());
				// The 163 URL of the tapped news row becomes the page to load; an empty one makes
				// InnerPageActivity close at once.
				intent.putExtra("detailUrl", ((RedianInfo) redianAdapter.getItem(arg2)).getUrl_163());
				startActivity(intent);
			}
			
		});
		
		AppUtil.showKeyboard(BaseApplication.getInstance(), searchEdit);
		try {
			// Cached rows are shown first; a null or empty result hides the section, and a later
			// showHotKeys or showNews call makes it visible again.
			List<HotKeyInfo> keysData = mDbUtils.findAll(HotKeyInfo.class);
			if (keysData != null && keysData.size() != 0) {
				showHotKeys(keysData);
			}else{
				hotKeysLayout.setVisibility(View.GONE);
			}
			List<RedianInfo> redianData = mDbUtils.findAll(RedianInfo.class);
			if (redianData != null && redianData.size() != 0) {
				showNews(redianData);
			}else{
				redianLayout.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The presenter gets this activity as its listener; onDestroy later sets its detached
		// flag.
		dataLoader = new NewsPresenter(this);
		dataLoader.loadData();
	}
	KeysAdapter keysAdapter;
	RedianAdapter redianAdapter;

	@Override
	public final void showHotKeys(List<HotKeyInfo> datas) {
		// Each call builds a fresh adapter over the given list, so keysAdapter always refers to
		// the grid's current adapter.
		keysAdapter = new KeysAdapter(BaiduSearchActivity.this, datas);
		keysGrid.setAdapter(keysAdapter);
		hotKeysLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void showNews(List<RedianInfo> datas) {
		redianAdapter = new RedianAdapter(BaiduSearchActivity.this, datas);
		redianList.setAdapter(redianAdapter);
		redianLayout.setVisibility(View.VISIBLE);
	}
	
	private DbUtils mDbUtils;
	private NewsPresenter dataLoader;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_page:
			// Pages only when the adapter reports more than one page; otherwise the click is
			// ignored.
			if (!keysAdapter.isOnlyOnePage()) {
				keysAdapter.nextPage();
			}else 
				return;
			break;
		case R.id.back:
			onBackPressed();
			// The keyboard shown in initViews is hidden after the back handling so it does not
			// stay up over the previous screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			break;

		case R.id.search_button:
			MobclickAgent.onEvent(this, "A-search-click");
			String keyword = searchEdit.getText().toString();
			try {
				// For example "a b" becomes "a+b" and non-ASCII text becomes %-escaped UTF-8
				// bytes; if encoding fails the raw text is appended unchanged.
				keyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = searchUrl + keyword;
			Intent intent = new Intent(BaiduSearchActivity.this, InnerPageActivity.class);
			intent.putExtra("detailUrl", url);
			startActivity (intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Set before the activity is torn down so the presenter is marked detached.
		dataLoader.detached = true;
		super.onDestroy();
	}
	String marketUrl = "http://market.example/marketSearch.html?apkname=";
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// The keyboard's search action reuses the search button's click path; returning false
			// leaves the editor's default handling in place.
			searchButton.performClick();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		// Analytics session timing follows the activity's resume and pause.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause(){
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
