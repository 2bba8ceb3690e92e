package com.dalrilor.base.model.gson;

public class LoginNotify_actionsItem {
}
