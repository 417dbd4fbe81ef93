package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the kit's picture
 * picker, built in code as a plain list of the device's images (MediaStore, newest first). A tap
 * returns RESULT_OK with "sendOrigin" = false and Intent.EXTRA_RETURN_RESULT = a JSON object
 * {"&lt;content uri&gt;": 1} (1 = image, as the kit reports it). The app's manifest must declare it.
 */
public class PictureSelectorActivity extends Activity {
    private final List<Uri> uris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // no storage permission: the list stays empty
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject result = new JSONObject();
                    result.put(uris.get(position).toString(), 1);
                    Intent data = new Intent();
                    data.putExtra("sendOrigin", false);
                    data.putExtra(Intent.EXTRA_RETURN_RESULT, result.toString());
                    setResult(RESULT_OK, data);
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        setContentView(list);
    }
}
