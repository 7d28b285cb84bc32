/*
 * Same paging as the Area version, but over plain Objects. The full page count and leftover count
 * are fixed at construction from the list size.
 */
package com.fenvinex.rightqkiosk.prefs2;

import java.util.ArrayList;
import java.util.List;

public class ObjectPaginator {

    private ArrayList<Object> items;
    private int itemCount;
    private int pageSize;
    private int fullPageCount;
    private int remainder;

    public ObjectPaginator(int pageSize, List<Object> items) {
        this.pageSize = pageSize;
        // Needs an ArrayList and holds the caller's list, so later changes to it show through
        // while itemCount stays fixed.
        this.items = (ArrayList) items;
        this.itemCount = items.size();

        remainder = itemCount % pageSize;
        fullPageCount = itemCount / pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public ArrayList<Object> getPage(int page){

        int startIndex = page * pageSize;
        ArrayList<Object> pageItems = new ArrayList<>();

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
