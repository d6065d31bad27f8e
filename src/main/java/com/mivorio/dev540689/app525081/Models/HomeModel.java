/*
 * One card of a home list: the id that HomeAdapter routes on, two tints, two texts and an icon.
 */
package com.mivorio.dev540689.app525081.Models;

public class HomeModel {
    private final String id;
    private final int iconColor;
    private final int indicatorColor;
    private final String title;
    private final String subtitle;
    private final int iconResource;

    public HomeModel(String id, int iconColor, int indicatorColor, String title, String subtitle, int iconResource) {
        this.id = id;
        this.iconColor = iconColor;
        this.indicatorColor = indicatorColor;
        this.title = title;
        this.subtitle = subtitle;
        this.iconResource = iconResource;
    }

    public String getId() { return id; }
    public int getIconColor() { return iconColor; }
    public int getIndicatorColor() { return indicatorColor; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public int getIconResource() { return iconResource; }
}
