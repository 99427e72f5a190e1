package com.alrotix.fileencryptgg.model;

import com.alrotix.fileencryptgg.view.centerselectiontablayout.BaseItemEntity;

/**
 * One tab of a CenterSelectionTabLayout: a key and the title shown.
 */
public class BodyEntity implements BaseItemEntity {
    private String key;
    private String title;

    public BodyEntity(String key, String title) {
        this.key = key;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
