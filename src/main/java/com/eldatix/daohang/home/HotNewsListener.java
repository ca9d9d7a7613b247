/*
 * Callback through which NewsPresenter hands over freshly downloaded news items and hot search
 * keywords.
 */
package com.eldatix.daohang.home;

import com.eldatix.daohang.entity.HotKeyInfo;
import com.eldatix.daohang.entity.RedianInfo;

import java.util.List;

public interface HotNewsListener {
	
	public void showNews(List<RedianInfo> news);
	public void showHotKeys(List<HotKeyInfo> hotKeys);

}
