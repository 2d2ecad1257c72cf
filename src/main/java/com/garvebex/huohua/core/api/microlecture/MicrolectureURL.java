/*
 * Gathers relative paths for the microlecture list, create, detail, delete, recommend, collect and
 * update endpoints as compile-time string constants behind a private constructor.
 */
package com.garvebex.huohua.core.api.microlecture;

import org.jetbrains.annotations.NotNull;

public final class MicrolectureURL {

  /**
   * Sole instance; the constants are read statically.
   */
  @NotNull public static final MicrolectureURL INSTANCE = new MicrolectureURL();

  @NotNull public static final String API_MICROLECTURE_LIST_PATH =
      "api-app/v1/app/microlecture/list";
  @NotNull public static final String API_MICROLECTURE_ADD_PATH = "api-app/v1/app/microlecture";
  /**
   * The {id} placeholder here, and in the delete and recommend paths, has to be replaced with a
   * concrete id before the request goes out.
   */
  @NotNull public static final String API_MICROLECTURE_DETAIL_PATH =
      "api-app/v1/app/microlecture/detail/{id}";
  @NotNull public static final String API_MICROLECTURE_DELETE_PATH =
      "api-app/v1/app/microlecture/delete/{id}";
  @NotNull public static final String API_MICROLECTURE_RECOMMEND_PATH =
      "api-app/v1/app/microlecture/recommend/{id}";
  @NotNull public static final String API_MICROLECTURE_COLLECT_LIST_PATH =
      "api-app/v1/app/microlecture/recommend/collect/list";
  @NotNull public static final String API_MICROLECTURE_BATCANCELCOLLECT_PATH =
      "api-app/v1/app/microlecture/recommend/bat/discollect";
  @NotNull public static final String API_MICROLECTURE_UPDATE_PATH =
      "api-app/v1/app/microlecture/update";

  private MicrolectureURL() {
  }
}
