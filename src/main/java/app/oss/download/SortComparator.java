/*
 * Orders contacts by sort letter with "#" last, then by nick name; String.valueOf makes a null
 * field compare as the text "null".
 */
package app.oss.download;

import com.garvebex.huohua.core.db.entity.Contact;

import java.util.Comparator;

/** A-Z by sort letter, then by name; "#" (no letter) comes last. */
public final class SortComparator implements Comparator<Contact> {
    @Override
    public int compare(Contact a, Contact b) {
        boolean ha = "#".equals(a.getSortLetters()), hb = "#".equals(b.getSortLetters());
        // Example: "#" against "B" gives 1, so the "#" contact sorts after.
        if (ha != hb) return ha ? 1 : -1;
        int c = String.valueOf(a.getSortLetters()).compareTo(String.valueOf(b.getSortLetters()));
        return c != 0 ? c : String.valueOf(a.getNickName()).compareTo(String.valueOf(b.getNickName()));
    }
}
