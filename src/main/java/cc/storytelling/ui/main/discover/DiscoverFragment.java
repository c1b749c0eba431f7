/*
 * Shows the discover layout and, each time its view is created, requests the discover page from a
 * remote data source on an I/O thread and handles the reply on the main thread. The data source is
 * made once in onCreate, and loadDiscoverPage, called from onViewCreated, depends on that order.
 * The received Response goes to an empty handler, and broadcasts are received but ignored.
 */
package cc.storytelling.ui.main.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.storytelling.R;
import cc.storytelling.data.api.StoryService;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.source.remote.RemoteStoryDataSource;
import cc.storytelling.ui.base.BroadcastFragment;

import io.reactivex.functions.Consumer;

public class DiscoverFragment extends BroadcastFragment {

    private StoryService.DataSource dataSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so it exists before onViewCreated starts the
        // first load and outlives any recreation of the view.
        dataSource = new RemoteStoryDataSource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDiscoverPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subscribes to getDiscoverPage once per view creation and
     * discards the Response.
     */
    private void loadDiscoverPage() {
        // subscribeOn moves the request onto the I/O pool, and observeOn delivers the Response on
        // the main thread, where views may be touched.
        dataSource.getDiscoverPage().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Response response) throws Exception {
                        onResponse(response);
                    }

                    public void onResponse(@io.reactivex.annotations.NonNull Response response) throws Exception {
                    }
                });
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
    }
}
