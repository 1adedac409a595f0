/*
 * Copies libceapon.so from the APK's native library directory into the private libs directory,
 * where Fire loads it, whenever the installed version looks newer than the one stored. It then
 * stores the current version name and code in shared preferences and starts Crasheye for both Java
 * and native crashes.
 */
package com.welnoria.dragon.test;

import android.content.Context;

import com.welnoria.fire.utils.PhoneHelper;
import com.welnoria.fire.utils.SharedPreferencesUtil;
import com.skyfirexiaomi.GameApplication;
import com.xsj.crasheye.Crasheye;

import java.io.File;

public class MainApplication extends GameApplication{

	private static final String TAG = "MainApplication";

	public void onCreate() {
		super.onCreate();
		loadLibrary();
		Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");
		Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
	}
	
	public void loadLibrary() {
		// Copies only when checkAppUpdate is true. With the same or an older version, the file
		// copied before stays in place.
		if (checkAppUpdate()) {
			File soFile = new File(getApplicationInfo().nativeLibraryDir + File.separator + "libceapon.so");
			File soCopy = new File(getDir("libs", MODE_PRIVATE).getPath() + File.separator + "libceapon.so");
			// If the APK has no such library, nothing is copied, but the version is still
			// recorded, so the next launch makes no copy.
			if (soFile.exists()) {
				PhoneHelper.copyFile(soFile.getPath(), soCopy.getPath());
			}
			SharedPreferencesUtil.setDataSharedPrefences(getApplicationContext(), "versionName", PhoneHelper.getAppVersionName(getApplicationContext()));
			SharedPreferencesUtil.setDataSharedPrefences(getApplicationContext(), "versionCode", PhoneHelper.getAppVersionCode(getApplicationContext()));
		}
	}

	private boolean checkAppUpdate() {
		int currCode = PhoneHelper.getAppVersionCode(getApplicationContext());		
		int spCode = SharedPreferencesUtil.getSharedPrefencesData(getApplicationContext(), "versionCode", 0);
		// Compares version codes first. The stored code defaults to 0, so the first launch of any
		// build with a positive code counts as an update.
		if (currCode > spCode) {
			return true;
		} else if (currCode < spCode){
			return false;
		} else if (currCode == spCode) {
			String currName = PhoneHelper.getAppVersionName(getApplicationContext());
			String spName = SharedPreferencesUtil.getSharedPrefencesData(getApplicationContext(), "versionName", "");
			// With equal codes, matching names mean no update, and an empty name on either side
			// means an update. Otherwise the names are compared segment by segment.
			if (currName.equals(spName)) {
				return false;
			} else if ("".equals(currName) || "".equals(spName)){
				return true;
			} else {
				String[] currStrings = currName.split("\\.");
				String[] spStrings = spName.split("\\.");
				if (currStrings.length > spStrings.length) {
					return true;
				}

				for (int i = 0; i < currStrings.length; i++) {
					if (Integer.valueOf(currStrings[i]).equals(Integer.valueOf(spStrings[i]))) {
						continue;
					} else {
						if (Integer.valueOf(currStrings[i]) - Integer.valueOf(spStrings[i]) > 0) {
							return true;
						} else {
							return false;
						}
					}
				}

				return true;
			}
		} else {
			return true;
		}
	}
}
