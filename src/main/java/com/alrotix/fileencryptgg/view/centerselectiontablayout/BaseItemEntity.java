package com.alrotix.fileencryptgg.view.centerselectiontablayout;

/**
 * One entry of a CenterSelectionTabLayout. The layout shows getTitle() as the tab text.
 */
public interface BaseItemEntity {

    String getTitle();
}
