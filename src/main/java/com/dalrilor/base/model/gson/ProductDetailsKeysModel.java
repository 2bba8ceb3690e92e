package com.dalrilor.base.model.gson;

public class ProductDetailsKeysModel {
}
