/*
 * Supplies pages to a ViewPager from an array of image resource ids, one page per array entry.
 * Each page is inflated from the slide layout and given its image and a vehicle type label. It is
 * then added to the container and returned as the page key, so isViewFromObject can match by
 * identity and destroyItem can remove that same view.
 */
package com.tellalia.longdrivecabs.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellalia.longdrivecabs.R;

public class carslideadapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * Drawable resource ids shown one per page; the array length is the page count.
     */
    private int[] images;

    public carslideadapter(Context mContext, int[] images) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imgLayout = inflater.inflate(R.layout.carslide, container, false);
        ImageView carImage = imgLayout.findViewById(R.id.carslidee);
        TextView cartypetext = imgLayout.findViewById(R.id.cartype);
        carImage.setImageResource(images[position]);

        // Labels depend on position alone: page 0 reads Sedan, page 1 SUV, and every later page
        // HatchBack, whatever image sits there.
        if(position == 0){
            cartypetext.setText("Vehicle Type: Sedan");
        }
        else if(position == 1){
            cartypetext.setText("Vehicle Type: SUV");
        }
        else {
            cartypetext.setText("Vehicle Type: HatchBack");
        }
        container.addView(imgLayout);
        return imgLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        Log.d("loadimageslider" , "destroyed ");
    }


}
