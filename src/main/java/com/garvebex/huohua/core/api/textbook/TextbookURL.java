/*
 * Relative paths for the textbook list and press lookups used by TextbookService annotations; the
 * private constructor keeps INSTANCE the only object.
 */
package com.garvebex.huohua.core.api.textbook;

import org.jetbrains.annotations.NotNull;

public final class TextbookURL {

  @NotNull public static final TextbookURL INSTANCE = new TextbookURL();

  @NotNull public static final String API_TEXTBOOK_LIST_PATH = "api-app/v1/app/textbook/list";
  @NotNull public static final String API_TEXTBOOK_PRESS_PATH =
      "api-app/v1/app/textbook/presses";

  private TextbookURL() {
  }
}
