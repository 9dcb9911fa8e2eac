/*
 * Holds one list entry as eight strings (name, image, WH, size, modification time, add date, like
 * and category), each filled by the constructor and readable or replaceable through a matching
 * getter and setter. No field is checked or converted, so a value comes back exactly as it was
 * stored, null included.
 */
package com.galrazo.besiktaswp.Helpers;

public class Item {
    /**
     * Fields have package access, so other classes in this package can read or change them
     * directly without the setters.
     */
    String itemListName;
    String itemListImage;
    String itemListWH;
    String itemListSize;
    String itemListModTime;
    String itemListAddDate;
    /**
     * The like value is kept as a string, so any counting or comparison must parse it first.
     */
    String itemListLike;
    String itemListCategory;

    /**
     * All eight parameters are String, so passing two arguments in the wrong order compiles
     * without error and silently swaps fields.
     */
    public Item(String itemListName, String itemListImage, String itemListWH, String itemListSize, String itemListModTime, String itemListAddDate, String itemListLike, String itemListCategory) {
        this.itemListName = itemListName;
        this.itemListImage = itemListImage;
        this.itemListWH = itemListWH;
        this.itemListSize = itemListSize;
        this.itemListModTime = itemListModTime;
        this.itemListAddDate = itemListAddDate;
        this.itemListLike = itemListLike;
        this.itemListCategory = itemListCategory;
    }

    public void setItemListCategory(String itemListCategory) {
        this.itemListCategory = itemListCategory;
    }
    public void setItemListName(String itemListName) {
        this.itemListName = itemListName;
    }
    public void setItemListImage(String itemListImage) {
        this.itemListImage = itemListImage;
    }
    public void setItemListWH(String itemListWH) {
        this.itemListWH = itemListWH;
    }
    public void setItemListSize(String itemListSize) {
        this.itemListSize = itemListSize;
    }
    public void setItemListModTime(String itemListModTime) {this.itemListModTime = itemListModTime;}
    public void setItemListAddDate(String itemListAddDate) {this.itemListAddDate = itemListAddDate;}

    public void setItemListLike(String itemListLike) {this.itemListLike = itemListLike;}

    public String getItemListCategory(){return itemListCategory;}
    public String getItemListName() {
        return itemListName;
    }
    public String getItemListImage() {
        return itemListImage;
    }
    public String getItemListWH() {
        return itemListWH;
    }
    public String getItemListSize() {return itemListSize;
    }
    public String getItemListModTime() {return itemListModTime;
    }public String getItemListAddDate() {return itemListAddDate;
    }public String getItemListLike() {return itemListLike;
    }
}
