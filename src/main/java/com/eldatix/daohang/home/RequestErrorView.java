/*
 * Callback a view implements to learn that a server request failed.
 */
package com.eldatix.daohang.home;

public interface RequestErrorView {
	
	public void showRequestErro();
}
