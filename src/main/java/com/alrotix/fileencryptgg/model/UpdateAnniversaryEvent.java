package com.alrotix.fileencryptgg.model;

/**
 * Asks the main screen to log in again and refresh the account state.
 * Carries no data; receivers react to the event type alone.
 */
public class UpdateAnniversaryEvent {
}
