/*
 * Fills teacher2's trade history through the API with nine card redemptions and two VIP orders,
 * eleven trades in all, then checks the trade screen. The first page holds 10 rows, loading more
 * brings 11, and the spend and recharge filters are expected to show 2 and 9.
 */
package com.garvebex.huohua.usercenter;

import static com.garvebex.huohua.usercenter.UcBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garvebex.huohua.R;
import com.garvebex.huohua.core.api.HuohuaAPi;
import com.garvebex.huohua.entities.UserTrade;
import com.garvebex.huohua.ui.adapter.TradeAdapter;
import com.garvebex.huohua.ui.usercenter.transaction.UserTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Backend;

/** The trade list pages by 10, sections by month, and filters spend and recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TradeTest {
    @Test
    public void tradeListPagesAndFilters() throws Exception {
        Backend backend = UcBackend.login("teacher2");
        // Each of the first nine unused cards is split on a slash or a space into the two fields
        // the redeem call takes.
        for (String card : backend.unusedCards().subList(0, 9)) {
            String[] c = card.split("[/ ]");
            // A verify code is requested before each redeem, and the backend's expected captcha
            // text for redeem:u2 is passed in.
            HuohuaAPi.getAuthService().creditVerifyCode("90", "48").blockingFirst();
            HuohuaAPi.getUserService().creditRedeem(c[0], c[1], backend.captchaText("redeem:u2")).blockingFirst();
        }
        for (int i = 0; i < 2; i++) HuohuaAPi.getOrderService().order("microlectureVip", "microlectureVip").blockingFirst();

        UserTradeActivity activity = Robolectric.buildActivity(UserTradeActivity.class).setup().get();
        TradeAdapter adapter = (TradeAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        await(() -> adapter.getData().size() == 10);
        // The first row's time label ends in the month character, as month sections use.
        assertTrue(adapter.getData().get(0).getSimpleTime().endsWith("月"));
        // Triggers the load of the next page; with 11 trades it brings the one left over.
        adapter.getLoadMoreModule().loadMoreToLoading();
        await(() -> adapter.getData().size() == 11);

        activity.findViewById(R.id.text_filter_consume).performClick();
        await(() -> adapter.getData().size() == 2);
        // Both spend rows are the VIP orders, each -98 coins.
        for (UserTrade t : adapter.getData()) assertEquals(-98, t.getCoin(), 0);
        activity.findViewById(R.id.text_filter_recharge).performClick();
        await(() -> adapter.getData().size() == 9);
        assertEquals("redeem", adapter.getData().get(0).getTransactionType());
    }
}
