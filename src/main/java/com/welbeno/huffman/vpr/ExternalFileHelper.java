/*
 * Deletes file trees and builds paths inside the app's external "JNI" files directory; the
 * instance keeps the Context that the path lookup needs.
 */
package com.welbeno.huffman.vpr;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class ExternalFileHelper {
	Context context;
	public ExternalFileHelper(Context context){
		this.context = context;
	}
	
	/**
	 * Children are removed first because a directory can only be deleted once it is empty; a
	 * missing path does nothing.
	 */
	public static void deleteRecursively(File file){
		if (file.exists()) {
			if (file.isFile()) {
				Log.d(ExternalFileHelper.class.getName(), "delete file:" + file.getName());
				file.delete();
			} else {
				File[] files = file.listFiles();
				for (File tmpfile : files) {
					ExternalFileHelper.deleteRecursively(tmpfile);
				}
				Log.d(ExternalFileHelper.class.getName(), "delete directory:" + file.getName());
				file.delete();
			}         
		}
	}
	
	public String getJniFilePath(String path){
		return context.getExternalFilesDir("JNI")+"/"+path;
	}
}
