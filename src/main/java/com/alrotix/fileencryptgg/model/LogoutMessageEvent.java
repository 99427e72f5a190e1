/*
 * Empty class with no fields; only its type carries meaning.
 */
package com.alrotix.fileencryptgg.model;

public class LogoutMessageEvent {
}
