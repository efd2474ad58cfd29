/*
 * Shows one saved image item full-screen with pinch zoom, along with its title, content, author,
 * date and, for favorites, a star rating, and lets the user edit or delete it. The item comes from
 * MainActivity2.favorite or, when that has no usable code, is built from MainActivity2.memories,
 * and its point value selects whether it is treated as a memory, a message or a favorite.
 * onCreateView runs cast, ini, iniAction and click in that order, because each step reads fields
 * the earlier ones set. Deletion runs through a confirmation dialog, a server request via
 * ServerConnection, and then onReceiveJson, which removes the local database row and navigates
 * away.
 */
package ir.renmezo.main.fragment2;

import android.animation.AnimatorSet;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;

import ir.renmezo.R;
import ir.renmezo.library.AnimationClass;
import ir.renmezo.library.Base;
import ir.renmezo.library.Database;
import ir.renmezo.library.FindPage;
import ir.renmezo.library.InternetHandler;
import ir.renmezo.library.ServerConnection;
import ir.renmezo.library.SetImg;
import ir.renmezo.library.StarClass;
import ir.renmezo.library.StaticFinal;
import ir.renmezo.library.TransitionFragment;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.MainActivity2;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.fragment2.Massage.AddMassageImgFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteAddFragment;
import ir.renmezo.main.fragment2.favorite.FavoriteShowFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddImgFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddMusicFragment;
import ir.renmezo.main.fragment2.memory.MemoriesAddVideoFragment;
import ir.renmezo.main.fragment2.memory.MemoryFragment;

import org.json.JSONObject;

public class ShowImgFragment extends Fragment implements ServerConnection.ApiInterface, View.OnClickListener,
        FindPage.InterfaceBack {

    /**
     * Static so other classes can reach the info panel and toolbar that the image tap slides in
     * and out; they are rebound on every onCreateView.
     */
    public static LinearLayout li_information;
    public static RelativeLayout ri_setting;
    /**
     * True while the info panel and toolbar are on screen; ini resets it to true and each image
     * tap flips it.
     */
    public static boolean flag_show;
    public static int position;
    /**
     * True while the delete confirmation dialog is open, so back() closes the dialog instead of
     * leaving the page.
     */
    private boolean show_dialog;
    /**
     * The item on display; ini takes it from MainActivity2.favorite and setFavorite may replace it
     * with one built from MainActivity2.memories.
     */
    private DataModelFavorite favorite;
    private ServerConnection server_connection;
    private TransitionFragment transitionFragment;
    private AnimationClass animationClass;
    private View view;

    /**
     * Callback codes passed with each delete request and handed back to onReceiveJson to pick
     * which local table to clean up.
     */
    private final int COD_CALL_BACK_DELETE_MEMORY = 10;
    private final int COD_CALL_BACK_DELETE_FAVORITE = 20;
    private final int COD_CALL_BACK_DELETE_MASSAGE = 30;

    private ImageView img_back, img_share, img_more, img_close_exit;
    private TextView lbl_title, lbl_time, lbl_author, lbl_delete_subject, lbl_content, lbl_delete_title, lbl_yes, lbl_no;
    private PhotoView img_zoom;
    private RelativeLayout ri_star, ri_dialog, ri_dialog_exit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_zoom_img, container, false);

        cast();
        ini();
        iniAction();
        click();

        return view;
    }


    /**
     * Binds every view field; ri_setting and li_information are the static fields, so this
     * overwrites any previous fragment's references.
     */
    private void cast() {
        img_zoom = view.findViewById(R.id.img_zoom);
        li_information = view.findViewById(R.id.li_information);
        ri_setting = view.findViewById(R.id.ri_toolbar_img);
        img_more = view.findViewById(R.id.img_more);
        img_share = view.findViewById(R.id.img_share);
        img_back = view.findViewById(R.id.img_back);
        lbl_author = view.findViewById(R.id.lbl_author);
        lbl_time = view.findViewById(R.id.lbl_toolbar_date);
        lbl_title = view.findViewById(R.id.lbl_toolbar_title);
        lbl_content = view.findViewById(R.id.lbl_content);
        ri_star = view.findViewById(R.id.ri_star);
        ri_dialog = view.findViewById(R.id.ri_dialog);
        ri_dialog_exit = view.findViewById(R.id.ri_dialog_exit);
        img_close_exit = view.findViewById(R.id.img_close_exit);
        lbl_delete_title = view.findViewById(R.id.lbl_title_exit2);
        lbl_delete_subject = view.findViewById(R.id.lbl_delete);
        lbl_yes = view.findViewById(R.id.lbl_yes);
        lbl_no = view.findViewById(R.id.lbl_no);

    }

    /**
     * Registers this fragment as MainActivity2.interfaceBack so back() receives back requests, and
     * builds the ServerConnection from MainActivity2's shared dialog, loading and error views.
     */
    private void ini() {

        flag_show = true;
        transitionFragment = new TransitionFragment(getContext());
        MainActivity2.interfaceBack = this;
        favorite = MainActivity2.favorite;
        server_connection = new ServerConnection(getContext(), MainActivity2.activity, MainActivity2.ri_dialog_error_father, MainActivity2.gif_loading, MainActivity2.ri_dialog_no_internet_sun, MainActivity2.ri_dialog_error_sun, MainActivity2.ri_dialog_massage, MainActivity2.lbl_wifi, MainActivity2.lbl_mobile_data, MainActivity2.lbl_retry, MainActivity2.lbl_subject_error, MainActivity2.lbl_massage_subject, MainActivity2.img_close_massage, MainActivity2.img_close_error, MainActivity2.progress_bar);
        animationClass = new AnimationClass();

    }

    /**
     * setFavorite must run before setFavorite2, setFragmentPage and the image load, since those
     * all dereference favorite and a null favorite is only replaced there.
     */
    private void iniAction() {

        Base.setDirection(view.findViewById(R.id.ri_main));
        img_share.setColorFilter(ContextCompat.getColor(MainActivity.activity, R.color.white), PorterDuff.Mode.SRC_IN);
        Base.setHome(view, MainActivity2.activity);

        // The delete dialog always gets the favorite wording, whatever kind of item is shown.
        lbl_delete_title.setText(getResources().getString(R.string.lbl_favorite_delete_title));
        lbl_delete_subject.setText(getResources().getString(R.string.lbl_favorite_delete_subject));

        setFavorite();
        setFavorite2();
        setFragmentPage();

        // The more menu (edit/delete) is shown only when StaticFinal.OTHER_PERSON_EDIT is set.
        if (StaticFinal.OTHER_PERSON_EDIT)
            img_more.setVisibility(View.VISIBLE);
        else
            img_more.setVisibility(View.GONE);

        SetImg setImg = new SetImg(getContext());
        // The same logo drawable is passed for both trailing image arguments of SetImg.setImg.
        setImg.setImg(img_zoom, favorite.getImg_url(), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ic_logo2, null));

    }

    private void click() {

        img_zoom.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ri_dialog.setOnClickListener(this);
        img_close_exit.setOnClickListener(this);
        lbl_yes.setOnClickListener(this);
        lbl_no.setOnClickListener(this);

        // The popup's delete item sets show_dialog before sliding the dialog up, so a later back()
        // hides it instead of leaving the page.
        img_more.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(getActivity(), img_more);
            menu.getMenuInflater().inflate(R.menu.popup_memory, menu.getMenu());

            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.popupMenu_edit:
                        edit();
                        break;
                    case R.id.popupMenu_delete:
                        show_dialog = true;
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(animationClass.setAnimationBottom(ri_dialog_exit, ri_dialog));
                        animatorSet.start();
                        break;
                }
                return true;
            });
            menu.show();


        });

    }

    /**
     * Sets the status bar colour to white, then opens the matching add/edit page with a
     * right-to-left transition.
     */
    private void edit() {

        Base.setColorStatus(MainActivity2.activity, getResources().getColor(R.color.white), true);

        // 11, 21, 31: memory image / music / video, 50: message, others: favorite
        switch (favorite.getPoint()) {
            case 11:
                transitionFragment.goNextPageRTL(new MemoriesAddImgFragment());
                break;
            case 21:
                transitionFragment.goNextPageRTL(new MemoriesAddMusicFragment());
                break;
            case 31:
                transitionFragment.goNextPageRTL(new MemoriesAddVideoFragment());
                break;
            case 50:
                transitionFragment.goNextPageRTL(new AddMassageImgFragment());
                break;
            default:
                transitionFragment.goNextPageRTL(new FavoriteAddFragment());
                break;
        }

    }

    /**
     * Records in MainActivity2.fragment_page which section this view belongs to: 110 for memories,
     * 50 for messages, 100 otherwise. For example a favorite with point 4 falls to default and
     * gets 100.
     */
    private void setFragmentPage() {

        switch (favorite.getPoint()) {
            case 11:
            case 21:
            case 31:
                MainActivity2.fragment_page = 110;
                break;
            case 50:
                MainActivity2.fragment_page = 50;
                break;
            default:
                MainActivity2.fragment_page = 100;
                break;
        }

    }

    /**
     * Falls back to MainActivity2.memories when favorite is null or its code is null or shorter
     * than five characters; the memory's type_id becomes the point, so a memory of type 21 is
     * later handled as a memory everywhere in this class.
     */
    private void setFavorite() {

        if (favorite == null || favorite.getCode() == null || favorite.getCode().length() < 5) {

            favorite = new DataModelFavorite();
            favorite.setCode(MainActivity2.memories.getCode());
            favorite.setTitle(MainActivity2.memories.getTitle());
            favorite.setAuthor(MainActivity2.memories.getAuthor());
            favorite.setContent(MainActivity2.memories.getContent());
            favorite.setImg_url(MainActivity2.memories.getUrl());
            favorite.setPoint(MainActivity2.memories.getType_id());

        }

    }

    /**
     * Each text field is hidden when its value is null or empty, so the layout collapses around
     * missing data.
     */
    private void setFavorite2() {

        if (favorite.getTitle() == null || favorite.getTitle().equals(""))
            lbl_title.setVisibility(View.GONE);
        else
            lbl_title.setText(favorite.getTitle());

        if (favorite.getContent() == null || favorite.getContent().equals(""))
            lbl_content.setVisibility(View.GONE);
        else
            lbl_content.setText(favorite.getContent());

        if (favorite.getAuthor() == null || favorite.getAuthor().equals(""))
            lbl_author.setVisibility(View.GONE);
        else
            lbl_author.setText(favorite.getAuthor());

        // The date label is hidden when empty but its text is still assigned in both cases.
        if (favorite.getData() == null || favorite.getData().equals(""))
            lbl_time.setVisibility(View.GONE);
        lbl_time.setText(favorite.getData());


        // Memories and messages have no rating, so the star row is hidden; for favorites the point
        // value itself is passed to StarClass as the rating.
        switch (favorite.getPoint()) {
            case 11:
            case 21:
            case 31:
            case 50:
                ri_star.setVisibility(View.GONE);
                break;
            default:
                ri_star.setVisibility(View.VISIBLE);
                new StarClass(view.findViewById(R.id.img_star_1), view.findViewById(R.id.img_star_2),
                        view.findViewById(R.id.img_star_3), view.findViewById(R.id.img_star_4),
                        view.findViewById(R.id.img_star_5), favorite.getPoint(), getContext());
                break;
        }
    }

    @Override
    public void onError(String service, int cod_call_back) {

    }

    /**
     * Called with the code given to apiService; the progress dialog is dismissed before the local
     * delete and the navigation away.
     */
    @Override
    public void onReceiveJson(JSONObject jsonObject, String type_service, int cod_call_back) {
        server_connection.dismissProgress();
        Database database = new Database(getContext());

        switch (cod_call_back) {
            case COD_CALL_BACK_DELETE_MEMORY:
                // Rows are matched on the Id column by the item's code, so the local copy removed
                // is the one the server just deleted.
                database.delete("memory", "Id", new String[]{String.valueOf(favorite.getCode())});
                transitionFragment.goNextPageLTR(new MemoryFragment());
                break;
            case COD_CALL_BACK_DELETE_FAVORITE:
                database.delete("favorite", "Id", new String[]{favorite.getCode()});
                // Clearing MainActivity2.favorite stops a deleted favorite from being reused when
                // this page is opened again.
                MainActivity2.favorite = null;
                transitionFragment.goNextPageLTR(new FavoriteShowFragment());
                break;
            case COD_CALL_BACK_DELETE_MASSAGE:
                database.delete("board", "Id", new String[]{favorite.getCode()});
                MainActivity2.favorite = null;
                MainActivity2.memories = null;
                // A deleted message also clears memories and closes MainActivity2 entirely,
                // matching how back2 leaves message items.
                MainActivity2.activity.finish();
        }

    }

    /**
     * An open delete dialog is closed first; only when none is showing does the user leave the
     * page through back2.
     */
    @Override
    public void back() {
        if (show_dialog) {
            AnimatorSet animatorSet = new AnimatorSet();
            show_dialog = false;
            animatorSet.playSequentially(animationClass.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
            animatorSet.start();
        } else
            back2();
    }

    @Override
    public void onClick(View view) {

        AnimationClass ac = new AnimationClass();
        AnimatorSet animatorSet = new AnimatorSet();

        switch (view.getId()) {

            // Tapping the image slides the info panel down and the toolbar up out of view, or back
            // in, and flips flag_show so the next tap does the opposite.
            case R.id.img_zoom:
                if (flag_show) {
                    animatorSet.playSequentially(ac.setAnimationHideBottom(li_information, null));
                    animatorSet.start();
                    animatorSet.playSequentially(ac.setAnimationHideTop(ri_setting, null));
                    animatorSet.start();
                    flag_show = false;
                } else {
                    Base.hideKeyboard(getActivity());
                    animatorSet.playSequentially(ac.setAnimationBottom(li_information, null));
                    animatorSet.start();
                    animatorSet.playSequentially(ac.setAnimationTop(ri_setting, null));
                    animatorSet.start();
                    flag_show = true;
                }
                break;

            case R.id.img_back:
                back();
                break;

            // The delete request only starts here; the dialog is closed at once and the result
            // arrives later in onReceiveJson.
            case R.id.lbl_yes:
                delete_items();
                // falls through to hide the dialog

            case R.id.img_close_exit:
            case R.id.lbl_no:
                show_dialog = false;
                animatorSet.playSequentially(ac.setAnimationHideBottom(ri_dialog_exit, ri_dialog));
                animatorSet.start();

                break;

            case R.id.img_more:
                PopupMenu menu = new PopupMenu(getActivity(), img_more);
                menu.getMenuInflater().inflate(R.menu.popup_memory, menu.getMenu());

                menu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.popupMenu_edit:
                            edit();
                            break;
                        case R.id.popupMenu_delete:
                            show_dialog = true;
                            AnimatorSet animatorSet1 = new AnimatorSet();
                            animatorSet1.playSequentially(ac.setAnimationBottom(ri_dialog_exit, ri_dialog));
                            animatorSet1.start();
                            break;
                    }
                    return true;
                });
                menu.show();
                break;
        }

    }


    /**
     * Navigates back by item kind: memories return to MemoryFragment, messages finish
     * MainActivity2, and anything else returns to FavoriteShowFragment, each after resetting the
     * status bar colour.
     */
    private void back2() {

        Base.setColorStatus(MainActivity2.activity, getResources().getColor(R.color.white), true);
        switch (favorite.getPoint()) {
            case 11:
            case 21:
            case 31:
                transitionFragment.goNextPageLTR(new MemoryFragment());
                break;
            case 50:
                MainActivity2.activity.finish();
                break;
            default:
                transitionFragment.goNextPageLTR(new FavoriteShowFragment());
        }

    }


    /**
     * Chooses service path, tag, callback code and query parameter by point. For example point 31
     * sends "/services/memories/delete/" with "&MemoriesCode=" plus the code and code 10, so
     * onReceiveJson later deletes from the memory table and opens MemoryFragment.
     */
    private void delete_items() {

        switch (favorite.getPoint()) {
            case 50:
                delete("/services/item/delete/", "ServicesItemDelete", COD_CALL_BACK_DELETE_MASSAGE, "&itemcode=" + favorite.getCode());
                break;
            case 11:
            case 21:
            case 31:
                delete("/services/memories/delete/", "ServicesMemoriesDelete", COD_CALL_BACK_DELETE_MEMORY, "&MemoriesCode=" + favorite.getCode());
                break;
            default:
                delete("/services/favorite/delete/", "servicesFavoriteDelete", COD_CALL_BACK_DELETE_FAVORITE, "&favCode=" + favorite.getCode());
        }

    }

    /**
     * With a connection the request is sent and a loading dialog shown; without one,
     * dialogNoInternet receives the same service, parameter, tag and callback code instead of the
     * request being sent.
     */
    private void delete(String service, String tag_name, int cod_call_back, String Url_parameter) {
        if (InternetHandler.isInternetAvailable(getContext())) {
            server_connection.apiService(this, service, Url_parameter, null, tag_name, cod_call_back);
            server_connection.showProgress(getResources().getString(R.string.dialog_loading));
        } else
            server_connection.dialogNoInternet(this, service, Url_parameter, null, tag_name, cod_call_back);

    }

}
