package com.dalrilor.base.api.model;

public class Planexplain_actionsModel {
}
