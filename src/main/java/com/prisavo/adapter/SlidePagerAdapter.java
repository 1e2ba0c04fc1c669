/*
 * Supplies ViewPager2 with the RecyclerView adapter it requires. Each SplashSlide becomes one page
 * inflated from the fixed onboarding_slide layout, and binding sets the page's image resource and
 * title. The page count is the size of the slide list given to the constructor.
 */
package com.prisavo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavo.R;
import com.prisavo.SplashSlide;

import java.util.List;

/**
 * Pages of the onboarding ViewPager2: one picture and one text per slide.
 */
public class SlidePagerAdapter extends RecyclerView.Adapter<SlidePagerAdapter.SlideViewHolder> {
    private List<SplashSlide> slides;

    public SlidePagerAdapter(List<SplashSlide> slides) {
        this.slides = slides;
    }

    static class SlideViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        SlideViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.slide_image);
            title = itemView.findViewById(R.id.slide_title);
        }
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewPager2 requires every page to fill the pager, so the root of onboarding_slide must
        // use match_parent in both directions, or ViewPager2 throws.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onboarding_slide, parent, false);
        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, int position) {
        SplashSlide slide = slides.get(position);
        // getImageResource must return a drawable resource id, which is loaded again on each bind.
        holder.image.setImageResource(slide.getImageResource());
        holder.title.setText(slide.getTitle());
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }
}
