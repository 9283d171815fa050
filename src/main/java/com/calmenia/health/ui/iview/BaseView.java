package com.calmenia.health.ui.iview;

/**
 * 基础 view 接口
 */
public interface BaseView {
}
