package com.alrotix.fileencryptgg.model;

/**
 * Tells the folder list that folders or their file counts have changed.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateFolderEvent {
}
