/*
 * Value holder for three strings, a key plus a new key and a new URL, set once in the constructor
 * and read as public fields.
 */
package com.alrotix.fileencryptgg.model;

public class DeleteWindowMessageEvent {
    public String key;
    public String newKey;
    public String newUrl;

    public DeleteWindowMessageEvent(String key, String newKey, String newUrl){
        this.key = key;
        this.newKey = newKey;
        this.newUrl = newUrl;
    }
}
