/*
 * Lists the poems that belong to one classification value, such as a single dynasty or author,
 * chosen on the poem tab. onCreate reads the filter string and name from the Intent, sets the
 * title, shows a loading dialog, and posts MSG_LOAD_POEMS to a Handler 100 ms later. On that
 * message loadPoems queries PoemDao synchronously, gives the results to the adapter, and posts
 * MSG_DISMISS_LOADING 200 ms later. The results field is also read by the row click listener to
 * open PoemDetailActivity. A native ad is shown in onResume and cleaned up in onPause.
 */
package com.normerix.power.function.poemdata.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ViewInject;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.poemdata.db2.PoemDao;
import com.normerix.power.function.poemdata.adapter.TypePoemListAdapter;
import com.normerix.power.function.poemdata.model.ClassifyType;
import com.normerix.power.function.poemdata.model.SearchResult;

import java.util.List;

public class TypePoemListActivity extends AppBaseActivity {
    @ViewInject(id = R.id.tv_title)
    TextView titleView;
    @ViewInject(id = R.id.lv_poems)
    ListView poemListView;
    TypePoemListAdapter adapter;
    List<SearchResult> results;

    @ViewInject(id = R.id.layout_ad)
    RelativeLayout adLayout;
    @ViewInject(id = R.id.rl_ad)
    RelativeLayout adContainer;

    /**
     * Extra keys shared with MainPoemFragment.openTypeDetail, which fills both with strings.
     */
    public static final String KEY_CLASSIFY_TYPE = "key_classifytype";
    public static final String KEY_TYPE_NAME = "key_type_name";

    private static final int MSG_LOAD_POEMS = 100;
    private static final int MSG_DISMISS_LOADING = 101;


    /**
     * Created on the thread that builds the activity, so both messages, and the database query
     * they trigger, run on that thread after the posted delays.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_POEMS:
                    loadPoems();
                    break;
                case MSG_DISMISS_LOADING:
                    disMissLoadingDialog();
                    break;
            }
        }
    };
    private ClassifyType classifyType;
    private String typeName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showTitleAndLoad, which uses typeName in the title and, through
        // loadPoems, uses classifyType and typeName in the query.
        readIntentExtras();
        initList();
        showTitleAndLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad area is made visible before the request, then hidden when showNativeExpressView
        // returns false, so a failed ad leaves no empty gap.
        adLayout.setVisibility(View.VISIBLE);
        boolean result = AdManager.getInstance().showNativeExpressView(activity, adContainer);
        adLayout.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().cleanNativeExpressView(activity);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_typepoem_list;
    }

    private void readIntentExtras() {
        String classifyT = getIntent().getStringExtra(KEY_CLASSIFY_TYPE);
        // The filter string is converted back into a ClassifyType; loadPoems later converts it to
        // a filter string again for the query.
        classifyType = ClassifyType.getClassfyType(classifyT);
        typeName = getIntent().getStringExtra(KEY_TYPE_NAME);
    }

    private void initList() {
        // results is still null here, so the list shows no rows until loadPoems calls setResults.
        adapter = new TypePoemListAdapter(activity, results);
        poemListView.setAdapter(adapter);
        poemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the activity field, which after loadPoems is the same list the adapter
                // displays, so the position matches the tapped row.
                SearchResult result = results.get(position);

                PoemDetailActivity.startFromPoemIdString(activity, result.getId());
            }
        });
    }


    private void showTitleAndLoad() {
        titleView.setText(typeName + "古诗列表");
        showLoadingDialog();
        // Delaying the load by 100 ms queues the query behind the loading dialog, so the dialog
        // can appear before the synchronous database call.
        handler.sendEmptyMessageDelayed(MSG_LOAD_POEMS, 100);


    }


    private void loadPoems() {
        // The activity keeps this list for the click listener and passes the same list to the
        // adapter.
        results = PoemDao.getInstance(activity).getPoemsByClassify(classifyType.getFliterClassify(), typeName);
        adapter.setResults(results);
        // The dialog is dismissed 200 ms after the data is bound, not at once.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 200);
    }
}
