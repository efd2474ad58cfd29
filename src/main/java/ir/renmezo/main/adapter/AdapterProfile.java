/*
 * Renders the profile menu of service actions, each row showing a name and an icon chosen from its
 * action string, followed by a trailing margin row. A click dispatches on the lowercased action.
 * Some actions open a fragment in place through TransitionFragment, some build an Intent for
 * MainActivity2 carrying a numeric "fragment" extra, one opens MyRenmezoActivity, one animates the
 * dialog layouts passed to the constructor, and the rest do nothing. The static
 * StaticFinal.OTHER_PERSON flag decides which activity starts the intent and whether some actions
 * stay in place. A countdown in time, driven by a Timer, blocks further clicks for a short while
 * after each accepted click.
 */
package ir.renmezo.main.adapter;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.notificationbadge.NotificationBadge;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.library.UserSharedPrefManager;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelService;
import ir.renmezo.main.fragment2.InventedFragment;
import ir.renmezo.main.fragment2.RankFragment;
import ir.renmezo.main.fragment2.RegisterDeathFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;
import ir.renmezo.main.fragments1.ProfileFragment;
import ir.renmezo.main.my_renmezo.MyRenmezoActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdapterProfile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DataModelService> list;
    private TransitionFragment transitionFragment;
    /**
     * Arbitrary view-type codes; only their distinctness matters.
     */
    private static final int VIEW_TYPE_MARGIN=10;
    private static final int VIEW_TYPE_DEFAULT_ITEM=20;
    /**
     * Layouts supplied by the host, passed to AnimationClass.setAnimationBottom when the "divorce"
     * action is clicked.
     */
    private RelativeLayout ri_dialog_sun,ri_dialog_father;
    private boolean click;
    /**
     * time is the remaining cool-down in timer ticks, and a click is accepted only at 0. The timer
     * is replaced on every accepted click, so at most one countdown is scheduled.
     */
    private Timer timer;
    private int time;
    private AnimationClass animationClass;

    public AdapterProfile(Context context, RelativeLayout ri_dialog_sun, RelativeLayout ri_dialog_father) {
        this.context = context;
        this.ri_dialog_sun = ri_dialog_sun;
        this.ri_dialog_father = ri_dialog_father;
        transitionFragment = new TransitionFragment(context);
        timer = new Timer();
        time = 0;
        animationClass = new AnimationClass();
    }

    /**
     * Appends a blank DataModelService to the caller's own list as the margin row, so that list
     * must be mutable, and calling this twice adds two blanks. No notify call is made here.
     */
    public void setList(List<DataModelService> list) {
        this.list = list;
        list.add(new DataModelService());
    }
    /**
     * Relies on setList having appended the blank entry: the last position is the margin row and
     * every earlier position is an item.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==list.size()-1)//last item
            return VIEW_TYPE_MARGIN;
        else
            return VIEW_TYPE_DEFAULT_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two codes from getItemViewType arrive here; any other value falls through to
        // return null.
        switch (viewType) {
            case VIEW_TYPE_MARGIN:
                return new ViewHolderText(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_margin_menu, parent, false));
            case VIEW_TYPE_DEFAULT_ITEM:
                return new ViewHolderItem(LayoutInflater.from(context).inflate(R.layout.layout_items_adapter_profile, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderText){
            ViewHolderText h= (ViewHolderText) holder;
            h.lbl.setVisibility(View.VISIBLE);
        }else if (holder instanceof ViewHolderItem){
            ViewHolderItem h= (ViewHolderItem) holder;
            // The action must be non-null, because both setImg and the click handler call
            // toLowerCase on it.
            final DataModelService model=list.get(position);
            h.title.setText(model.getName());
            setImg(h.image_view,model.getAction());

            // The condition reduces to position >= size - size%3, which selects the trailing
            // incomplete group of three. For example, size 8 (seven items plus margin) gives 8 - 2
            // = 6, so the item at position 6 gets these params. When size is a multiple of 3 the
            // bound equals size and no item matches.
            if (position+3>=list.size()+3-(list.size()%3)){
                UserSharedPrefManager userSharedPrefManager=new UserSharedPrefManager(context);
                int zero=0;
                int big=(int) context.getResources().getDimension(R.dimen.margin_8dp);
                int big_mar=(int) context.getResources().getDimension(R.dimen.margin_32dp);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Language id "9" puts the 8dp side margin on the left and none on the right;
                // every other language mirrors this. Every case also gets an 8dp top margin and a
                // 32dp bottom margin.
                if (userSharedPrefManager.getLanguageId().equals("9")){
                    params.setMargins(big, big, zero, big_mar);
                }else {
                    params.setMargins(zero, big, big, big_mar);
                }
                holder.itemView.setLayoutParams(params);
            }else {
                // Other rows get back the params captured when the holder was created. This undoes
                // the override if the holder earlier showed a last-group item.
                holder.itemView.setLayoutParams(h.defaultParams);
            }

            h.itemView.setOnClickListener(view -> {
                // Only the first click within the cool-down navigates. Later clicks are ignored.
                if (time==0) {
                    // Built against MainActivity.activity even when it is later started from
                    // MainActivity2.activity.
                    Intent intent = new Intent(MainActivity.activity, MainActivity2.class);
                    // Cleared by actions that act in place or do nothing; the intent is started
                    // below only while this stays true.
                    boolean go_main2 = true;
                    switch (model.getAction().toLowerCase()) {
                        case "follow":
                            go_main2 = false;
                            break;

                        case "map":
                            intent.putExtra("fragment", 370);
                            break;
                        // Replaces the intent, so this action carries no "fragment" extra.
                        case "mynaslan":
                            intent = new Intent(MainActivity.activity, MyRenmezoActivity.class);
                            break;

                        // Hides the keyboard, sets ProfileFragment.show_dialog to 1, then plays
                        // the animations from setAnimationBottom one after another on the two
                        // dialog layouts.
                        case "divorce":
                            AnimatorSet set = new AnimatorSet();
                            Base.hideKeyboard(MainActivity2.activity);
                            ProfileFragment.show_dialog = 1;
                            set.playSequentially(animationClass.setAnimationBottom(ri_dialog_sun, ri_dialog_father));
                            set.start();
                            go_main2 = false;
                            break;

                        case "memories":

                            // For another person's profile, MainActivity2.fragment_page is set to
                            // 60 and MemoryFragment opens in place. Otherwise MainActivity2 is
                            // launched with extra 110.
                            if (StaticFinal.OTHER_PERSON) {
                                MainActivity2.fragment_page = 60;
                                transitionFragment.goNextPageRTL(new MemoryFragment());
                                go_main2=false;
                            }else{
                                intent.putExtra("fragment", 110);
                            }
                            break;


                        case "statistics":
                            intent.putExtra("fragment", 210);
                            break;
                        case "calendar":
                            intent.putExtra("fragment", 180);
                            break;
                        case "favorites":
                            if (StaticFinal.OTHER_PERSON) {
                                MainActivity2.fragment_page = 60;
                                go_main2 = false;
                                transitionFragment.goNextPageRTL(new FavoriteShowFragment());
                            } else {
                                intent.putExtra("fragment", 60);
                            }

                            break;
                        case "death":
                            if (StaticFinal.OTHER_PERSON) {
                                go_main2 = false;
                                transitionFragment.goNextPageRTL(new RegisterDeathFragment());
                            } else {
                                intent.putExtra("fragment", 120);
                            }

                            break;

                        case "tomb":
                            go_main2 = false;
                            break;

                        case "invite":
                            intent.putExtra("fragment", 170);
                            break;

                        case "request":
                            intent.putExtra("fragment", 200);
                            break;

                        case "print":
                            intent.putExtra("fragment", 220);
                            break;

                        case "reagent":
                            go_main2 = false;
                            transitionFragment.goNextPageRTL(new InventedFragment());
                            break;

                        case "rank":
                            transitionFragment.goNextPageRTL(new RankFragment());
                            go_main2 = false;
                            break;


                        case "help":
                            go_main2 = false;
                            break;

                        default:
                            go_main2 = false;
                            break;
                    }
                    // Started from MainActivity2.activity when OTHER_PERSON is set, otherwise from
                    // MainActivity.activity.
                    if (go_main2){
                        if (StaticFinal.OTHER_PERSON){
                            MainActivity2.activity.startActivity(intent);

                        }
                        else{

                            MainActivity.activity.startActivity(intent);

                        }
                    }
                    // Every accepted click starts the cool-down, including clicks on actions that
                    // do nothing.
                    click = false;
                    time = 3;
                    timer();
                }
            });
        }
    }

    /**
     * Cancels any previous countdown and schedules a new one that fires at once and then every
     * second. Each tick is posted to MainActivity's UI thread, so time only changes on the same
     * thread as the click check. Traced from time = 3: ticks at about 0 s, 1 s and 2 s bring it to
     * 0, so clicks work again after roughly two seconds, and the next tick cancels the timer.
     */
    private void timer() {
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity.activity.runOnUiThread(() -> {
                    if (time > 0) {
                        time--;
                    } else {
                        timer.purge();
                        timer.cancel();
                    }
                });
            }
        }, 0, 1000);
    }

    private void setImg(ImageView image_view, String action) {
        // Chooses the icon by lowercased action; "divorce" shares the memories icon. "invite" and
        // unrecognised actions set no icon and leave the view's current drawable.
        switch (action.toLowerCase()){
            case "follow":
                image_view.setImageResource(R.drawable.ic_follow);
                break;

            case "divorce":
            case "memories":
                image_view.setImageResource(R.drawable.ic_memory);
                break;

            case "tomb":
                image_view.setImageResource(R.drawable.ic_tomb);
                break;
            case "death":
                image_view.setImageResource(R.drawable.ic_after_death);
                break;

            case "calendar":
                image_view.setImageResource(R.drawable.ic_calendar);
                break;

            case "statistics":
                image_view.setImageResource(R.drawable.ic_statistics);
                break;
            case "favorites":
                image_view.setImageResource(R.drawable.ic_heart);
                break;

            case "invite":
                break;
            case "mynaslan":
                image_view.setImageResource(R.drawable.ic_my_renmezo);
                break;

            case "reagent":
                image_view.setImageResource(R.drawable.ic_invitation);
                break;

            case "request":
                image_view.setImageResource(R.drawable.ic_requst);
                break;

            case "print":
                image_view.setImageResource(R.drawable.ic_print_family);
                break;

            case "rank":
                image_view.setImageResource(R.drawable.ic_rank);
                break;


            case "map":
                image_view.setImageResource(R.drawable.ic_map);
                break;
            case "help":
                image_view.setImageResource(R.drawable.ic_help);
                break;

            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts the margin row appended by setList.
        return list.size();
    }

    /**
     * defaultParams keeps the layout params from inflation so onBindViewHolder can restore them
     * after giving a last-group row its own margins.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder{
        private ImageView image_view;
        private TextView title;
        private NotificationBadge notificationBadge;
        private ViewGroup.LayoutParams defaultParams;

        public ViewHolderItem(@NonNull View itemView) {
            super(itemView);
            defaultParams=itemView.getLayoutParams();
            image_view=itemView.findViewById(R.id.img);
            title=itemView.findViewById(R.id.lbl_title);
            notificationBadge=itemView.findViewById(R.id.notification_badge);

        }
    }

    /**
     * Holder for the trailing margin row; binding only makes its label visible.
     */
    public class ViewHolderText extends RecyclerView.ViewHolder{
        private TextView lbl;

        public ViewHolderText(@NonNull View itemView) {
            super(itemView);
            lbl=itemView.findViewById(R.id.lbl);
        }
    }

}
