/*
 * Backs a list or grid with image file paths: each position reuses the recycled view or inflates
 * the given layout, and decodes that path's file into it.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each image path of the list in its own copy of the given layout, an ImageView.
 */
public class MyCreationAdapter extends ArrayAdapter<String> {
    private final int resource;

    public MyCreationAdapter(Context context, int resource, ArrayList<String> paths) {
        super(context, resource, paths);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root, recycled or new, is cast to ImageView, so a layout whose root is
        // anything else fails here.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
        return imageView;
    }
}
