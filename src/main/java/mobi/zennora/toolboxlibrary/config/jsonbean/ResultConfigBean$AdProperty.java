package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one ad slot; "dailyCancelFrequencyLimit" maps to cancelLimitNumber and
 * "intervalInSeconds" to interval.
 */
public class ResultConfigBean$AdProperty {
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
    @SerializedName("sourceId")
    public String sourceId;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("index")
    public Integer index;
    @SerializedName("dailyCancelFrequencyLimit")
    public Integer cancelLimitNumber;
    @SerializedName("intervalInSeconds")
    public Integer interval;
    @SerializedName("threshhold")
    public Integer threshhold;
}
