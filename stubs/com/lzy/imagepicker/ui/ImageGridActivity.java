/*
 * Stand-in for the lzy ImagePicker library's ImageGridActivity, which can't be had here: a plain
 * picker screen, views built in code. It lists the image files of a folder (the one the Java
 * system property stub.images names, else the app's external pictures folder); when the folder
 * holds none it first writes a small grey placeholder PNG there, so that a pick is possible. A tap
 * returns that file as one ImageItem, an ArrayList under ImagePicker.EXTRA_RESULT_ITEMS, with
 * result code ImagePicker.RESULT_CODE_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's screen, which reads the device's media store into a grid with camera, crop
 * and multi-select, this screen fills its list once from one folder, shows it as a single column,
 * and ends on the first tap.
 */
public class ImageGridActivity extends Activity {
    /** A 16 x 16 grey PNG. */
    private static final String PLACEHOLDER_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFElEQVR42mOYRyJgGNUwqmH4agAA/YvaEHqgOgQAAAAASUVORK5CYII=";
    private static final List<String> IMAGE_ENDINGS =
            Arrays.asList(".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp");

    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int pad = (int) (12 * getResources().getDisplayMetrics().density);
        final int thumb = (int) (48 * getResources().getDisplayMetrics().density);
        listImages(folder());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        ListView list = new ListView(this);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(ImageGridActivity.this);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                ImageView image = new ImageView(ImageGridActivity.this);
                row.addView(image, new LinearLayout.LayoutParams(thumb, thumb));
                TextView name = new TextView(ImageGridActivity.this);
                name.setText(images.get(position).getName());
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, images.get(position).getPath(), image, thumb, thumb);
                }
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = images.get(position);
                ImageItem item = new ImageItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                item.size = file.length();
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(item);
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private File folder() {
        String path = System.getProperty("stub.images");
        if (path != null && !path.isEmpty()) {
            return new File(path);
        }
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pictures != null ? pictures : new File(getFilesDir(), "Pictures");
    }

    private void listImages(File folder) {
        images.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                // A file counts as an image by the ending of its name alone, so a misnamed file is
                // listed and any file with another ending is skipped.
                if (f.isFile() && isImage(f)) {
                    images.add(f);
                }
            }
        }
        if (images.isEmpty()) {
            File placeholder = new File(folder, "placeholder.png");
            // The result of mkdirs is not checked; if the folder can't be made, the write below
            // fails and is caught.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(placeholder)) {
                out.write(Base64.decode(PLACEHOLDER_PNG, Base64.DEFAULT));
                images.add(placeholder);
            } catch (IOException e) {
                // The folder can't be written: the list stays empty.
            }
        }
    }

    private static boolean isImage(File f) {
        String name = f.getName().toLowerCase(Locale.US);
        for (String ending : IMAGE_ENDINGS) {
            if (name.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }
}
