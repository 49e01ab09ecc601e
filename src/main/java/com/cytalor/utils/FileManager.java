package com.cytalor.utils;

/**
 * Only the SD card path ends with a slash, so callers appending a file name must handle both
 * forms.
 */
public class FileManager {
    public static String getSaveFilePath(){
        return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath()
                + "h5game/files/" : CommonUtil.getRootFilePath() + "h5game/files";
    }
}
