package com.alrotix.fileencryptgg.model;

/**
 * Posted after the real password unlocked the app; the main screen then shows any break-in record.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateIntru {
}
