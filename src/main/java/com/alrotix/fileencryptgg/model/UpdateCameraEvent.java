package com.alrotix.fileencryptgg.model;

/**
 * Tells the camera screens that the files they show have changed.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateCameraEvent {
}
