package com.jalriren.tableup.models;

/**
 * The shared paging state of the restaurant list: the offset of the page to load next.
 */
public class RestaurantParameter {

    private static RestaurantParameter instance = null;
    private int offset;

    public synchronized static RestaurantParameter getInstance() {
        if (instance == null) {
            instance = new RestaurantParameter();
        }
        return instance;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
