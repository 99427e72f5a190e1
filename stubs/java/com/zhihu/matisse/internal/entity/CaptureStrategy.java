/*
 * Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy: the library is not served by
 * any registry reachable here. Members the app calls only: the (boolean, String, String)
 * constructor (MainActivity passes it to SelectionCreator.captureStrategy). Says where a photo
 * taken from the picker's camera tile (SelectionCreator.capture(true)) is stored.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /** true: the shared Pictures folder (seen by other apps); false: this app's own Pictures folder. */
    public final boolean isPublic;
    /** FileProvider authority declared in the app's manifest, through which the camera app writes. */
    public final String authority;
    /** Sub-folder of the Pictures folder. */
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
