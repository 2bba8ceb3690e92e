package com.dalrilor.base.api.model;

public class Help_Content {
}
