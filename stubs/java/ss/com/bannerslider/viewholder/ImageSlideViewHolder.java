// Stand-in for the bannerslider library's slide (see ss.com.bannerslider.Slider): one image view
// filled through the loader given to Slider.init.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl, int placeHolder, int errorDrawable) {
        if (imageUrl != null && Slider.getImageLoadingService() != null) {
            Slider.getImageLoadingService().loadImage(imageUrl, placeHolder, errorDrawable, imageView);
        }
    }
}
