/*
 * Generic wrapper pairing one page's payload with its page number and the total page count.
 */
package com.garvebex.huohua.entities;

/**
 * T is the type of the whole payload, such as a list, not of one element.
 */
public class PageObj<T> {
    private int pageCount;

    private int pageNo;

    private T list;

    public PageObj(int pageCount, int pageNo, T data) {
        this.pageCount = pageCount;
        this.pageNo = pageNo;
        this.list = data;
    }

    /**
     * Accessor names differ from the fields: currentPage maps to pageNo and data maps to list.
     */
    public int getCurrentPage() {
        return pageNo;
    }

    public T getData() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentPage(int currentPage) {
        this.pageNo = currentPage;
    }

    public void setData(T data) {
        this.list = data;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
