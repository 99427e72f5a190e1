package com.alrotix.fileencryptgg.model;

/**
 * Asks the browser to switch to the window with this key, showing url. The url comes first.
 */
public class SwitchWindowMessageEvent {
    public String url;
    public String key;

    public SwitchWindowMessageEvent(String url, String key) {
        this.url = url;
        this.key = key;
    }
}
