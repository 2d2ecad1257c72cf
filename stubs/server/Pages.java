/*
 * Backend replacement, web pages: plain small HTML pages at the paths the app builds (URLHelper,
 * H5URL): the store and common single-page entries (their #/ route names the page, read by a tiny
 * script), microlecture list, courseware player, protocols, share pages and the QR pay landing.
 * A file under <data>/www/<path> takes the place of a built page.
 */
package server;

import java.util.Map;

import static server.Store.s;

final class Pages {
    private static final String ROUTES = "{'home-page':'首页','resource-detail':'资源详情','bookcase/detail':'电子书详情',"
            + "'buy-page':'购买组件','curriculum-detail':'课程详情','wallet':'我的钱包','mobile-notification':'消息中心',"
            + "'login':'登录','sign-in':'签到','mobile-homepage':'个人主页','mobile-beike':'备课盘','mobile-collect':'我的收藏',"
            + "'task-center/points':'积分','teacher-verified':'实名认证','merge-buy':'开通VIP','teacher-buy':'开通VIP'}";

    static String html(Backend b, Http.Req q) {
        String p = q.path;
        String[] seg = p.split("/");
        if (p.isEmpty() || p.equals("online") || p.equals("common")) {
            return page(p.equals("common") ? "示例课堂" : "资源商店", list(b, "components", "component/", "bizId")
                    + list(b, "microlectures", "microlecture/detail/", "id") + list(b, "ebooks", "online/#/store-mobile/resource-detail/ebook/", "id"), true);
        }
        if (seg[0].equals("platform-micro-frontends")) return page("微课", list(b, "microlectures", "microlecture/detail/", "id"), false);
        if (p.equals("player/player.html")) {
            Map<String, Object> cw = b.catalog.coursewareByCode(q.p("code"));
            return cw == null ? null : page(s(cw.get("title")), "<p>课件 " + esc(q.p("code")) + " 版本 " + esc(q.p("version")) + "</p>", false);
        }
        if (seg[0].equals("protocol") || seg[0].equals("privacy")) {
            String t = p.endsWith("register") ? "用户协议" : p.endsWith("privacy") ? "隐私政策" : "第三方信息共享清单";
            return page(t, "<p>" + t + "：本页说明示例课堂对账号与数据的约定。</p>", false);
        }
        Map<String, Object> item = seg.length == 3 && seg[0].equals("microlecture") ? b.catalog.find("microlecture", seg[2])
                : seg.length == 4 && seg[0].equals("courseware") ? b.catalog.coursewareByCode(seg[2])
                : seg.length == 2 && seg[0].equals("component") ? b.catalog.component(seg[1]) : null;
        if (item != null) {
            return page(s(item.get("title")), "<img src=\"" + b.baseUrl() + item.get("cover") + "\" width=\"320\"><p>"
                    + esc(s(item.get("schoolLevel")) + " · " + item.get("subject")) + "</p>", false);
        }
        if (seg[0].equals("pay") && seg.length == 2) {
            Map<String, Object> o = b.store.get("orders", q.p("outTradeNo"));
            return o == null ? null : page("订单 " + o.get("id"), "<p>金额 " + s(o.get("payMoney")) + " 元：未支付（本环境不收款）</p>", false);
        }
        return null;
    }

    private static String list(Backend b, String table, String link, String key) {
        StringBuilder sb = new StringBuilder("<ul class=\"" + table + "\">");
        for (Map<String, Object> r : b.store.t(table).values()) {
            sb.append("<li><a href=\"").append(b.baseUrl()).append(link).append(r.get(key)).append("\">")
                    .append(esc(s(r.containsKey("title") ? r.get("title") : r.get("name")))).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }

    private static String page(String title, String body, boolean routed) {
        return "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1 id=\"title\">" + esc(title) + "</h1>" + body
                + (routed ? "<script>var r=location.hash.replace(/^#\\//,''),n=" + ROUTES + ";for(var k in n)if(r.indexOf(k)>=0)"
                + "{document.title=n[k];document.getElementById('title').textContent=n[k];break;}</script>" : "")
                + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
