package com.velvazo.keyboard.model;

/**
 * A keyboard theme: its preview, its name (the key of its resources) and its title
 */
public class Theme {
    private final int drawable;
    private final String name;
    private final String title;

    public Theme(int drawable, String name, String title) {
        this.drawable = drawable;
        this.name = name;
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
