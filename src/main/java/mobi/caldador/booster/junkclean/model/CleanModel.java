/*
 * Holds the results of a junk scan in four mutable containers: app cache entries by key, ad cache
 * strings by key, residual junk entries by key, and a list of APK paths. Each getter returns the
 * live container, so callers fill it in place. Each setter replaces the container outright, with
 * no copy and no null check.
 */
package mobi.caldador.booster.junkclean.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanModel {

    /**
     * Starts empty rather than null, so a new model can be read or filled without calling a setter
     * first.
     */
    private Map<String, AppCacheModel> appCacheHashMap = new HashMap<>();

    private Map<String, String> adCacheHashMap = new HashMap<>();

    private Map<String, ResidualJunkModel> residualJunkHashMap = new HashMap<>();

    private List<String> apksPathList = new ArrayList<>();

    public Map<String, AppCacheModel> getAppCacheHashMap() {
        return appCacheHashMap;
    }

    public void setAppCacheHashMap(Map<String, AppCacheModel> appCacheHashMap) {
        this.appCacheHashMap = appCacheHashMap;
    }

    public Map<String, String> getAdCacheHashMap() {
        return adCacheHashMap;
    }

    public void setAdCacheHashMap(Map<String, String> adCacheHashMap) {
        this.adCacheHashMap = adCacheHashMap;
    }

    public Map<String, ResidualJunkModel> getResidualJunkHashMap() {
        return residualJunkHashMap;
    }

    public void setResidualJunkHashMap(Map<String, ResidualJunkModel> residualJunkHashMap) {
        this.residualJunkHashMap = residualJunkHashMap;
    }

    public List<String> getApksPathList() {
        return apksPathList;
    }

    public void setApksPathList(List<String> apksPathList) {
        this.apksPathList = apksPathList;
    }

}
