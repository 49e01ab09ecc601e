package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultConfigBean$Item {
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("adPlacement")
    public String adPlacement;
    /**
     * An unknown type string parses to null; getResultItems drops such items.
     */
    @SerializedName("itemType")
    public Types$ItemType itemType;
    /**
     * A primitive, so a missing "index" reads as 0.
     */
    @SerializedName("index")
    public int index;
    @SerializedName("templateType")
    public Types$TemplateType templateType;
    @SerializedName("cards")
    public List<ResultConfigBean$Item$Card> cards;
    @SerializedName("exchangeCards")
    public List<ResultConfigBean$Item$ExchangeCard> exchangeCards;
}
