/*
 * Enums for values in config JSON; Gson maps the text through SerializedName, and ItemType can
 * also be picked by a numeric index.
 */
package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

public class Types {

    /**
     * In JSON the lowercase annotated names are used, not the constant names.
     */
    public enum ItemType {
        /**
         * Gson matches these names exactly, case included, so "Func" or "FUNC" in JSON parses to
         * null.
         */
        @SerializedName("func")
        FUNC,
        @SerializedName("switch")
        SWITCH,
        @SerializedName("ad")
        AD,
        @SerializedName("op")
        OP,
        @SerializedName("content")
        CONTENT,
        @SerializedName("search")
        SEARCH,
        @SerializedName("exchange")
        EXCHANGE;

        /**
         * Maps 0..6 to the constants in declaration order, so 2 gives AD; any other index returns
         * null. Adding or reordering constants means updating this switch by hand.
         */
        public static ItemType getItemType(int index) {
            // Starts as null, so indexes outside the cases, negative ones included, fall to the
            // default and return null; callers must check for it.
            ItemType itemType = null;
            switch (index) {
                // Case values equal ordinal(), so getItemType(t.ordinal()) returns t for every
                // constant.
                case 0:
                    itemType = FUNC;
                    break;
                case 1:
                    itemType = SWITCH;
                    break;
                case 2:
                    itemType = AD;
                    break;
                case 3:
                    itemType = OP;
                    break;
                case 4:
                    itemType = CONTENT;
                    break;
                case 5:
                    itemType = SEARCH;
                    break;
                case 6:
                    itemType = EXCHANGE;
                    break;
                default:
                    break;

            }
            return itemType;
        }
    }

    /**
     * In JSON the annotated names such as "SingleCard" are used; any other string parses to null.
     */
    public enum TemplateType {
        @SerializedName("SingleCard")
        SINGLE_CARD,
        @SerializedName("DoubleCard")
        DOUBLE_CARD,
        /**
         * A new layout needs its own constant with SerializedName, or values served for it parse
         * to null.
         */
        @SerializedName("FlexibleCard")
        FLEXIBLE_CARD;

    }
}
