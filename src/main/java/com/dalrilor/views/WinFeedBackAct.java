/*
 * Declares an empty class with no members.
 */
package com.dalrilor.views;

public class WinFeedBackAct {

}
