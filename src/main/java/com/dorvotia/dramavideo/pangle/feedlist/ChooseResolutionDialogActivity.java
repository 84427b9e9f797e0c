/*
 * Lets the user pick one of the given resolutions from a list. start() keeps the array in a static
 * field and passes only the current resolution's ordinal. onCreate builds labels from that array
 * and ticks the entry whose ordinal matches. The result carries the picked position, which
 * parseResult maps back into the same array, so start() must run before the dialog is created and
 * before the result is parsed. A later start() replaces the array for both.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.ttvideoengine.Resolution;

/** Lists the resolutions of the playing episode, marks the current one and returns the picked one. */
public class ChooseResolutionDialogActivity extends Activity {
    // The options stay here while the dialog is open; the result carries the picked index.
    private static Resolution[] options;

    public static void start(Activity host, int requestCode, Resolution[] resolutions, Resolution current) {
        options = resolutions;
        Intent intent = new Intent(host, ChooseResolutionDialogActivity.class);
        // A null current becomes -1, which matches no ordinal, so no entry is ticked.
        intent.putExtra("current", current == null ? -1 : current.ordinal());
        host.startActivityForResult(intent, requestCode);
    }

    public static Resolution parseResult(Intent data) {
        int index = data.getIntExtra("index", -1);
        // A missing extra gives -1, which falls under the index < 0 case and yields null.
        return options == null || index < 0 || index >= options.length ? null : options[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.downloader.dramvideo.R.string.resolution);
        // With no stored array, for example in a process started anew, the dialog opens with an
        // empty list.
        Resolution[] list = options == null ? new Resolution[0] : options;
        String[] labels = new String[list.length];
        int current = getIntent().getIntExtra("current", -1);
        for (int i = 0; i < list.length; i++) {
            labels[i] = (list[i].ordinal() == current ? "\u2713 " : "") + list[i].key;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("index", position));
            finish();
        });
        setContentView(listView);
    }
}
