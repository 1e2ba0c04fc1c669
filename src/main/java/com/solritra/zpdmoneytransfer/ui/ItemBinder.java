/*
 * Pairs an image resource with a caption, and bind copies both into a row view.
 */
package com.solritra.zpdmoneytransfer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.zpdmoneytransfer.R;

public class ItemBinder {
    /**
     * Both values are set only by the constructor.
     */
    public static class Item {
        private int imageRes;
        private String text;

        public Item(int imageRes, String text) {
            this.imageRes = imageRes;
            this.text = text;
        }

        public int getImageRes() {
            return imageRes;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * root must contain views with the IDs txt_item and img_item. The image is set from a resource
     * ID.
     */
    public static void bind(View root, Item item) {
        TextView textView = (TextView) root.findViewById(R.id.txt_item);
        textView.setText(item.getText());
        ImageView imageView = (ImageView) root.findViewById(R.id.img_item);
        imageView.setImageResource(item.getImageRes());
    }
}
