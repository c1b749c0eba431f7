package cc.storytelling.data.source.local.store;

import android.content.Context;

import cc.storytelling.util.PreferenceHelper;

/**
 * The preferences a local data source keeps its entries in.
 */
public class PreferenceStore {

    protected final PreferenceHelper preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceHelper.getInstance(context);
    }
}
