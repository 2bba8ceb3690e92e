package com.dalrilor.base.model.gson;

public class Financial_Index {
}
