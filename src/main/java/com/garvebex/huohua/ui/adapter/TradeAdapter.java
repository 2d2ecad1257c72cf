package com.garvebex.huohua.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.TransactionType;
import com.garvebex.huohua.entities.UserTrade;

import app.oss.download.CoinFormatter;

import org.jetbrains.annotations.NotNull;

/**
 * Trade record rows showing product name, time, signed coin amount and transaction type label.
 */
public final class TradeAdapter extends BaseQuickAdapter<UserTrade, BaseViewHolder> implements LoadMoreModule {

    @NotNull
    private final Context context;

    public TradeAdapter(@NotNull Context context, int recordLayoutId) {
        super(recordLayoutId, null);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull UserTrade userTrade) {
        helper.setText(2131297222, userTrade.getProductName());
        helper.setText(2131297220, userTrade.getFormarTransactionTime());
        // Only positive amounts get an explicit "+", so 5 shows as "+" followed by the formatted
        // 5. Zero shows no sign, and negatives take their sign from the formatter.
        if (userTrade.getCoin() > 0) {
            helper.setText(2131297184, "+" + CoinFormatter.INSTANCE.format(userTrade.getCoin()));
        } else {
            helper.setText(2131297184, CoinFormatter.INSTANCE.format(userTrade.getCoin()));
        }
        helper.setText(2131297227, TransactionType.getTransaction(userTrade.getTransactionType()));
    }
}
