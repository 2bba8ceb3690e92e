package com.dalrilor.base.model.gson;

public class Login_connectinfo {
}
