/*
 * Relative paths for share messages and for school user and group lookups, kept as compile-time
 * constants so that Retrofit annotations can reference them.
 */
package com.garvebex.huohua.core.api.share;

import org.jetbrains.annotations.NotNull;

public final class ShareURL {

  @NotNull public static final ShareURL INSTANCE = new ShareURL();

  @NotNull public static final String API_SHARE_MESSAGE_UNREAD_PATH =
      "api-app/v1/app/share/message/newUnread";
  @NotNull public static final String API_SHARE_MESSAGE_LIST_PATH =
      "api-app/v1/app/share/message/user/listAll";
  @NotNull public static final String API_SHARE_MESSAGE_SEND_PATH =
      "api-app/v1/app/share/message/send";
  @NotNull public static final String API_SHARE_SCHOOL_USER_PATH =
      "api-app/v1/app/share/school/user/list";
  @NotNull public static final String API_SHARE_SCHOOL_GROUP_PATH =
      "api-app/v1/app/share/school/group/list";
  /**
   * searchWord must be substituted, as ShareService.searchUserGroup does through a Path parameter.
   */
  @NotNull public static final String API_SHARE_SCHOOL_SEARCH_PATH =
      "api-app/v1/app/share/school/usergroup/search/{searchWord}";

  @NotNull public static final String API_SHARE_MESSAGE_READALL_PATH =
      "api-app/v1/app/share/message/readAll";
  /**
   * {messageIds} is a path placeholder, so the ids to mark as read go inside the path itself.
   */
  @NotNull public static final String API_SHARE_MESSAGE_READ_PATH =
      "api-app/v1/app/share/message/read/{messageIds}";

  private ShareURL() {
  }
}
