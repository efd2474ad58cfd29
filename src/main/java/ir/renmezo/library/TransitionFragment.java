/*
 * Swaps the fragment shown in R.id.frame_layout with a slide animation and pushes the change onto
 * the back stack, so Back reverses it. The two methods differ only in slide direction.
 */
package ir.renmezo.library;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ir.renmezo.R;

public class TransitionFragment {
    /**
     * Must be an AppCompatActivity, because both methods cast it to reach the support fragment
     * manager. Any other Context throws ClassCastException.
     */
    private Context context;

    public TransitionFragment(Context context) {
        this.context = context;
    }

    public void goNextPageRTL(Fragment fragment) {
        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_r_t_l, R.anim.exit_r_t_l, R.anim.enter_l_t_r, R.anim.exit_l_t_r)
                .replace(R.id.frame_layout, fragment)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }

    /**
     * Same transaction as goNextPageRTL with the animation pairs swapped. The third and fourth
     * animations run when Back pops the entry.
     */
    public void goNextPageLTR(Fragment fragment) {
        ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_l_t_r, R.anim.exit_l_t_r, R.anim.enter_r_t_l, R.anim.exit_r_t_l)
                .replace(R.id.frame_layout, fragment)
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
    }
}
