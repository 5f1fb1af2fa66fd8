/*
 * Shows one NotificationMessage passed in the intent extra "message". Its title goes in the
 * toolbar, its subtitle in the content text and its images in a carousel. With no message, the
 * screen keeps the generic title and hides the carousel.
 */
package com.fendano.app.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendano.app.core.NotificationMessage;
import com.free.foreveryone.vpn.R;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import app.connect.PanelToggleListener;
import app.common.CollectionUtils;
import settings.AppSettings;
import app.ui.BaseActivity;

public class MA extends BaseActivity {
    public CarouselView carouselView;
    public TextView contentText;

   public NotificationMessage message;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_message);
        this.setupToolbar(this.getString(R.string.string_message));
        // getSerializableExtra gives null when the extra is absent, and each later use checks for
        // this.
        this.message = (NotificationMessage) this.getIntent().getSerializableExtra("message");
        if(this.message != null){
         this.setupToolbar(this.message.getTitle());
        }
        this.contentText = this.findViewById(R.id.textContent);
        this.findViewById(R.id.toolbar);
        ImageView hideContent = this.findViewById(R.id.hideContent);
        hideContent.setOnClickListener(new PanelToggleListener(this));
        carouselView = this.findViewById(R.id.carouselView);
        // The carousel is set up only when the message has at least one image; otherwise it is
        // hidden. The page count equals the image list size.
        if(message != null && !CollectionUtils.isEmpty(message.getImages())){
            carouselView.setPageCount(message.getImages().size());
            carouselView.setImageListener(imageListener);
            // Slides advance every 5000 ms with a 2500 ms transform.
            carouselView.setSlideInterval(5000);
            carouselView.setPageTransformInterval(2500);
            carouselView.setPageTransformer(3);

        }else{
            carouselView.setVisibility(View.GONE);
        }
        if(message != null){
            // An empty or null subtitle leaves the layout's default text in place.
            if(!TextUtils.isEmpty(message.getSubtitle())) {
                contentText.setText(message.getSubtitle());
            }
        }

    }

    /**
     * Called only after setImageListener, which runs only when message is non-null and has images.
     * The position therefore indexes into getImages().
     */
    public ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AppSettings.loadImage(message.getImages().get(position),imageView);
        }
    };

}
