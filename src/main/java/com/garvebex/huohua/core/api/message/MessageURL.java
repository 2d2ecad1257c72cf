/*
 * Holds relative endpoint paths for the message features as string constants. The class has no
 * state and cannot be built from outside, so the static fields are read directly. Paths have no
 * leading slash, and the {friendId} segment is a placeholder that must be filled in before a
 * request is made.
 */
package com.garvebex.huohua.core.api.message;

import org.jetbrains.annotations.NotNull;

public final class MessageURL {

  /**
   * Sole instance; every path field is static, so reading the paths needs no reference to it.
   */
  @NotNull public static final MessageURL INSTANCE = new MessageURL();

  @NotNull public static final String API_MESSAGE_PATH = "api-app/v1/app/message/newUnread";
  @NotNull public static final String API_READ_MESSAGE_PATH = "api-app/v1/app/message/read";
  @NotNull public static final String API_READ_ALL_MESSAGE_PATH = "api-app/v1/app/message/readAll";
  @NotNull public static final String API_MESSAGE_LIST_PATH = "api-app/v1/app/message/user/list";
  @NotNull public static final String API_MESSAGE_FRIEND = "api-app/v2/app/message/friend/list";
  @NotNull public static final String API_MESSAGE_FRIEND_DETAIL = "api-app/v1/app/message/{friendId}/list";
  @NotNull public static final String API_MESSAGE_UNREAD_COUNT = "api-app/v1/app/message/user/unread/count";

  @NotNull public static final String API_MESSAGE_SHARE_COURSEWRE=
      "api-app/v1/app/message/share/courseware";


  @NotNull public static final String API_MESSAGE_SHARE_MICROLECTURE=
      "api-app/v1/app/message/share/microlecture";


  @NotNull public static final String API_MESSAGE_SHARE_CURRICULUM=
      "api-app/v1/app/message/share/curriculum";

  @NotNull public static final String API_MESSAGE_SHARE_COMPONENT=
      "api-app/v1/app/message/share/component";



  private MessageURL() {
  }
}
