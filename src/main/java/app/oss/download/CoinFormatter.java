package app.oss.download;

import java.text.DecimalFormat;

/** Coin amounts as the app shows them: up to two decimals, no trailing zeros (100, 12.5). */
public final class CoinFormatter {
    public static final DecimalFormat formatter = new DecimalFormat("0.##");
    public static final CoinFormatter INSTANCE = new CoinFormatter();

    private CoinFormatter() {
    }

    public String format(double coin) {
        return formatter.format(coin);
    }
}
