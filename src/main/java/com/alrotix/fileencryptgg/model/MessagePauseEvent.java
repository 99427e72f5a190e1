/*
 * Value holder carrying one key string, set in its constructor.
 */
package com.alrotix.fileencryptgg.model;

public class MessagePauseEvent {
    public String key;
    public MessagePauseEvent(String key){
        this.key = key;
    }
}
