/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.dalrilor.views.activity;

public class WinFeedBackAct {

}
