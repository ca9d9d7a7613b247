/*
 * Base for presenters; NewsPresenter checks detached before calling its listener.
 */
package com.eldatix.daohang.home;

public class BasePresenter {
	
	public boolean detached;

    public BasePresenter() {
        super();
    }
}
