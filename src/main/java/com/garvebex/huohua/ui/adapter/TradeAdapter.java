/*
 * Binds a user's transaction records to rows showing product name, formatted time, coin amount and
 * transaction type text.
 */
package com.garvebex.huohua.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garvebex.huohua.entities.TransactionType;
import com.garvebex.huohua.entities.UserTrade;
import com.garvebex.huohua.R;

import app.oss.download.CoinFormatter;

import org.jetbrains.annotations.NotNull;

public final class TradeAdapter extends BaseQuickAdapter<UserTrade, BaseViewHolder> implements LoadMoreModule {

    @NotNull
    private final Context context;

    /**
     * Rows use the given layout id and start with no data.
     */
    public TradeAdapter(@NotNull Context context, int recordLayoutId) {
        super(recordLayoutId, null);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull UserTrade userTrade) {
        helper.setText(R.id.text_title, userTrade.getProductName());
        helper.setText(R.id.text_time, userTrade.getFormarTransactionTime());
        // Positive amounts get a leading plus sign, so 5 shows as + followed by the formatted 5;
        // zero and negative amounts show only the formatter's output.
        if (userTrade.getCoin() > 0) {
            helper.setText(R.id.text_coin, "+" + CoinFormatter.INSTANCE.format(userTrade.getCoin()));
        } else {
            helper.setText(R.id.text_coin, CoinFormatter.INSTANCE.format(userTrade.getCoin()));
        }
        // TransactionType turns the type code into display text.
        helper.setText(R.id.text_type, TransactionType.getTransaction(userTrade.getTransactionType()));
    }
}
