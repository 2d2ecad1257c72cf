/*
 * Holds the relative paths for e-book requests. API_EBOOK_LIST_PATH backs EbookService.ebooks.
 */
package com.garvebex.huohua.core.api.ebook;

import org.jetbrains.annotations.NotNull;

public final class EbookURL {
    @NotNull public static final EbookURL INSTANCE = new EbookURL();
    public static final String API_EBOOK_LIST_PATH = "api-app/v1/app/ebook/list";
    public static final String API_EBOOK_VERSION_CHECK_PATH = "api-app/v1/app/ebook/version/check";
    public static final String API_EBOOK_DETAIL_PATH = "api-app/v1/app/ebook/get{id}";
    private EbookURL() {
    }
}
