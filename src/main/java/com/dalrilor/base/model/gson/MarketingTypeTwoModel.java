package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 活动中心广告位 (events)
 */
public class MarketingTypeTwoModel implements Serializable {


}
