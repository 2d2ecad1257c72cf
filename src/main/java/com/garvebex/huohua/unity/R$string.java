/*
 * Integer resource ids for two strings, held in a class that cannot be instantiated.
 */
package com.garvebex.huohua.unity;

public final class R$string {
    public static final int app_name = 0x7f110031;

    public static final int game_view_content_description = 0x7f1100c4;

    private R$string() {
    }
}
