/*
 * Holds relative paths to web pages loaded inside the app. Most are hash routes ("#/...") under
 * "online/" or "common/", and many come in tablet and mobile variants. Braces such as {id},
 * {token} or {dateTime} mark values the caller must substitute before loading, because this class
 * does no substitution.
 */
package com.garvebex.huohua.core.api.h5;

import org.jetbrains.annotations.NotNull;

public final class H5URL {
    @NotNull public static final H5URL INSTANCE = new H5URL();
    public static final String H5_TABLET_HOME_PATH = "online/#/store-pc/home-page";
    public static final String H5_MOBILE_HOME_PATH = "online/#/store-mobile/home-page";
    public static final String H5_TABLET_MICROLECTURE_PATH = "online/#/store-pc/resource-detail/microlecture/{id}";
    public static final String H5_MOBILE_MICROLECTURE_PATH = "online/#/store-mobile/resource-detail/microlecture/{id}";
    public static final String H5_TABLET_COURSEWARE_PATH = "online/#/store-pc/resource-detail/courseware/{id}/{code}/{version}";
    public static final String H5_MOBILE_COURSEWARE_PATH = "online/#/store-mobile/resource-detail/courseware/{id}/{code}/{version}";
    public static final String H5_TABLET_COMPONENT_DETAIL = "online/#/store-pc/resource-detail/component/{id}/{bizId}";
    /**
     * Unlike the tablet variant, this path carries "?module=curriculum". Because it follows the
     * "#", that query belongs to the fragment and is read by the page's router rather than sent to
     * the server.
     */
    public static final String H5_MOBILE_COMPONENT_DETAIL = "online/#/store-mobile/resource-detail/component/{id}/{bizId}?module=curriculum";
    /**
     * Both bizId and token sit after the "#", so they stay in the fragment and are read by the
     * page script instead of being part of the HTTP request.
     */
    public static final String H5_BUY_COMPONENT = "online/#/store-pc/buy-page?bizId={bizId}&token={token}";
    public static final String H5_TABLET_EBOOK_DETAIL = "online/#/store-pc/bookcase/detail/{id}";
    public static final String H5_MOBILE_EBOOK_DETAIL = "online/#/store-mobile/resource-detail/ebook/{id}";
    public static final String H5_MOBILE_SIGN_IN_PATH = "common/#/sign-in";


    /**
     * The tablet and mobile message paths are the same string, so both layouts open the same page.
     */
    public static final String H5_TABLET_MESSAGE__PATH = "common/#/mobile-notification";
    public static final String H5_MOBILE_MESSAGE_PATH = "common/#/mobile-notification";
    public static final String H5_LOGIN_PATH = "common/#/login";
    public static final String H5_LOGIN_PATH_HOMEPAGE = "common/#/mobile-homepage";
    public static final String H5_LOGIN_PATH_COLLECT = "common/#/mobile-collect";
    /**
     * This path and API_INTEGRAL_PATH both need a {dateTime} value; its format is not defined
     * here.
     */
    public static final String H5_POINT_RECORD_PATH = "common/#/task-center/points-record/{dateTime}";
    public static final String H5_INTEGRAL_PATH = "common/#/task-center/points/{dateTime}";
    public static final String H5_MOBILE_CURRICULUM_DETAIL_PATH = "online/#/store-mobile/curriculum-detail/{id}";
    public static final String H5_TABLET_CURRICULUM_DETAIL_PATH = "online/#/store-pc/curriculum-detail/{id}";
    public static final String H5_CURRICULUM_DISK_PATH = "common/#/mobile-beike";
    public static final String H5_WALLET = "online/#/wallet";


    /**
     * Here code and version form an ordinary query string with no "#", so the server receives
     * them. For example, code "A" and version 3 give "player/player.html?code=A&version=3".
     */
    public static final String H5_PLAY_COURSEWARE = "player/player.html?code={code}&version={version}";

    /**
     * The micro-frontend list pages have no hash route and no placeholders; they are used as-is.
     */
    public static final String H5_TABLET_MICROLECTURE_LIST_PATH = "platform-micro-frontends/Gpups1bhcW/microlecture-app";
    public static final String H5_MOBILE_MICROLECTURE_LIST_PATH = "platform-micro-frontends/Gpups1bhcW/microlecture-app-mobile";
    public static final String H5_PROTOCOL_PATH = "protocol/register";
    public static final String H5_PROTOCOL_PRIVACY_PATH = "protocol/privacy";
    public static final String H5_MOBILE_VERIFIED = "common/#/teacher-verified?token={token}";
    /**
     * The VIP pages all need a {type} and a {token}, placed in the fragment's query.
     */
    public static final String H5_TABLET_VIP = "common/#/merge-buy?type={type}&token={token}";
    public static final String H5_MOBILE_VIP = "common/#/mobile-merge-buy?type={type}&token={token}";
    public static final String H5_TEACHER_VIP = "common/#/teacher-buy?type={type}&token={token}";
    public static final String H5_THIRD_SHARE_PATH = "privacy/huohuaInformationSharing.html";
    /**
     * The share paths have no "#" route and no "online/" or "common/" prefix. For example,
     * courseware code "X" with version 2 gives "courseware/detail/X/2".
     */
    public static final String H5_COMPONENT_SHARE_PATH = "component/{bizId}";
    public static final String H5_COURSEWARE_SHARE_PATH = "courseware/detail/{code}/{version}";
    public static final String H5_MICROLECTURE_SHARE_PATH = "microlecture/detail/{id}";
    private H5URL() {
    }
}
