package com.selberex.wallpaperdump.Adapter;

/**
 * One pack as a list row shows it: its image, title, desc, link and size.
 */
public class RowItem {

    private int imageId;
    private String title, desc, link, size;

    public RowItem(int imageId, String title, String desc, String link, String size) {
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.size = size;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getSize() {
        return size;
    }
}
