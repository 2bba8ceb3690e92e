/* Stand-in for the old Umeng Share SDK: the social service handle (the app only keeps it in a field). */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
