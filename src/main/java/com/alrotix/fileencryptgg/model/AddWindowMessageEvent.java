/*
 * Empty class: an instance carries no data, so receivers can tell it apart only by its type.
 */
package com.alrotix.fileencryptgg.model;

public class AddWindowMessageEvent {
}
