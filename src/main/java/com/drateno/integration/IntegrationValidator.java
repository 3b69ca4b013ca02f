package com.drateno.integration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that provides a simple set of helper methods that assist during integration.
 * It is used to check mainly for various resources in AndroidManifest.xml file, but also to test for
 *	3rd party libraries.
 */
public class IntegrationValidator {
	
	/**
	 * Method to check all specified activities in AndroidManifest.xml file. It will go through all specified class
	 *	names and simply try to retrieve the class and check if there is as least 1 activity that will properly
	 *	handle a simple Intent for that activity.
	 *
	 * @param  activity	The activity from which this method will be called.
	 * @param activityList	A list of fully qualified class names of the activities that should be declared
	 *	in AndroidManifest.xml file.
	 * @return Returns true in case all activities were found and false otherwise
	 */
	public static boolean validateActivities(Activity activity, List<String> activityList) {
		
		// Starts true so an empty list passes. Any failure sets it false and it is never reset,
		// and the loop keeps going so every name gets logged.
		boolean result = true;

		PackageManager pckManager = activity.getPackageManager();
		
		for (String activityName : activityList) {
			try {
				// Class.forName also initializes the class, running its static initializers. A
				// name not on the classpath is reported as missing, the same as an undeclared
				// activity.
				Class<?> clazz = Class.forName(activityName);
				Intent intent = new Intent(activity, clazz);
				
				// An explicit Intent for the class matches only a component declared in the
				// manifest, so an empty result means there is no entry for it.
				List<?> list = pckManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	            
	            int size = list.size();
	            if (size > 0){
	            	logResult(activityName, true); // All good - activity is in the manifest file
	            } else {
	            	result = false;
	            	logResult(activityName, false);
	            }
			} catch (ClassNotFoundException e) {
				result = false;
				logResult(activityName, false);
			}
		}
		
		return result;
	}
	
	/**
	 * Method used to check if all permissions have been specified in AndroidManifest.xml file.
	 *
	 * @param activity	The activity from which this method will be called.
	 * @param permissionList	List containing all package permissions that should be declared in the
	 *	AndroidManifest.xml file.
	 * @return	Returns true if all permissions exists and false otherwise
	 */
	public static boolean validatePermissions(Activity activity, List<String> permissionList) {
		boolean result = true;
		PackageManager packageManager = activity.getPackageManager();
		String packageName = activity.getPackageName();
		
		for (String permissionName : permissionList) {
			// checkPermission reports the granted state, not just the declaration. A runtime
			// permission the user has not granted yet also counts as missing.
			int hasPermission = packageManager.checkPermission(permissionName, packageName);
			if (hasPermission == PackageManager.PERMISSION_GRANTED) {
				logResult(permissionName, true);
			} else {
				result = false;
				logResult(permissionName, false);
			}
		}
		return result;
	}
	
	/**
	 * Method used to check if any external libraries have been properly included/referenced.
	 *
	 * @param libNames	A list containing pairs of class names and display names. Class names should be
	 *	fully qualified class names - This is used when trying to invoke Class.forName().
	 *	Display name will be used when logging details for the particular class.
	 * @return Returns true if all classes provided inside the libNames object exist and false otherwise.
	 */
	public static boolean validateExternalLibraries(ArrayList<Pair<String, String>> libNames) {
		boolean result = true;
		
		for (Pair<String, String> pair : libNames) {
			try {
				// Only loading the class matters here. pair.second is used just for the log line,
				// and a duplicate pair is checked and logged twice.
				Class.forName(pair.first);
				logResult(pair.second, true);
			} catch (ClassNotFoundException e) {
				result = false;
				logResult(pair.second, false);
			}
		}
		
		return result;
	}
	
	/**
	 * Method that validates if all BroadcastReceivers have been properly defined in the AndroidManifest.xml file.
	 * It does that by trying to forge an Intent matching the to be tested BroadcastReceiver.
	 *
	 * @param activity	The activity from which this method will be called.
	 * @param receiversList	List containing all the broadcast receivers that should be declared in the
	 *	AndroidManifest.xml file.
	 * @return Returns true in case all BroadcastReceivers are properly defined and false in case at least on
	 *	is missing.
	 */
	public static boolean validateBroadcastReceivers(Activity activity, List<String> receiversList) {
		
		boolean result = true;

		PackageManager packageManager = activity.getPackageManager();
		
		for (String receiverName : receiversList) {
			try {
				Class<?> clazz = Class.forName(receiverName);
				Intent intent = new Intent(activity, clazz);
							
	            // Same scheme as validateActivities, using the receiver query instead.
	            List<?> list = packageManager.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);
                
                int size = list.size();
                if (size > 0){
		            logResult(receiverName, true); // All good - receiver is in the manifest file
		        } else {
		            result = false;
		            logResult(receiverName, false);
		        }
			} catch (ClassNotFoundException e) {
				result = false;
				logResult(receiverName, false);
			}
		}
		
		return result;
	}
	
	/**
	 * Method that validates if all ContentProviderList have been properly defined in the AndroidManifest.xml file.
	 * It does that by trying to forge an Intent matching the to be tested ContentProvider.
	 *
	 * @param activity	The activity from which this method will be called.
	 * @param providersList	List containing all the content providers that should be declared in the
	 *	AndroidManifest.xml file.
	 * @return Returns true in case all ContentProviders are properly defined and false in case at least on
	 *	is missing.
	 */
	@SuppressLint("NewApi")
	public static boolean validateContentProviders(Activity activity, List<String> providersList) {
		
		// queryIntentContentProviders exists only from API 19, which is why NewApi is suppressed.
		// Below that the whole list fails without checking or logging any single entry.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {			
			Log.e("Yodo1IntegrationHelper", providersList.toString() + "   Android版本过低  无法校验ContentProvider");
			return false;
		}
		
		boolean result = true;

		PackageManager packageManager = activity.getPackageManager();
		
		for (String providerName : providersList) {
			try {
				Class<?> clazz = Class.forName(providerName);
				Intent intent = new Intent(activity, clazz);
	            List<?> list = packageManager.queryIntentContentProviders(intent, PackageManager.MATCH_DEFAULT_ONLY);
                int size = list.size();
                if (size > 0){
		            logResult(providerName, true); // All good - provider is in the manifest file
		        } else {
		            result = false;
		            logResult(providerName, false);
		        }
			} catch (ClassNotFoundException e) {
				result = false;
				logResult(providerName, false);
			}
		}
		
		return result;
	}
	
	/**
	 * Method that validates if all ServiceList have been properly defined in the AndroidManifest.xml file.
	 * It does that by trying to forge an Intent matching the to be tested Service.
	 *
	 * @param activity	The activity from which this method will be called.
	 * @param serviceList	List containing all the services that should be declared in the
	 *	AndroidManifest.xml file.
	 * @return Returns true in case all Services are properly defined and false in case at least 1 is missing.
	 */
	public static boolean validateServices(Activity activity, List<String> serviceList) {
		
		boolean result = true;

		PackageManager pckManager = activity.getPackageManager();
		
		for (String serviceName : serviceList) {
			try {
				Class<?> clazz = Class.forName(serviceName);
				Intent intent = new Intent(activity, clazz);
				
				List<?> list = pckManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
	            
	            int size = list.size();
	            if (size > 0){
		            logResult(serviceName, true); // All good - service is in the manifest file
		        } else {
		            result = false;
		            logResult(serviceName, false);
		        }
			} catch (ClassNotFoundException e) {
				result = false;
				logResult(serviceName, false);
			}
		}
		
		return result;
	}

	/**
	 * Method that validates if meta data values have been properly defined in the AndroidManifest.xml file.
	 *
	 * @param activity	The activity from which this method will be called.
	 * @param metaDataNamesList	List containing all the meta-data descriptions that should be declared 
	 * in the AndroidManifest.xml file.
	 * @return Returns true in case all meta-dat are properly defined and false in case at least 1 is missing.
	 */	
	
	public static boolean validateMetaData(Activity activity, List<String> metaDataNamesList) {
		boolean result = true;
		ApplicationInfo app = null;
		try {
			// GET_META_DATA is needed, otherwise metaData is not filled in.
			app = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			
			for (String metaDataItem : metaDataNamesList) {
				// A key absent from the manifest makes get() return null, and a manifest with no
				// meta-data leaves metaData null. Either case throws here, and the catch sets
				// false and skips the remaining items without logging them.
				if (!TextUtils.isEmpty(app.metaData.get(metaDataItem).toString())) {
					logResult(metaDataItem, true);
				} else {
					result = false;
					logResult(metaDataItem, false);
				}
			}
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns nothing and only logs whether activityClass is declared. ActivityInfo.name holds the
	 * fully qualified class name, so a short form such as ".Main" never matches.
	 */
	public final static void getActivitiesClass(Context context,String activityClass) {
 	    try {
 	     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
 	       context.getPackageName(), PackageManager.GET_ACTIVITIES);
 	     if (packageInfo.activities != null) {
 	      for (ActivityInfo activityInfo : packageInfo.activities) {
 	    	  if(activityInfo.name.equals(activityClass)) {
 	    		  logResult(activityClass, true);
 	    		  return;
 	    	  }
 	   		}
 	      }
 	      // Reached both when no activity matches and when the package declares no activities.
 	      logResult(activityClass, false);
 	    } catch (PackageManager.NameNotFoundException e) {
 	     // Only when the own package cannot be found; logResult is not called in that case.
 	     e.printStackTrace();
 	    }
 	   }
 	
	/**
	 * Same check as getActivitiesClass, run against declared services.
	 */
	public final static void getServiceClass(Context context,String serviceClass) {
 	    try {
 	     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
 	       context.getPackageName(), PackageManager.GET_SERVICES);
 	     if (packageInfo.services != null) {
 	      for (ServiceInfo serviceInfo : packageInfo.services) {
 	    	  if(serviceInfo.name.equals(serviceClass)) {
 	    		  logResult(serviceClass, true);
 	    		  return;
 	    	  }
 	   		}
 	      }
 	      logResult(serviceClass, false);
 	    } catch (PackageManager.NameNotFoundException e) {
 	     e.printStackTrace();
 	    }
 	   }
 	
	public final static void getReceiverClass(Context context,String receiverClass) {
 	    try {
 	     PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
 	       context.getPackageName(), PackageManager.GET_RECEIVERS);
 	     if (packageInfo.receivers != null) {
 	      // Receivers are reported as ActivityInfo, so the same name comparison applies.
 	      for (ActivityInfo receiverInfo : packageInfo.receivers) {
 	    	  if(receiverInfo.name.equals(receiverClass)) {
 	    		 logResult(receiverClass, true);
 	    		 return;
 	    	  }
 	   		}
 	      }
 	      logResult(receiverClass, false);
 	    } catch (PackageManager.NameNotFoundException e) {
 	     e.printStackTrace();
 	    }
 	   }
	/**
	 * Helper method used for logging check results into LogCat.
	 *
	 * @param className	The name of the class for which integration was checked for.
	 * @param result	Boolean result indicating if the check passed or didn't
	 */
	private static void logResult(String className, boolean result) {
		// Passes go to Info and misses to Error under one tag, so filtering by that tag shows the
		// whole report.
		if (result) {
			Log.i("Yodo1IntegrationHelper", className + " - VERIFIED");
		} else {
			Log.e("Yodo1IntegrationHelper", className + " - MISSING");
		}
	}
}
