/*
 * Shows a plain list of episode numbers and returns the tapped one as an activity result. The
 * caller passes the count as the "total" extra and reads the 1-based choice with parseResult,
 * which yields -1 when the extra is absent.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** Lists episode numbers 1..extra "total" and returns the picked one (extra "index"). */
public class ChooseIndexDialogActivity extends Activity {

    public static int parseResult(Intent data) {
        return data.getIntExtra("index", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or negative total gives an empty list; a total of 3, for example, gives the
        // labels 1, 2 and 3.
        String[] labels = new String[Math.max(0, getIntent().getIntExtra("total", 0))];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(i + 1);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // List position 0 is returned as episode 1.
            setResult(RESULT_OK, new Intent().putExtra("index", position + 1));
            finish();
        });
        setContentView(listView);
    }
}
