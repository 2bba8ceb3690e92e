package com.dalrilor.base.model.gson;

public class LoginUserStatus_achievements {
}
