/*
 * Keeps one lazily created shared instance, returned by getInstance, holding private fmtype and
 * birthyear strings.
 */
package com.dalrilor.views.utils;

public class PersonaldataUtils {
	
	private String fmtype;
    private String birthyear;
    private static PersonaldataUtils utils;
    
    public static PersonaldataUtils getInstance(){
		if(utils==null){
			utils=new PersonaldataUtils();
		}
		return utils;
	}
}
