package app.oss.download;

import java.nio.charset.Charset;

/**
 * Pinyin for sorting and filtering names. The characters of GB2312's first level are stored in
 * pinyin order, so a code's range gives its initial; each such character becomes that letter and
 * any other character stays as it is ("数学组" gives "sxz").
 */
public final class CharacterParser {
    private static final int[] START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            byte[] b = String.valueOf(ch).getBytes(GB2312);
            int code = b.length == 2 ? ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160 : 0;
            int i = START.length - 1;
            while (i > 0 && code < START[i - 1]) i--;
            sb.append(code >= START[0] && code < START[START.length - 1] ? LETTERS.charAt(i - 1) : ch);
        }
        return sb.toString();
    }
}
