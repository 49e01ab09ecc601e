/*
 * Gson-mapped configuration holding a version and two item lists, results and more. isValid only
 * checks that both lists arrived. On its first call, getResultItems removes every item whose
 * itemType is null, replaces the stored list and records this in filterred. Each Item describes a
 * slot with a placement, type, index, template and its cards or exchange cards. AdProperty
 * describes an ad slot's limits and is not referenced by the lists.
 */
package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultConfigBean implements BaseConfigBean {
    /**
     * Stays 1 when the JSON has no version key, since Gson keeps the field initializers of a class
     * with a no-argument constructor.
     */
    @SerializedName("version")
    public Integer version = 1;
    @SerializedName("resultItems")
    public List<Item> resultItems;
    @SerializedName("moreItems")
    public List<Item> moreItems;

    /**
     * Set after the first filter pass, so items added to resultItems later are not filtered again.
     */
    private boolean filterred = false;

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        // Empty lists count as valid; only missing ones fail.
        return resultItems != null && moreItems != null;
    }

    public List<Item> getResultItems() {
        // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
        if (resultItems == null) return Collections.EMPTY_LIST;
        // drop items whose type could not be parsed, once
        if (!filterred) {
            List<Item> items = new ArrayList<>();
            // For items typed A, null and B, this keeps A and B in their original order.
            for (Item item : resultItems) if (item.itemType != null) items.add(item);
            resultItems = items;
            filterred = true;
        }
        return resultItems;
    }

    public List<Item> getMoreItems() {
        if (moreItems == null) return Collections.EMPTY_LIST;
        return moreItems;
    }

    public static class Item {
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("adPlacement")
        public String adPlacement;
        /**
         * Gson reads an enum name it does not know as null, which is the value getResultItems
         * filters on.
         */
        @SerializedName("itemType")
        public Types.ItemType itemType;
        @SerializedName("index")
        public int index;
        @SerializedName("templateType")
        public Types.TemplateType templateType;
        @SerializedName("cards")
        public List<Card> cards;
        @SerializedName("exchangeCards")
        public List<ExchangeCard> exchangeCards;

        public static class Card {
            @SerializedName("id")
            public Integer id;
            @SerializedName("cardTemplateType")
            public Integer cardTemplateType;
        }

        public static class ExchangeCard {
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
            /**
             * new is a Java keyword, so the JSON key is mapped to isNew.
             */
            @SerializedName("new")
            public boolean isNew;
            @SerializedName("launcher")
            public String launcher;
        }
    }

    public static class AdProperty {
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
        /**
         * The JSON key dailyCancelFrequencyLimit lands in cancelLimitNumber, and intervalInSeconds
         * below lands in interval, measured in seconds.
         */
        @SerializedName("dailyCancelFrequencyLimit")
        public Integer cancelLimitNumber;
        @SerializedName("intervalInSeconds")
        public Integer interval;
        @SerializedName("threshhold")
        public Integer threshhold;
    }
}
