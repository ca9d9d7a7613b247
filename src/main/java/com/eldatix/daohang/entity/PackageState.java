/*
 * Eight states a package can take, covering install status and download stages.
 */
package com.eldatix.daohang.entity;

public enum PackageState {
	NEEDUPDATE, INSTALLED,NOEXIST, CANCEL,WAITING,LOADING,SUCCESS ,FAIL
}
