package com.melvinor.ott.helper;

/**
 * Tag of every grid tile: its name and its place in the grid (column and column count of its
 * row, row and row count of the list), read by the layout managers and the home activity's edge
 * rules.
 */
public class ButtonHelper {
    private String contentName;
    private int horizontalPosition;
    private int horizontalCount;
    private int verticalPosition;
    private int verticalCount;

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getHorizontalPosition() {
        return horizontalPosition;
    }

    public void setHorizontalPosition(int horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public int getHorizontalCount() {
        return horizontalCount;
    }

    public void setHorizontalCount(int horizontalCount) {
        this.horizontalCount = horizontalCount;
    }

    public int getVerticalPosition() {
        return verticalPosition;
    }

    public void setVerticalPosition(int verticalPosition) {
        this.verticalPosition = verticalPosition;
    }

    public int getVerticalCount() {
        return verticalCount;
    }

    public void setVerticalCount(int verticalCount) {
        this.verticalCount = verticalCount;
    }
}
