/*
 * Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy: the library is not served by
 * any registry reachable here. Members the app calls only: the (boolean, String, String)
 * constructor (MainActivity passes it to SelectionCreator.captureStrategy, which ignores it: the
 * picker has no camera). It keeps nothing.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
