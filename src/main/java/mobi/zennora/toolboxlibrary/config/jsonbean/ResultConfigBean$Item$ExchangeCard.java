package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for a promoted app card; the JSON key "new" maps to isNew because new is a Java
 * keyword.
 */
public class ResultConfigBean$Item$ExchangeCard {
    @SerializedName("id")
    public Integer id;
    @SerializedName("link")
    public String link;
    @SerializedName("linkGp")
    public String linkGp;
    @SerializedName("packageName")
    public String packageName;
    @SerializedName("appName")
    public String appName;
    @SerializedName("subject")
    public String subject;
    @SerializedName("icon")
    public String icon;
    @SerializedName("new")
    public boolean isNew;
    @SerializedName("launcher")
    public String launcher;
}
