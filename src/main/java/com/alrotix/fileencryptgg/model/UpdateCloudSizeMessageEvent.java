package com.alrotix.fileencryptgg.model;

/**
 * Tells the screens that the used cloud space has changed.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateCloudSizeMessageEvent {
}
