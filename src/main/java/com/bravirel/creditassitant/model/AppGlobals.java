/*
 * Holds app-wide state in public static fields that any code reads and writes directly: the chosen
 * and located city, login and binding flags, the user profile and id, search text and display
 * switches. Nothing here synchronizes access.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.domain.BdInfo;
import com.bravirel.creditassitant.domain.City;

import java.util.ArrayList;
import java.util.List;

public final class AppGlobals {
	public static City currentCity;
	public static boolean loggedIn = false;
	public static UserAccount userProfile;
	public static boolean bdBound = false;
	public static boolean configLoaded = false;
	/**
	 * cityCode starts as "-1" and cityLevel as "0", both kept as strings, until other code assigns
	 * them.
	 */
	public static String cityCode = "-1";
	public static String cityLevel = "0";
	public static City locatedCity;
	public static BdInfo bdInfo;
	public static String searchKeyword = "";
	public static String userId;
	public static String feedbackProgress;
	public static boolean partnerBlockOnTop = false;
	public static boolean useRong360Login = false;
	/**
	 * openActivities starts as an empty raw list, while cityList stays null until something
	 * assigns it.
	 */
	public static List openActivities = new ArrayList();
	public static boolean showTips = true;
	public static boolean debugMode = false;
	public static List cityList;
}
