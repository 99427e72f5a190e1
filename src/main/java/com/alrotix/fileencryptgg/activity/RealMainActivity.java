/*
 * Adds nothing to MainActivity; it is a separate activity class with identical behaviour.
 */
package com.alrotix.fileencryptgg.activity;

public class RealMainActivity extends MainActivity {

}
