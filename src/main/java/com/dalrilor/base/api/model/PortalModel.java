package com.dalrilor.base.api.model;

/**
 * 首页幻灯片一项
 */
public class PortalModel {


}
