/*
 * Shows in a grid every entry that listFiles returns for the app's folder on external storage,
 * with Glide loading each one into an image cell. The list is read once in onCreate and kept in
 * images, which the anonymous adapter indexes by position. Files saved later appear only when the
 * activity is created again.
 */
package com.sollevo.dress.photo.editor;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The album: a grid of the images that the editor saved in AdsId.appDirectoryFolder.
 */
public class BlenderAlbum extends AppCompatActivity {

    private File[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // A missing folder lists as null: the grid is then empty.
        images = new File(Environment.getExternalStorageDirectory(), AdsId.appDirectoryFolder).listFiles();
        if (images == null) {
            images = new File[0];
        }

        GridView albumGrid = findViewById(R.id.albumGrid);
        albumGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int i) {
                return images[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses a recycled cell when the grid offers one and inflates the adapter layout
                // only otherwise.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.adapter, viewGroup, false);
                }
                // Glide loads the file into this cell's image view, replacing whatever an earlier
                // position left there.
                Glide.with(BlenderAlbum.this)
                        .load(images[i])
                        .into((ImageView) view.findViewById(R.id.bookMarkImage));
                return view;
            }
        });
    }
}
