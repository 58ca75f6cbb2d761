/*
 * Holds process-wide static fields with no methods of its own, shared by any class that reads or
 * writes them. Each value lasts for the life of the process unless reassigned.
 */
package com.brarotix.utils;

import java.util.ArrayList;

public class helper {
	
	public static String theme = "";
	
	public static int nav; 
	
	public static String url = "";
	
	public static ArrayList<String> all_url = new ArrayList<String>();
	
	public static int stop = 0;
	
	public static int create = 0 ;
	
	public static int resume = 0;
	
	public static int pause = 0;
	
	public static String user_id = ""; 
	
	public static ArrayList<String> cat_id = new ArrayList<String>();
	
	
	public static ArrayList<String> selected_company_list = new ArrayList<String>();
	
	public static String main_cat_id ="";
	
	public static String userid="";
	
	
	public static String id="";
	
	

}
