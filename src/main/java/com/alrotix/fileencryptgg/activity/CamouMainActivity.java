package com.alrotix.fileencryptgg.activity;

/**
 * 伪装模式（与 MainActivity 相同）
 */
public class CamouMainActivity extends MainActivity {
}
