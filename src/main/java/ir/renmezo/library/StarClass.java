/*
 * Drives a five-star rating from five ImageViews: a counted star is tinted amber_500 and the rest
 * grey_300, and the current rating is kept in point. The constructor paints the starting rating
 * through setPoint. setOnclick makes the stars tappable with this object as their shared listener.
 * onClick repaints and stores the tapped rating, and getPoint reads it back.
 */
package ir.renmezo.library;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import ir.renmezo.R;

public class StarClass implements View.OnClickListener {
    private final ImageView star_1;
    private final ImageView star_2;
    private final ImageView star_3;
    private final ImageView star_4;
    private final ImageView star_5;
    private Context context;
    /**
     * Rating as painted. setPoint stores any int, but only 1 to 5 light any star, so 0 or an
     * out-of-range value shows all five grey.
     */
    private int point;

    public StarClass(ImageView star_1, ImageView star_2, ImageView star_3, ImageView star_4, ImageView star_5, int point, Context context) {
        this.star_1 = star_1;
        this.star_2 = star_2;
        this.star_3 = star_3;
        this.star_4 = star_4;
        this.star_5 = star_5;
        this.context = context;
        setPoint(point);
    }

    /**
     * Greys all five first, so a lower rating clears stars left amber by a higher one. The switch
     * then colours from the star at point down to star_1. For example, setPoint(3) enters at case
     * 3 and tints stars 3, 2 and 1.
     */
    public void setPoint(int point) {
        this.point = point;
        star_1.setColorFilter(context.getResources().getColor(R.color.grey_300));
        star_2.setColorFilter(context.getResources().getColor(R.color.grey_300));
        star_3.setColorFilter(context.getResources().getColor(R.color.grey_300));
        star_4.setColorFilter(context.getResources().getColor(R.color.grey_300));
        star_5.setColorFilter(context.getResources().getColor(R.color.grey_300));
        // Fall through on purpose: every star up to the given point is coloured
        switch (point) {
            case 5:
                star_5.setColorFilter(context.getResources().getColor(R.color.amber_500));
            case 4:
                star_4.setColorFilter(context.getResources().getColor(R.color.amber_500));
            case 3:
                star_3.setColorFilter(context.getResources().getColor(R.color.amber_500));
            case 2:
                star_2.setColorFilter(context.getResources().getColor(R.color.amber_500));
            case 1:
                star_1.setColorFilter(context.getResources().getColor(R.color.amber_500));
        }
    }

    /**
     * Until this is called, taps do nothing. All five stars share this one listener, so onClick
     * tells them apart by view id.
     */
    public void setOnclick() {
        star_1.setOnClickListener(this);
        star_2.setOnClickListener(this);
        star_3.setOnClickListener(this);
        star_4.setOnClickListener(this);
        star_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        star_1.setColorFilter(context.getResources().getColor(R.color.amber_500));
        star_2.setColorFilter(context.getResources().getColor(R.color.amber_500));
        star_3.setColorFilter(context.getResources().getColor(R.color.amber_500));
        star_4.setColorFilter(context.getResources().getColor(R.color.amber_500));
        star_5.setColorFilter(context.getResources().getColor(R.color.amber_500));
        switch (v.getId()) {
            case R.id.img_star_1:
                star_5.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_4.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_3.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_2.setColorFilter(context.getResources().getColor(R.color.grey_300));
                point = 1;
                break;
            case R.id.img_star_2:
                star_5.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_4.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_3.setColorFilter(context.getResources().getColor(R.color.grey_300));
                point = 2;
                break;
            case R.id.img_star_3:
                star_5.setColorFilter(context.getResources().getColor(R.color.grey_300));
                star_4.setColorFilter(context.getResources().getColor(R.color.grey_300));
                point = 3;
                break;
            case R.id.img_star_4:
                star_5.setColorFilter(context.getResources().getColor(R.color.grey_300));
                point = 4;
                break;
            case R.id.img_star_5:
                point = 5;
                break;
        }
    }

    public int getPoint() {
        return point;
    }
}
