/*
 * Base for file caches that map URLs to files; subclasses choose the directory and the name per
 * URL, and the directory is created once when the cache is built.
 */
package com.cytalor.cache;

import android.content.Context;
import android.util.Log;

import com.cytalor.utils.FileHelper;

import java.io.File;

public abstract class AbstractFileCache {
	private String cacheDir;
	
	public AbstractFileCache(Context context){
		// Calls the subclass override before the subclass constructor runs, so getCacheDir must
		// not read subclass instance fields.
		cacheDir = getCacheDir();
		Log.e("", "FileHelper.createDirectory:" + cacheDir + ", ret = " + FileHelper.createDirectory(cacheDir));
	}
	
	public File getFile(String url) {
		return new File(getSavePath(url));
	}
	
	public abstract String getSavePath(String url);
	
	public abstract String getCacheDir();
	
	public void clear(){
		FileHelper.deleteDirectory(cacheDir);
	}
}
