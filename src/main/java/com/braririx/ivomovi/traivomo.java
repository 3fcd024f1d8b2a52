/*
 * Shows no layout of its own: onCreate only builds the next Intent, using the same query as both
 * the category code and the title. It then finishes, so Back skips this screen.
 */
package com.braririx.ivomovi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The search screen: opens the category grid for the query in the "ibalpunsamo" extra, the one
 * results screen the program has, and closes.
 */
public class traivomo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed on as a null which and title.
        String query = getIntent().getStringExtra("ibalpunsamo");
        Intent intent = new Intent(this, ivomorea.class);
        intent.putExtra("which", query);
        intent.putExtra("title", query);
        startActivity(intent);
        finish();
    }
}
