/* Stand-in for the old Umeng Share SDK: hands out a social service handle that does nothing. */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
		};
	}
}
