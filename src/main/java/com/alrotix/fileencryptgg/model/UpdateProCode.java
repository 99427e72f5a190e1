package com.alrotix.fileencryptgg.model;

/**
 * Carries a promotion code to the main screen.
 */
public class UpdateProCode {
    public String code;
}
