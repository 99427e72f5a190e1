package com.alrotix.fileencryptgg.model;

/**
 * Tells the screens that cloud sync has been switched on.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateOpenCloud {
}
