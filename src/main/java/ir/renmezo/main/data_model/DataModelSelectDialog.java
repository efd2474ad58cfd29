/*
 * Holds the widgets and values of one selection dialog: an id, a state id and name, a city id,
 * three layouts, a floating button and two labels, each read and written through plain accessors
 * with no checks.
 */
package ir.renmezo.main.data_model;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DataModelSelectDialog {

    private int id_dialog, state_id, city_id;
    private RelativeLayout ri_father, ri_sun, ri_date;
    private FloatingActionButton flo;
    private TextView lbl, lbl_title;
    private String state_name;

    public int getState_id() {
        return state_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public TextView getLbl_title() {
        return lbl_title;
    }

    /**
     * Reads the current text of the lbl widget rather than a stored string, so lbl must first be
     * set through setTextView or setLbl(TextView), or this call throws a NullPointerException.
     */
    public String getLbl() {
        return lbl.getText().toString();
    }

    public int getId_dialog() {
        return id_dialog;
    }

    public RelativeLayout getRi_father() {
        return ri_father;
    }

    public RelativeLayout getRi_sun() {
        return ri_sun;
    }

    public FloatingActionButton getFlo() {
        return flo;
    }

    public RelativeLayout getRi_date() {
        return ri_date;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    /**
     * Assigns the same lbl field as setLbl(TextView), so either setter can be used.
     */
    public void setTextView(TextView lbl) {
        this.lbl = lbl;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    /**
     * Writes into the lbl widget instead of a field, so the change shows on screen at once. The
     * same precondition as getLbl applies.
     */
    public void setLbl(String lbl) {
        this.lbl.setText(lbl);
    }

    public void setLbl_title(TextView lbl_title) {
        this.lbl_title = lbl_title;
    }

    public void setId_dialog(int id_dialog) {
        this.id_dialog = id_dialog;
    }

    public void setLbl(TextView lbl) {
        this.lbl = lbl;
    }

    public void setRi_father(RelativeLayout ri_father) {
        this.ri_father = ri_father;
    }

    public void setRi_sun(RelativeLayout ri_sun) {
        this.ri_sun = ri_sun;
    }

    public void setFlo(FloatingActionButton flo) {
        this.flo = flo;
    }

    public void setRi_date(RelativeLayout ri_date) {
        this.ri_date = ri_date;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
