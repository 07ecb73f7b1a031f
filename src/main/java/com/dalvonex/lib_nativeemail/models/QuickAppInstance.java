package com.dalvonex.lib_nativeemail.models;

/**
 * One entry of the top apps: the web address that opens it and its title.
 */
public class QuickAppInstance {
    private final String url;
    private final String title;

    public QuickAppInstance(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
