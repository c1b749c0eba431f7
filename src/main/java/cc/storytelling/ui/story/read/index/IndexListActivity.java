/*
 * Receives a story's episodes as a JSON string in the starting intent and parses them into Episode
 * objects. It builds one numbered title per episode, in episode order, and shows them in a plain
 * list. Because of that order, a row's position equals its episode's index in the parsed list.
 * start is the one place that sets the extra this screen reads.
 */
package cc.storytelling.ui.story.read.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.storytelling.R;
import cc.storytelling.data.model.Episode;
import cc.storytelling.ui.base.ToastActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a story's episodes; a pick returns its 0-based index in "extra_chapter_index" with
 * RESULT_OK. Back returns RESULT_CANCELED.
 */
public class IndexListActivity extends ToastActivity {
    /**
     * Public so the caller can read the picked index from the result intent.
     */
    public static final String EXTRA_CHAPTER_INDEX = "extra_chapter_index";
    private static final String EXTRA_EPISODES = "extra_episodes";

    /**
     * episodesJSONString must be a JSON array of Episode. The result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, String episodesJSONString, int requestCode) {
        Intent intent = new Intent(activity, IndexListActivity.class);
        intent.putExtra(EXTRA_EPISODES, episodesJSONString);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_list);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen button takes the same path as the system back key and sets no
                // result.
                onBackPressed();
            }
        });

        List<Episode> episodes = JSON.parseArray(getIntent().getStringExtra(EXTRA_EPISODES), Episode.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < episodes.size(); i++) {
            // The shown number is 1-based, but the returned index is 0-based. For example, the
            // third row shows 3 and returns 2.
            titles.add(getString(R.string.read_index_item, i + 1, episodes.get(i).getTitle()));
        }

        ListView listView = (ListView) findViewById(R.id.list_view_episodes);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the index in titles, which lines up with episodes because both lists
                // share one order.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CHAPTER_INDEX, position));
                finish();
            }
        });
    }
}
