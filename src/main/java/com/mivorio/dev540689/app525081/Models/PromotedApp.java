/*
 * An app of the more-apps list from the online configuration.
 */
package com.mivorio.dev540689.app525081.Models;

/**
 * An immutable holder for a promoted app's display name, package name and description. The fields
 * are set once in the constructor and then only read.
 */
public class PromotedApp {
    private final String name;
    private final String packageName;
    private final String description;

    public PromotedApp(String name, String packageName, String description) {
        this.name = name;
        this.packageName = packageName;
        this.description = description;
    }

    public String getName() { return name; }
    public String getPackageName() { return packageName; }
    public String getDescription() { return description; }
}
