/*
 * Stores each URL's file in FileManager's save directory, named by the URL's hash code.
 */
package com.cytalor.cache;

import android.content.Context;

import com.cytalor.utils.FileManager;

public class FileCache extends AbstractFileCache {
	
	public FileCache(Context context){
		super(context);
	}
	
	@Override
	public String getSavePath(String url){
		// URLs with equal hash codes share one file, and negative hashes give names beginning with
		// a minus sign.
		String filename = String.valueOf(url.hashCode());
		return getCacheDir() +filename;
	}
	
	@Override
	public String getCacheDir(){
		return FileManager.getSaveFilePath();
	}
}
