// Stand-in for the bannerslider library (ss.com.bannerslider), which no registry here serves: the
// app's image loader that the slider asks for each slide's picture.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
