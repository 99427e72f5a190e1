/*
 * Stand-in for com.zhihu.matisse.listener.OnCheckedListener: the library is not served by any
 * registry reachable here. Set by the app with SelectionCreator.setOnCheckedListener (a lambda),
 * which ignores it: the picker has no "Original" switch, so it is never called.
 */
package com.zhihu.matisse.listener;

public interface OnCheckedListener {

    void onCheck(boolean isChecked);
}
