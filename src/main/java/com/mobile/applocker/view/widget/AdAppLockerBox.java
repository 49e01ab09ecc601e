/*
 * Native-ad card view: the constructor inflates a fixed layout into itself and caches its
 * children, then bindAd fills title, subtitle, rating, icon, cover image and call-to-action text
 * from an AdViewData. Click handling depends on the ad source: a NativeAd registers the card for
 * its own interaction handling, while an AdDisplayInfo gets AdCardClickListener on the card and
 * AdCtaClickListener on the button. Closing is signalled only through the cross icon, which calls
 * the AdFinishCallback.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.AdFinishCallback;
import com.mobile.applocker.ad.AdViewData;
import com.mobile.applocker.ad.model.AdDisplayInfo;
import com.mobile.applocker.util.RoundedCornersTransformation;

/**
 * 自定义一个广告视图
 */
public class AdAppLockerBox extends RelativeLayout implements View.OnClickListener{
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private Button  ctaButton;
    private ImageView closeView;
    private AdFinishCallback finishCallBack;
    RelativeLayout  imageLayout;
    private Context context;
    ImageView imageView;
    private  RelativeLayout cardLayout;
    private LinearLayout iconLayout;
    private LinearLayout fbIconLayout;
    private Button callToActionButton;
    private RatingBar ratingBar;

    public void setFinishCallBack(AdFinishCallback finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public AdAppLockerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root gets no layout params from XML and addView
        // applies default ones.
        View adView = mInflater.inflate(LayoutIds.view_applocker_messagebox, null);
        addView(adView);
        bindViews(adView);
    }

       //绑定布局
        private void bindViews(View view){
            imageView = (ImageView) view.findViewById(ViewIds.image);
            iconView = (ImageView) view.findViewById(ViewIds.icon);
            titleView = (TextView) view.findViewById(ViewIds.title);
            subtitleView = (TextView) view.findViewById(ViewIds.subtitle);
            ratingBar  = (RatingBar)view.findViewById(ViewIds.ratingBar);
            // ctaButton and callToActionButton are looked up by the same id, so both fields point
            // at one button: its text is set through ctaButton and its click through
            // callToActionButton.
            ctaButton = (Button) view.findViewById(ViewIds.btCallToAction);
            fbIconLayout = (LinearLayout) view.findViewById(ViewIds.fbIcon);
            closeView = (ImageView) view.findViewById(ViewIds.ivCross);
            iconLayout =(LinearLayout) view.findViewById(ViewIds.iconLayout);
            imageLayout =(RelativeLayout) view.findViewById(ViewIds.imageLayout);
            cardLayout = (RelativeLayout) view.findViewById(ViewIds.cardLayout);
            callToActionButton =(Button) view.findViewById(ViewIds.btCallToAction);
            // Only the close icon uses this view as its click listener; card and button clicks are
            // wired in bindAd.
            closeView.setOnClickListener(this);
        }



    /**
     * 获取数据进行设置
     */
    public void bindAd(AdViewData adViewData){
        titleView.setText(adViewData.title); // 设置标题
        subtitleView.setText(adViewData.subtitle); //描述设置
        // A null source, or a source of any other type, gets no click handling at all.
        if(adViewData.source != null){
            if(adViewData.source instanceof NativeAd){
                NativeAd nativeAd = (NativeAd)adViewData.source;
                nativeAd.registerViewForInteraction(cardLayout);
            }else if(adViewData.source instanceof AdDisplayInfo){
                cardLayout.setOnClickListener(new AdCardClickListener(this,adViewData));
                callToActionButton.setOnClickListener(new AdCtaClickListener(this,adViewData));
            }
        }
        // A non-null AdChoices view is appended to fbIconLayout on every call.
        if(adViewData.adChoicesView ==null){
        }else{
            fbIconLayout.addView(adViewData.adChoicesView);
        }
        // The rating bar's progress drawable is a three-layer LayerDrawable: layer 2, the filled
        // stars, gets the first color, and layers 0 and 1, background and secondary progress, get
        // the second.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD738"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(Color.parseColor("#B7B7B7"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(Color.parseColor("#B7B7B7"), PorterDuff.Mode.SRC_ATOP);


        ratingBar.setRating((float)adViewData.rating);
       // The icon shows a placeholder until loaded, then is center-cropped and given rounded
       // corners with the value 12.
       Glide.with(context)
                .load(adViewData.iconUrl)
                .asBitmap()
                .placeholder(DrawableIds.applock_logo1)
                .centerCrop()
                .transform(new RoundedCornersTransformation(context, 12))
                .into(iconView);
        // The cover uses its own transformation, which is given this view, and AdImageLoadListener
        // receives the load result.
        Glide.with(context)
                .load(adViewData.coverUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(DrawableIds.applock_logo2)
                .transform(new AdImageTransformation(this,context,9*2))
                .listener(new AdImageLoadListener(this))
                .into(imageView);
        ctaButton.setText(adViewData.callToAction);

    }


    //点击事件处理
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // With no callback set, tapping the cross does nothing.
        if (id == ViewIds.ivCross) {
            if(finishCallBack !=null){
                finishCallBack.onFinish();
            }
        }
    }


}
