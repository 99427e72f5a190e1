/*
 * Stand-in for com.zhihu.matisse.listener.OnCheckedListener: the library is not served by any
 * registry reachable here. Set by the app with SelectionCreator.setOnCheckedListener (a lambda).
 */
package com.zhihu.matisse.listener;

public interface OnCheckedListener {

    /**
     * Called by the picker when its "Original" switch (SelectionCreator.originalEnable(true)) is
     * turned on or off.
     */
    void onCheck(boolean isChecked);
}
