/*
 * Lists the dua categories shipped in assets/dua_categories.json, each named for the device
 * language.
 */
package com.mivorio.dev540689.app525081.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app525081.Helper.LanguageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DuaCategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        try (InputStream in = getAssets().open("dua_categories.json")) {
            // The buffer is sized from available(), and the loop below keeps reading until that
            // many bytes are in.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) read += in.read(bytes, read, bytes.length - read);
            JSONArray categories = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                // Each entry offers title and title_en; trackName chooses between them, as it does
                // for track names elsewhere.
                names.add(LanguageManager.trackName(this, category.optString("title"), category.optString("title_en")));
            }
        } catch (Exception e) {
            // Any failure, such as an absent asset or bad JSON, is rethrown unchecked, so the
            // screen stops instead of showing an empty list.
            throw new IllegalStateException("dua_categories.json is unreadable", e);
        }
        ListView list = new ListView(this);
        // android.R.layout.simple_list_item_1 draws each name on one line of text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
