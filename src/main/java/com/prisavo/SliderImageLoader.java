/*
 * Implements the banner slider's ImageLoadingService by handing each slide's URL to Picasso's
 * shared instance.
 */
package com.prisavo;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ss.com.bannerslider.ImageLoadingService;

/**
 * Loads the home banner slides with Picasso.
 */
public class SliderImageLoader implements ImageLoadingService {
    Context context;

    public SliderImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {
        // Picasso shows placeHolder while loading and errorDrawable if the load fails.
        Picasso.get().load(url).placeholder(placeHolder).error(errorDrawable).into(imageView);
    }
}
