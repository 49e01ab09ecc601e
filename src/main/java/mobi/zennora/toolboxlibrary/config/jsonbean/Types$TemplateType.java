package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

/**
 * In JSON the annotated names such as "SingleCard" are used; any other string parses to null.
 */
public enum Types$TemplateType {
    @SerializedName("SingleCard")
    SINGLE_CARD,
    @SerializedName("DoubleCard")
    DOUBLE_CARD,
    @SerializedName("FlexibleCard")
    FLEXIBLE_CARD;

}
