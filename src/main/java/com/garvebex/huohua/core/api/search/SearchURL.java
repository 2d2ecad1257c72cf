/*
 * Search paths for suggestions, microlectures and components. Each ends in a {searchWord}
 * placeholder, so the search text travels as a path segment and must be filled in before the
 * request.
 */
package com.garvebex.huohua.core.api.search;

import org.jetbrains.annotations.NotNull;

public final class SearchURL {

  @NotNull public static final SearchURL INSTANCE = new SearchURL();

  @NotNull public static final String API_SEARCH_SUGGESTION_PATH =
      "api-app/v2/search/suggestion/{searchWord}";
  @NotNull public static final String API_SEARCH_MICROLECTURE_PATH =
      "api-app/v2/search/microlecture/{searchWord}";
  @NotNull public static final String API_SEARCH_COMPONENT_PATH =
      "api-app/v2/search/component/{searchWord}";

  private SearchURL() {
  }
}
