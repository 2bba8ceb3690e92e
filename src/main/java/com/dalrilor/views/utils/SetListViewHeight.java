package com.dalrilor.views.utils;

/**
 * 旧版名称，同 ListViewUtil
 */
public class SetListViewHeight extends ListViewUtil {
}
