/*
 * Builds links to the app's embedded web pages by appending fixed paths to the base URLs in
 * URLConfigHelper's static fields, which are read at call time. Many builders choose a pc or
 * mobile path from App.mainProcessFlag, the flag that also picks the User-Agent in
 * AuthenticationInterceptor, and fill their {name} placeholders through format. If
 * URLConfigHelper.setup has not run, the base field is null, and string concatenation produces a
 * link that starts with "null".
 */
package com.garvebex.huohua.core.api;

import com.garvebex.huohua.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLHelper {
    // Replaces each {placeholder} in order with the matching argument, null becoming empty
    private static String format(String source, String... args) {
        String result = source;
        // The lazy ".+?" stops at the first closing brace, so "{a}/{b}" gives two matches instead
        // of one spanning both.
        Pattern p = Pattern.compile("\\{.+?\\}");
        Matcher m = p.matcher(source);
        // The pattern has no capture groups, so groupCount() is 0; the value only sets the list's
        // initial capacity, which grows as matches are added.
        List<String> pList = new ArrayList<>(m.groupCount());
        while (m.find()) {
            pList.add(m.group());
        }
        for (int i = 0; i < pList.size(); i++) {
            if (args[i] != null) {
                // String.replace substitutes every occurrence of that placeholder text, so a
                // repeated placeholder takes its first matching argument everywhere it appears.
                result = result.replace(pList.get(i), args[i]);
            } else {
                // A null argument removes its placeholder, so getEbookDetailUrl(null) ends in
                // ".../detail/".
                result = result.replace(pList.get(i), "");
            }
        }
        return result;
    }

    public static String getRegisterProtocolUrl() {
        return URLConfigHelper.BASE_URL_WEBSITE + "protocol/register";
    }

    public static String getPrivacyProtocolUrl() {
        return URLConfigHelper.BASE_URL_WEBSITE + "protocol/privacy";
    }

    public static String getThirdUrl() {
        return URLConfigHelper.BASE_THIRD_PATH + "privacy/appInformationSharing.html";
    }

    public static String getHomeUrl() {
        if (App.mainProcessFlag) {
            return URLConfigHelper.BASE_URL + "online/#/store-pc/home-page";
        } else {
            return URLConfigHelper.BASE_URL + "online/#/store-mobile/home-page";
        }
    }

    public static String getWalletUrl() {
        return URLConfigHelper.BASE_URL + "online/#/wallet";
    }

    public static String getCoursewareDetailUrl(String id, String code, String version) {
        String path;
        if (App.mainProcessFlag) {
            path = "online/#/store-pc/resource-detail/courseware/{id}/{code}/{version}";
        } else {
            path = "online/#/store-mobile/resource-detail/courseware/{id}/{code}/{version}";
        }
        return URLConfigHelper.BASE_URL + format(path, id, code, version);
    }

    public static String getComponentDetailUrl(String id, String bizId) {
        String path;
        if (App.mainProcessFlag) {
            path = "online/#/store-pc/resource-detail/component/{id}/{bizId}";
        } else {
            // Only the mobile component link carries the module=curriculum query.
            path = "online/#/store-mobile/resource-detail/component/{id}/{bizId}?module=curriculum";
        }
        return URLConfigHelper.BASE_URL + format(path, id, bizId);
    }

    public static String getEbookDetailUrl(String id) {
        String path;
        if (App.mainProcessFlag) {
            // The pc ebook link points to the bookcase page, while the mobile one uses the generic
            // resource-detail route.
            path = "online/#/store-pc/bookcase/detail/{id}";
        } else {
            path = "online/#/store-mobile/resource-detail/ebook/{id}";
        }
        return URLConfigHelper.BASE_URL + format(path, id);
    }

    public static String getMicrolectureDetailUrl(String id) {
        String path;
        if (App.mainProcessFlag) {
            path = "online/#/store-pc/resource-detail/microlecture/{id}";
        } else {
            path = "online/#/store-mobile/resource-detail/microlecture/{id}";
        }
        return URLConfigHelper.BASE_URL + format(path, id);
    }

    public static String getCurriculumDetailUrl(String id) {
        String path;
        if (App.mainProcessFlag) {
            path = "online/#/store-pc/curriculum-detail/{id}";
        } else {
            path = "online/#/store-mobile/curriculum-detail/{id}";
        }
        return URLConfigHelper.BASE_URL + format(path, id);
    }

    public static String getMessageUrl() {
        String path;
        if (App.mainProcessFlag) {
            path = URLConfigHelper.BASE_URL + "common/#/mobile-notification";
        } else {
            path = URLConfigHelper.BASE_URL + "common/#/mobile-notification";
        }
        return path;
    }

    public static String getMicrolectureUrl() {
        String path;
        if (App.mainProcessFlag) {
            path = URLConfigHelper.BASE_URL + "platform-micro-frontends/Gpups1bhcW/microlecture-app";
        } else {
            path = URLConfigHelper.BASE_URL + "platform-micro-frontends/Gpups1bhcW/microlecture-app-mobile";
        }
        return path;
    }

    public static String getLoginUrl() {
        String path = URLConfigHelper.BASE_URL + "common/#/login";
        return path;
    }

    public static String getSignInUrl() {
        String path = URLConfigHelper.BASE_URL + "common/#/sign-in";
        return path;
    }

    public static String getHomepageUrl() {
        String path = URLConfigHelper.BASE_URL + "common/#/mobile-homepage";
        return path;
    }

    public static String getCurriculumDiskUrl() {
        String path = URLConfigHelper.BASE_URL + "common/#/mobile-beike";
        return path;
    }

    public static String getCollectUrl() {
        String path = URLConfigHelper.BASE_URL + "common/#/mobile-collect";
        return path;
    }

    public static String getPurchaseComponentUrl(String bizId, String token) {
        // The token is placed in the query string exactly as given; a null token leaves "token="
        // with nothing after it.
        String path = "online/#/store-pc/buy-page?bizId={bizId}&token={token}";
        return URLConfigHelper.BASE_URL + format(path, bizId, token);
    }

    public static String getVerifiedUrl(String token) {
        String path = "common/#/teacher-verified?token={token}";
        return URLConfigHelper.BASE_URL + format(path, token);
    }

    public static String getVipUrl(String type, String token) {
        String path = "common/#/teacher-buy?type={type}&token={token}";
        return URLConfigHelper.BASE_URL + format(path, type, token);
    }

    public static String getMicrolectureShareUrl(String microlectureId) {
        // Share links are built on the website base, not the API base used by the in-app pages.
        return URLConfigHelper.BASE_URL_WEBSITE + format("microlecture/detail/{id}", microlectureId);
    }

    public static String getCoursewareShareUrl(String code, String version) {
        return URLConfigHelper.BASE_URL_WEBSITE + format("courseware/detail/{code}/{version}", code, version);
    }

    public static String getComponentShareUrl(String bizId) {
        return URLConfigHelper.BASE_URL_WEBSITE + format("component/{bizId}", bizId);
    }

    public static String getIntegralUrl() {
        // The current epoch milliseconds become a path segment, so each call returns a different
        // URL for the same page.
        String time = String.valueOf(new Date().getTime());
        return URLConfigHelper.BASE_URL + format("common/#/task-center/points/{dateTime}", time);
    }

    public static String getPointsRecordUrl() {
        String time = String.valueOf(new Date().getTime());
        return URLConfigHelper.BASE_URL + format("common/#/task-center/points-record/{dateTime}", time);
    }

    public static String getPlayCoursearePath(String code, String version) {
        // Code and version go into the player page's query string unencoded, in that order.
        return URLConfigHelper.BASE_URL + format("player/player.html?code={code}&version={version}", code, version);
    }
}
