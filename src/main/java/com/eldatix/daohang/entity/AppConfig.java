/*
 * Process-wide holder for app settings: two integers kept in shared preferences through
 * PrefManager, plus the website and navigation lists read from the xUtils database and seeded with
 * defaults when a table is empty. initConfig must run once before getInstance, which otherwise
 * returns null, and PrefManager must already be usable. Navigation entries are cached in memory
 * after the first getNavigations call, while websites are reread from the database on every
 * getDefaulWebsite call.
 */
package com.eldatix.daohang.entity;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.eldatix.daohang.BaseApplication;
import com.eldatix.daohang.R;
import com.eldatix.daohang.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

	private static AppConfig config;
	/**
	 * Read once in the constructor and kept in step by setLastAppsNotiTime, so the getter never
	 * rereads preferences.
	 */
	private int lastDaohangNotiTime;
	private List<WebsiteInfo> websiteInfos;
	private List<NavigationInfo> navigations;

	private AppConfig() {
		lastDaohangNotiTime = PrefManager.getInstance().prefs.getInt(
				"lastDaohangNotiTime", 0);
	}

	public static AppConfig getInstance() {
		return config;
	}

	public int getLastAppsNotiTime() {
		return lastDaohangNotiTime;
	}

	public static void initConfig() {
		if (config == null) {
			config = new AppConfig();
		}
	}

	/**
	 * Read from preferences on each call; 0 when nothing was stored.
	 */
	public int getIgnoreVerCode() {
		return PrefManager.getInstance().prefs.getInt("ignoreVercode", 0);
	}

	

	/**
	 * On an empty or missing table, builds one entry per name in the two string-array resources,
	 * pairing names[i] with urls[i], then saves and returns them; urls needs at least as many
	 * items as names. Returns null if a database call throws.
	 */
	public List<WebsiteInfo> getDefaulWebsite(DbUtils db) {
		try {
			websiteInfos = db.findAll(WebsiteInfo.class);
			if (websiteInfos == null || websiteInfos.size() == 0) {
				websiteInfos = new ArrayList<>();
				WebsiteInfo wi;
				String[] names = BaseApplication.getInstance().getResources()
						.getStringArray(R.array.defaultName);
				String[] urls = BaseApplication.getInstance().getResources()
						.getStringArray(R.array.defaultUrl);
				for (int i = 0; i < names.length; i++) {
					wi = new WebsiteInfo();
					wi.setSiteName(names[i]);
					wi.setSiteUrl(urls[i]);
					websiteInfos.add(wi);
				}
				db.saveAll(websiteInfos);
			}
			return websiteInfos;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setIgnoreVerCode(int versionCode) {
		PrefManager.getInstance().putInt("ignoreVercode", versionCode);
	}

	public void setLastAppsNotiTime(int time) {
		PrefManager.getInstance().putInt("lastDaohangNotiTime", time);
		this.lastDaohangNotiTime = time;
	}

	/**
	 * Loaded once and then cached; an empty table or a database error falls back to getDefaultNav,
	 * which also writes the four defaults to the table.
	 */
	public List<NavigationInfo> getNavigations() {
		if (navigations == null ) {
			try {
				navigations = DbUtils.create(BaseApplication.getInstance())
						.findAll(NavigationInfo.class);
				if(navigations == null || navigations.size() == 0){
					navigations = getDefaultNav();
				}
			} catch (DbException e) {
				navigations = getDefaultNav();
			}
		}
		return navigations;
	}

	public List<NavigationInfo> getDefaultNav() {

		NavigationInfo nav0 = new NavigationInfo();
		nav0.setName("网址");
		nav0.setUrl("http://file.navsite.example/webSS/H5/site.html");
		NavigationInfo nav1 = new NavigationInfo();
		nav1.setName("轻游");
		nav1.setUrl("http://file.navsite.example/webSS/H5/index.html");
		NavigationInfo nav2 = new NavigationInfo();
		nav2.setName("新闻");
		nav2.setUrl("http://file.navsite.example/webSS/H5/news.html");
		NavigationInfo nav3 = new NavigationInfo();
		nav3.setName("有趣");
		nav3.setUrl("http://file.navsite.example/webSS/H5/fun.html");
		List<NavigationInfo> list = new ArrayList<>();
		list.add(nav0);
		list.add(nav1);
		list.add(nav2);
		list.add(nav3);
		try {
			DbUtils.create(BaseApplication.getInstance()).saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Replaces only the cache; nothing is written to the database.
	 */
	public void setNavigations(List<NavigationInfo> navigations) {
		this.navigations = navigations;
	}

}
