package com.belviren.core.internal.util;

import com.belviren.core.internal.settings.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for multiwidget list control (paging support).
 */
public class ListControlData {

    private int m_currentPage;
    private int m_maxPages;

    public ListControlData(int totalNumberOfElements) {
        this(totalNumberOfElements, 1);
    }

    public ListControlData(int totalNumberOfElements, int currentPage) {
        m_currentPage = currentPage;
        m_maxPages = (totalNumberOfElements - 1) / Settings.getMultiWidgetItemsInitialMax() + 1;
    }

    public int getCurrentPage() {
        return m_currentPage;
    }

    public void setCurrentPage(int page) {
        m_currentPage = page;
    }

    public void decCurrentPage() throws PageExceptionBoundReached {
        if (m_currentPage <= 1) throw new PageExceptionBoundReached();
        m_currentPage--;
    }

    public void incCurrentPage() throws PageExceptionBoundReached {
        if (m_maxPages <= m_currentPage) throw new PageExceptionBoundReached();
        m_currentPage++;
    }

    public int getPageSize() {
        return Settings.getMultiWidgetItemsInitialMax();
    }

    /**
     * Makes a portion of the list from the current "page".
     * @param list The list to filter elements from.
     * @return A portion of the input list according to the page size and number (getPageSize(), getCurrentPage()).
     */
    public <T> List<T> filterElementsForCurrentPage(List<T> list) {
        List<T> result = new ArrayList<T>();
        for (int i = (m_currentPage - 1) * getPageSize();i < list.size() && i < m_currentPage * getPageSize(); i++)
            result.add(list.get(i));
        return result;
    }

    public class PageExceptionBoundReached extends Exception {}
}
