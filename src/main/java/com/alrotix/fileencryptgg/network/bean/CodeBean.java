/*
 * Adds nothing to BaseBean, so it carries only the inherited result and error fields.
 */
package com.alrotix.fileencryptgg.network.bean;

public class CodeBean extends BaseBean {
}
