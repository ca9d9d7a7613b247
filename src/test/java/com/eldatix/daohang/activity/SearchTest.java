/*
 * Drives the search activity and checks what it shows and what it launches: the key grid and news
 * list, the URL passed to the inner page for a key, a news item and a typed query, the
 * download-manager button, and back. A second test stores one key and one news row, serves
 * non-JSON for both feeds, and checks that the stored rows are shown and paged. A third test pages
 * through the served keys.
 */
package com.eldatix.daohang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eldatix.daohang.AppTestBase;
import com.eldatix.daohang.R;
import com.eldatix.daohang.entity.HotKeyInfo;
import com.eldatix.daohang.entity.RedianInfo;
import com.lidroid.xutils.DbUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {

	/**
	 * Pops the next intent recorded on the activity's shadow, asserts that it targets
	 * InnerPageActivity and returns its detailUrl extra. Each call consumes one launch, so calls
	 * must follow the launches in order; with no pending launch the null intent fails the call.
	 */
	static String opened(BaiduSearchActivity search) {
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(InnerPageActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("detailUrl");
	}

	@Test
	public void searchScreenShowsKeysAndNewsAndOpensThem() {
		BaiduSearchActivity search = Robolectric.setupActivity(BaiduSearchActivity.class);
		// The adapters may be set after setup returns, so the test polls until both are non-null
		// before counting; nine keys is one full grid page.
		waitFor(() -> search.keysAdapter != null && search.redianAdapter != null);
		assertEquals(9, search.keysAdapter.getCount());
		assertEquals(3, search.redianAdapter.getCount());

		GridView keys = (GridView) search.findViewById(R.id.keys_grid);
		// Position 1 is the second key, and the expected URL carries that key's text
		// percent-encoded as apkname.
		keys.performItemClick(null, 1, 1);
		assertEquals("http://market.example/marketSearch.html?apkname=%E7%94%B5%E5%BD%B1", opened(search));
		ListView news = (ListView) search.findViewById(R.id.redian_list);
		news.performItemClick(null, 0, 0);
		assertEquals("http://j.news.163.com/#detail/4/PARK001", opened(search));

		EditText input = (EditText) search.findViewById(R.id.input_edittuext);
		// The query mixes a space and an ampersand to check form encoding: the space becomes + and
		// the & becomes %26, so the ampersand cannot split the word parameter.
		input.setText("天气 a&b");
		search.findViewById(R.id.search_button).performClick();
		assertEquals("http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&uid=YOUR_BAIDU_UID&word=%E5%A4%A9%E6%B0%94+a%26b", opened(search));
		assertTrue(MobclickAgent.events.contains("event:A-search-click"));
		input.setText("");
		// An empty query sent by the keyboard's search action still opens a search, ending in an
		// empty word parameter.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(opened(search).endsWith("&word="));

		search.findViewById(R.id.btn_download_manager).performClick();
		assertEquals(DownLoadTaskActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

		// The soft keyboard is expected up while the screen is open; back must both finish the
		// activity and hide the keyboard.
		InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		search.findViewById(R.id.back).performClick();
		assertTrue(search.isFinishing());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void storedKeysAndNewsShowWhenTheServerFails() throws Exception {
		HotKeyInfo key = new HotKeyInfo();
		key.setKw("stored key");
		RedianInfo item = new RedianInfo();
		item.setTitle("stored news");
		item.setUrl_163("http://news.example.org/a/b/OLD.html");
		// Rows are saved before the activity starts, so once the feeds fail they are the only data
		// it can show.
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.saveAll(Arrays.asList(key));
		db.saveAll(Arrays.asList(item));
		serve("hotkeys.json", "not json");
		serve("news.json", "not json");
		// No wait here: the stored key must be in the adapter as soon as setup returns.
		BaiduSearchActivity search = Robolectric.setupActivity(BaiduSearchActivity.class);
		assertEquals("stored key", search.keysAdapter.getByPosition(0).getKw());
		assertEquals(View.VISIBLE, search.findViewById(R.id.redian_layout).getVisibility());
		// The detail link is rewritten once; a second read keeps it.
		assertEquals("http://j.news.163.com/#detail/4/OLD", ((RedianInfo) search.redianAdapter.getItem(0)).getUrl_163());
		assertEquals("http://j.news.163.com/#detail/4/OLD", ((RedianInfo) search.redianAdapter.getItem(0)).getUrl_163());
		// After a pause and a drained main looper, the failed fetch must not have replaced the
		// stored data, so one key remains.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, search.keysAdapter.getCount());

		// One page of keys: next page does nothing.
		search.findViewById(R.id.next_page).performClick();
		assertEquals("stored key", search.keysAdapter.getByPosition(0).getKw());

		// Keys added to a short page: it moves to the page past the first nine, and next page wraps back.
		List<HotKeyInfo> batch = new ArrayList<HotKeyInfo>();
		// Ten keys in all: the first page holds positions 0 to 8 (stored key, k1 to k8), so the
		// second page holds only k9.
		for (int i = 1; i <= 9; i++) {
			HotKeyInfo added = new HotKeyInfo();
			added.setKw("k" + i);
			batch.add(added);
		}
		search.keysAdapter.addList(batch);
		assertEquals(1, search.keysAdapter.getCount());
		assertEquals("k9", search.keysAdapter.getByPosition(0).getKw());
		search.findViewById(R.id.next_page).performClick();
		assertEquals(9, search.keysAdapter.getCount());
		assertEquals("stored key", search.keysAdapter.getByPosition(0).getKw());
	}

	@Test
	public void nextPageShowsTheRestThenWrapsToTheFirstPage() {
		// Twelve keys are served: nine on the first page and three on the second, and the second
		// click wraps back to the first key.
		BaiduSearchActivity search = Robolectric.setupActivity(BaiduSearchActivity.class);
		waitFor(() -> search.keysAdapter != null && search.keysAdapter.getCount() == 9);
		View next = search.findViewById(R.id.next_page);
		next.performClick();
		assertEquals(3, search.keysAdapter.getCount());
		assertEquals("壁纸", search.keysAdapter.getByPosition(1).getKw());
		next.performClick();
		assertEquals(9, search.keysAdapter.getCount());
		assertEquals("天气预报", search.keysAdapter.getByPosition(0).getKw());
	}
}
