/*
 * Turns a list of PreViewDescriptor items into grid cells, each showing an image and a name taken
 * from resource ids. getView reuses a recycled cell when one is passed in, reaching its image and
 * text views through a holder kept in the cell's tag, so the view lookups run once per inflated
 * cell.
 */
package com.selrizo.hdwallpapers.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.models.PreViewDescriptor;

import java.util.ArrayList;

public class PhotoAdapter extends ArrayAdapter<PreViewDescriptor> {
	private static final String TAG = "PhotoAdapter";

    private final Context mContext;
    /**
     * Filled once when a cell is inflated, then stored as that cell's tag.
     */
    private static class CategoryHolder {
        ImageView categoryImage;
        TextView categoryName;
    }
    public PhotoAdapter(Context context, ArrayList<PreViewDescriptor> photos) {
        super(context, R.layout.grid_view_item_photo, photos);
        mContext = context;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CategoryHolder holder;
        View v = convertView;
        // A null convertView means no cell to recycle, so one is inflated and given a new holder.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.grid_view_item_photo, null);
            holder = new CategoryHolder();
            holder.categoryImage = (ImageView) v.findViewById(R.id.photo_image);
            holder.categoryName = (TextView) v.findViewById(R.id.text_category_name);
            v.setTag(holder);

        } else {
            holder = (CategoryHolder) v.getTag();
        }

        PreViewDescriptor photoItem = getItem(position);
        // For a null item, both views keep whatever they showed before.
        if (photoItem != null) {
            holder.categoryImage.setImageResource(photoItem.getImageResorseId());
            int stringResourseId = photoItem.getNameResorseId();
            // The name id must be a valid string resource, or getString throws
            // Resources.NotFoundException.
            String photoName = mContext.getString(stringResourseId);
            holder.categoryName.setText(photoName);

        }
       
        return v;
    }

}
