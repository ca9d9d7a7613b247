/*
 * Declares no methods; TopTabSwitchPagerView only stores and returns an instance.
 */
package com.eldatix.daohang.view;

public interface TabSwitchListener {
}
