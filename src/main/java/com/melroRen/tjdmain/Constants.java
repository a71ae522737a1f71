/*
 * Builds the server endpoint URLs by appending fixed API paths to EXTRANET, a base taken from the
 * smart.extranet system property or a built-in default. The static final fields concatenate once
 * when the class initializes, while USER_OTA concatenates on every call, so a later change to
 * EXTRANET reaches only the OTA URL.
 */
package com.melroRen.tjdmain;

public class Constants {
		
	public static  String EXTRANET =  System.getProperty("smart.extranet", "http://app.vendor.example");
	public static  String LOCAL =  "http://203.0.113.99:8890";
	
    public static final String USER_DIAL = EXTRANET + "/api/dialpush/0.1/brlt/dat/list/json";//dial
    
    public static final String USER_DIAL_PUSH = EXTRANET + "/api/dialpush/0.1/brlt/dat/list/xml";
    
    public static final String USER_INFO = EXTRANET + "/api/app/0.1/auth/usrinf";
    
    public static final String USER_SMSVER = EXTRANET + "/api/app/0.1/auth/vf.usrinf";
    
    public static final String USER_PICTURE_LOAD = EXTRANET + "/api/app/0.1/upload/hdimg/";
    
    public static final String USER_PICTURE_DOWN = EXTRANET +  "/api/app/0.1/auth/";
    
    public static final String USER_REGISTER_CODE= EXTRANET + "/api/app/0.1/auth/vfcode.reg";
    
    public static final String USER_REGISTER_PHONE  = EXTRANET + "/api/app/0.1/auth/do.vfcode.reg";
    
    public static final String USER_LOGIN_CODE= EXTRANET + "/api/app/0.1/auth/vfcode.login";
    
    public static final String USER_LOGIN_PHONE= EXTRANET + "/api/app/0.1/auth/do.vfcode.login";
    
    public static final String USER_REGISTER= EXTRANET + "/api/app/0.1/auth/reg";
    
    public static final String USER_LOGIN= EXTRANET + "/api/app/0.1/auth/login";
    
    public static final String USER_LOGIN_QUICK= EXTRANET + "/api/app/0.1/auth/bg_login";
    
    public static final String USER_FIRST_OPEN_APP= EXTRANET + "/api/app/0.2/sttt/op/json";
    
    /**
     * Arguments go into the query exactly as given: ("A","1","2","3") yields the base plus the OTA
     * path followed by ?devtype=A&hver=1&sver=2&mid=3.
     */
    public static final String USER_OTA(String devtype,String hver,String sver, String mid) {
        return EXTRANET + "/api/ota/0.1/brlt/inf.new?devtype=" + devtype +"&hver=" +hver +"&sver=" +sver+"&mid=" +mid;
    }
        
}
