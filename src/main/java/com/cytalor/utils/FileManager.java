package com.cytalor.utils;

/**
 * The cache directory, with a trailing slash so callers can append a file name.
 */
public class FileManager {
    public static String getSaveFilePath(){
        return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath()
                + "h5game/files/" : CommonUtil.getRootFilePath() + "h5game/files/";
    }
}
