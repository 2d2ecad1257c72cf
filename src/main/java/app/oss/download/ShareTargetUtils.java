package app.oss.download;

import com.garvebex.huohua.core.db.entity.Contact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Receiver ids of chosen contacts as the comma lists the share calls take. */
public final class ShareTargetUtils {
    private ShareTargetUtils() {
    }

    public static String joinIds(List<Contact> contacts) {
        StringBuilder sb = new StringBuilder();
        for (Contact c : contacts) {
            if (sb.length() > 0) sb.append(',');
            sb.append(c.getReceiverId());
        }
        return sb.toString();
    }

    public static String joinContactIds(List<Contact> contacts) {
        return joinIds(contacts);
    }

    /** A mixed list split by type: "groupId" holds the groups, "userId" the users. */
    public static Map<String, String> splitIds(List<Contact> contacts) {
        StringBuilder groups = new StringBuilder(), users = new StringBuilder();
        for (Contact c : contacts) {
            StringBuilder sb = DownloadConstants.OwnerType.group.toString().equals(c.getType()) ? groups : users;
            if (sb.length() > 0) sb.append(',');
            sb.append(c.getReceiverId());
        }
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groups.toString());
        map.put("userId", users.toString());
        return map;
    }
}
