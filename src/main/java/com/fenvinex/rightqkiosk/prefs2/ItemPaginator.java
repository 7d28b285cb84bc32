/*
 * Splits a list of Area items into fixed-size pages. It precomputes the full page count and the
 * leftover count so that getPage can copy one page into a new list.
 */
package com.fenvinex.rightqkiosk.prefs2;

import com.fenvinex.rightqkiosk.model2.Area;

import java.util.ArrayList;
import java.util.List;

public class ItemPaginator{

    private ArrayList<Area> items;
    private int itemCount;
    private int pageSize;
    private int fullPageCount;
    private int remainder;

    public ItemPaginator(int pageSize, List<Area> items) {
        this.pageSize = pageSize;
        // Requires an ArrayList, and keeps the caller's list itself rather than a copy.
        this.items = (ArrayList) items;
        this.itemCount = items.size();

        // A pageSize of 0 throws ArithmeticException here.
        remainder = itemCount % pageSize;
        fullPageCount = itemCount / pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Pages run from 0 to fullPageCount. With 7 items and pageSize 3, page 2 starts at index 6 and
     * returns one item; when remainder is 0, that page comes back empty.
     */
    public ArrayList<Area> getPage(int page){

        int startIndex = page * pageSize;
        ArrayList<Area> pageItems = new ArrayList<>();

        // The page after the last full one only holds the remaining items
        if(page == fullPageCount && remainder >= 0){
            for (int i = startIndex; i < remainder + startIndex; i++) {
                pageItems.add(items.get(i));
            }
        }else{
            for (int i = startIndex; i < startIndex + pageSize; i++) {
                pageItems.add(items.get(i));
            }
        }

        return pageItems;
    }

    public int getRemainder() {
        return remainder;
    }

    public int getItemCount() {
        return itemCount;
    }
}
