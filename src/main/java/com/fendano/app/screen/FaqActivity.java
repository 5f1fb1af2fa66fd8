/*
 * Shows a screen of FAQ entries. Each entry pairs a title string resource with a content string
 * resource and is stored as a KeyValue. The list goes to a FaqListAdapter, which gets a
 * FaqItemClickListener built from this activity, and is displayed in a vertical RecyclerView.
 */
package com.fendano.app.screen;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.KeyValue;

import com.fendano.app.MyApp;
import com.free.foreveryone.vpn.R;

import app.connect.FaqItemClickListener;

import java.util.ArrayList;

import adapters.FaqListAdapter;
import app.ui.BaseActivity;

/**
 * Screen that lists ten fixed FAQ entries read from string resources: nine title and content
 * pairs, and a tenth title with no content, which opens nothing.
 */
public class FaqActivity extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Android requires the superclass onCreate to run before any other setup in this method.
    super.onCreate(savedInstanceState);

    // The layout has to be inflated first, or the findViewById call below would find no view.
    super.setContentView(R.layout.activity_faq);
    setupToolbar(getString(R.string.string_faq));

    recyclerView = findViewById(R.id.recyclerView);

    // Insertion order is display order: entries 1 to 10 appear top to bottom.
    ArrayList<KeyValue> listItems = new ArrayList<>();
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_1), MyApp.instance.getString(R.string.string_faq_content_1)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_2), MyApp.instance.getString(R.string.string_faq_content_2)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_3), MyApp.instance.getString(R.string.string_faq_content_3)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_4), MyApp.instance.getString(R.string.string_faq_content_4)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_5), MyApp.instance.getString(R.string.string_faq_content_5)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_6), MyApp.instance.getString(R.string.string_faq_content_6)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_7), MyApp.instance.getString(R.string.string_faq_content_7)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_8), MyApp.instance.getString(R.string.string_faq_content_8)));
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_9), MyApp.instance.getString(R.string.string_faq_content_9)));
    // The tenth entry's value is an empty string, not null.
    listItems.add(new KeyValue(MyApp.instance.getString(R.string.string_faq_title_10), ""));

    adapter = new FaqListAdapter(instance, listItems);
    // The listener is attached before setAdapter, so it is already in place when the first rows
    // are bound.
    adapter.listener = new FaqItemClickListener(this);
    // LinearLayoutManager defaults to vertical scrolling, and a RecyclerView with no layout
    // manager shows no rows.
    recyclerView.setLayoutManager(new LinearLayoutManager(instance));
    recyclerView.setAdapter(adapter);
  }

  /**
   * Both fields stay null until onCreate assigns them.
   */
  public RecyclerView recyclerView;
  public FaqListAdapter adapter;
}
