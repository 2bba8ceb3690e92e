package com.dalrilor.base.api.model;

public class Chart_listModel {
}
