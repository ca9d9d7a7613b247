/*
 * Declares one callback that takes the index of a selected tab.
 */
package com.eldatix.daohang.view;

public interface TabIndexListener {
	void onTabSelected(int index);
}
