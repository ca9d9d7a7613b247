package com.eldatix.daohang;

/**
 * Array resource IDs. Like every constant in these R classes, each must equal the ID in the
 * compiled resource table.
 */
public final class R$array {
    public static final int Web_names = 2131034112;
    public static final int Web_urls = 2131034113;
}
