package com.dalrilor.base.api.model;

public class IndexPkModel {
}
