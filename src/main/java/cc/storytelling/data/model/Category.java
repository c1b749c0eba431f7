/*
 * Fastjson bean for one entry of the category list, mapping the keys id, title, color and checked
 * onto its fields. There is no validation, and the accessors just read and write.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A story category of the user's category list; checked marks the one on show.
 */
public class Category {

    /**
     * The id is held as a String, so any lookup by id must compare with equals rather than ==.
     */
    @JSONField(name = "id")
    private String categoryID;

    @JSONField(name = "title")
    private String categoryTitle;

    @JSONField(name = "color")
    private String categoryIndicatorColor;

    /**
     * A primitive boolean, so an entry whose JSON has no checked key comes out false.
     */
    @JSONField(name = "checked")
    private boolean checked;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryIndicatorColor() {
        return categoryIndicatorColor;
    }

    public void setCategoryIndicatorColor(String categoryIndicatorColor) {
        this.categoryIndicatorColor = categoryIndicatorColor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
