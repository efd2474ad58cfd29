/*
 * Builds the show and hide motions for menus, bars and floating buttons. The two fab menu methods
 * start view-tween ScaleAnimations at once, pivoting on the center of a second view found through
 * on-screen coordinates, while the top and bottom methods only build ObjectAnimators that slide a
 * view by its own height and fade its alpha, leaving start() to the caller. Hide variants disable
 * an optional companion view at once and set it GONE at the end; show variants make it visible and
 * enabled first. A separate endless rotation is returned for progress indicators.
 */
package ir.renmezo.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AnimationClass {
    /**
     * Create a scale animation for closing fab menu
     *
     * @param view_start Animated view
     * @param view_end   View whose center is the scale pivot
     * @param view_father Mask bg
     * */
    public void setAnimationHideMenu(final View view_start, final View view_end, final View view_father) {
        // Screen position of the animated view's top-left corner; ScaleAnimation pivots are
        // measured from this corner, so the target must be converted into the same frame.
        int[] startCoords = new int[2];
        view_start.getLocationOnScreen(startCoords);
        int[] destinationCoords = new int[2];
        view_end.getLocationOnScreen(destinationCoords);
        // Target point is the center of view_end in screen pixels, e.g. left 300 and width 56 give
        // x 328.
        final int xDestination = destinationCoords[0]+ view_end.getWidth() / 2;
        final int yDestination = destinationCoords[1] + view_end.getHeight() / 2;

        // Offset from view_start's top-left to that center, used as an absolute pivot in
        // view_start's own coordinates; with view_start at (100, 200) and the center at (328, 528)
        // the pivot is (228, 328), so the view shrinks toward the button.
        int deltaX = xDestination - startCoords[0];
        int deltaY = yDestination - startCoords[1];

        Animation mAnimation = new ScaleAnimation(1f, 0, 1f, 0, deltaX, deltaY);
        mAnimation.setDuration(300);
        // Fill-after keeps the zero-scale transform once the 300 ms run ends instead of restoring
        // the view's normal size.
        mAnimation.setFillAfter(true);

        view_start.startAnimation(mAnimation);
        view_start.setVisibility(View.INVISIBLE);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask is hidden only after the shrink finishes, so it keeps covering the
                // screen while the menu collapses.
                view_father.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * Create a scale animation for opening fab menu
     *
     * @param view_start Animated view
     * @param view_end   View whose center is the scale pivot
     * @param view_father Mask bg
     * */
    public void setAnimationMenu(View view_start, final View view_end, View view_father) {
        // Both views are made visible before the animation starts so the scale-up from zero is
        // drawn; the mask appears at once with no animation of its own.
        view_start.setVisibility(View.VISIBLE);
        view_father.setVisibility(View.VISIBLE);
        int[] startCoords = new int[2];
        view_start.getLocationOnScreen(startCoords);
        int[] destinationCoords = new int[2];
        view_end.getLocationOnScreen(destinationCoords);
        int xDestination = destinationCoords[0]+ view_end.getWidth() / 2;
        int yDestination = destinationCoords[1] + view_end.getHeight() / 2;
        // Same pivot math as setAnimationHideMenu: the offset from view_start's top-left to
        // view_end's center, so the menu grows out of that point.
        int deltaX = xDestination - startCoords[0];
        int deltaY = yDestination - startCoords[1];

        // Grows from zero to full size; no fill-after is needed because the end state matches the
        // normal size, and starting this animation replaces any fill-after transform left by the
        // hide.
        Animation mAnimation = new ScaleAnimation(0, 1, 0, 1, deltaX, deltaY);
        mAnimation.setDuration(300);

        view_start.startAnimation(mAnimation);
    }
    /**
     * Returns an unstarted animator; the caller must call start(). The view slides up by its own
     * height and fades out in 200 ms. Height is read now, so for a view not yet laid out (height
     * 0) only the fade happens. view_end may be null; otherwise it is disabled at once and set
     * GONE when the animator ends.
     */
    public ObjectAnimator setAnimationHideTop(final View view_start, final View view_end){
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view_start,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0,-view_start.getHeight()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        mAnimator.setDuration(200);
        if (view_end!=null) {
            view_end.setEnabled(false);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_end.setVisibility(View.GONE);
                }
            });
        }
        return mAnimator;
    }

    /**
     * Reverse of setAnimationHideTop over 300 ms: starts one height above and transparent and
     * returns to its laid-out place at full alpha. Visibility is set before building so the view
     * can be seen as it moves; the animator is not started here.
     */
    public ObjectAnimator setAnimationTop(View view_start, final View view_end){
        view_start.setVisibility(View.VISIBLE);
        if (view_end!=null)
            view_end.setVisibility(View.VISIBLE);

        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view_start,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -view_start.getHeight(), 0),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        mAnimator.setDuration(300);
        // view_end is enabled immediately rather than at the end, and the end listener applies
        // VISIBLE to it again.
        if (view_end!=null) {
            view_end.setEnabled(true);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_end.setVisibility(View.VISIBLE);
                }
            });
        }
        return mAnimator;
    }
    /**
     * Overload chosen for a single FloatingActionButton argument: slides down by its height and
     * fades out in 200 ms. The end listener only calls super, so the button is left shifted and
     * transparent but still VISIBLE and enabled.
     */
    public ObjectAnimator setAnimationHideBottom(final FloatingActionButton view_start){
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view_start,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0,view_start.getHeight()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        mAnimator.setDuration(200);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        return mAnimator;
    }
    /**
     * Two-argument version for any view: the same downward slide and fade but over 500 ms, with
     * the optional view_end disabled at once and set GONE at the end.
     */
    public ObjectAnimator setAnimationHideBottom(final View view_start, final View view_end){
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view_start,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0,view_start.getHeight()),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        mAnimator.setDuration(500);
        if (view_end!=null) {
            view_end.setEnabled(false);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_end.setVisibility(View.GONE);
                }
            });
        }
        return mAnimator;
    }
    /**
     * Slides up from one height below its place while fading in over 300 ms, after making
     * view_start and any view_end visible and enabling view_end; the end listener re-applies
     * VISIBLE to view_end.
     */
    public ObjectAnimator setAnimationBottom(View view_start, final View view_end){
        view_start.setVisibility(View.VISIBLE);
        if (view_end!=null)
            view_end.setVisibility(View.VISIBLE);

        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view_start,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, view_start.getHeight(), 0),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        mAnimator.setDuration(300);
        if (view_end!=null) {
            view_end.setEnabled(true);
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view_end.setVisibility(View.VISIBLE);
                }
            });
        }
        return mAnimator;
    }
    /**
     * Brings the button up from one height below while fading in over 200 ms, and swaps its icon
     * to id_img only when the motion ends, so the old image shows during the slide. Visibility is
     * not touched here.
     */
    public ObjectAnimator setAnimationBottomDrawable(final FloatingActionButton flo, final int id_img){
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(flo,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, flo.getHeight(), 0),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        mAnimator.setDuration(200);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                flo.setImageResource(id_img);
            }
        });
        return mAnimator;
    }
    /**
     * This method for creating a loop rotary animation
     * @return  Rotary animation
     * */
    public Animation setAnimationProgress(){
        // Pivot at 0.5 of the view's own width and height, so it spins around its center; each
        // full turn takes 1000 ms and restarts from 0 forever until the caller clears or cancels
        // it.
        Animation rotate = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        return rotate;
    }

}
