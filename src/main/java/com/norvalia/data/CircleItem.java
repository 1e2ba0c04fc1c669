package com.norvalia.data;

/**
 * One telecom circle of the GetMplanCircleList reply (CIRNM).
 */
public class CircleItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
