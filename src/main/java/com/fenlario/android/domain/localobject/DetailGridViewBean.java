package com.fenlario.android.domain.localobject;

/**
 * One category of the detail grid: its title and its text.
 */
public class DetailGridViewBean {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
