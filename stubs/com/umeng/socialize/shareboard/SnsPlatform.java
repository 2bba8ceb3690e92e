/* Stand-in for the Umeng Share SDK: one entry of the share board. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {

	public String mKeyword;
}
