package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one card: an id and a numeric template type.
 */
public class ResultConfigBean$Item$Card {
    @SerializedName("id")
    public Integer id;
    @SerializedName("cardTemplateType")
    public Integer cardTemplateType;
}
