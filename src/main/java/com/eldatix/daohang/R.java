package com.eldatix.daohang;

public final class R {

}
