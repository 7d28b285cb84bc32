/*
 * Splits a list of services into fixed-size pages. The constructor works out the count of full
 * pages and the size of the remainder once. getPage then copies the requested slice into a new
 * list, and the page numbered pageCount gets only the remainder.
 */
package com.fenvinex.rightqkiosk.prefs2;

import java.util.ArrayList;
import java.util.List;

import com.fenvinex.rightqkiosk.model2.Service;

public class Paginator {
    private int itemsPerPage;
    private ArrayList<Service> items;
    private int lastPageSize;
    private int size;
    private int pageCount;

    public Paginator(int itemPerPage, List<Service> allItems) {
        this.itemsPerPage = itemPerPage;
        // Throws ClassCastException unless the caller passes an ArrayList. The list is kept as is,
        // not copied.
        this.items = (ArrayList<Service>) allItems;
        this.size = allItems.size();
        // An itemPerPage of 0 throws ArithmeticException here. Example: 23 items at 10 per page
        // give pageCount 2 and lastPageSize 3.
        this.lastPageSize = size % itemPerPage;
        this.pageCount = size / itemPerPage;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public ArrayList<Service> getPage(int pageNumber) {
        int itemsPerPage = getItemsPerPage();
        int startIndex = pageNumber * itemsPerPage;

        ArrayList<Service> list = new ArrayList<>();
        // The page after the last full one only holds the remaining items
        if (pageNumber == pageCount && lastPageSize >= 0) {
            for (int i = startIndex; i < startIndex + lastPageSize; i++) {
                list.add(this.items.get(i));
            }
        } else {
            for (int i = startIndex; i < startIndex + itemsPerPage; i++) {
                list.add(this.items.get(i));
            }
        }
        return list;
    }

    public int getLastPageSize() {
        return lastPageSize;
    }

    public int getSize() {
        return size;
    }
}
