package mobi.zennora.toolboxlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gson bean for the result page config; it counts as valid only when both item lists are present.
 */
public class ResultConfigBean implements BaseConfigBean {
    @SerializedName("version")
    public Integer version = 1;
    @SerializedName("resultItems")
    public List<ResultConfigBean$Item> resultItems;
    @SerializedName("moreItems")
    public List<ResultConfigBean$Item> moreItems;

    private boolean filterred = false;

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isValid() {
        return resultItems != null && moreItems != null;
    }

    public List<ResultConfigBean$Item> getResultItems() {
        // The returned empty list is immutable, so callers must not add to it.
        if (resultItems == null) return Collections.EMPTY_LIST;
        // drop items whose type could not be parsed, once
        if (!filterred) {
            List<ResultConfigBean$Item> items = new ArrayList<>();
            // Gson turns an itemType string that matches no annotated name into null, so those
            // items are dropped.
            for (ResultConfigBean$Item item : resultItems) if (item.itemType != null) items.add(item);
            // The filtered copy replaces the field, so later calls return that copy.
            resultItems = items;
            filterred = true;
        }
        return resultItems;
    }

    public List<ResultConfigBean$Item> getMoreItems() {
        // Unlike result items, these are returned unfiltered and may have a null itemType.
        if (moreItems == null) return Collections.EMPTY_LIST;
        return moreItems;
    }
}
