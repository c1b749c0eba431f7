/*
 * Gives local data sources a PreferenceStore from the context and a subclass-supplied table of
 * type T.
 */
package cc.storytelling.data.source.local;

import android.content.Context;
import android.support.annotation.NonNull;

import cc.storytelling.data.source.local.store.PreferenceStore;
import cc.storytelling.data.source.local.table.TableContract;

/**
 * 基本本地存储类
 */

public abstract class BaseLocalDataSource<T extends TableContract> {

    @NonNull
    protected abstract T createLocalStore();

    protected PreferenceStore preferenceStore;
    protected T table;

    public BaseLocalDataSource(Context context) {
        preferenceStore = new PreferenceStore(context);
        // Runs inside the super constructor, so an override sees its own subclass fields still
        // unset.
        table = createLocalStore();
    }
}
