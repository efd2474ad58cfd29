/*
 * Bundles references to several Android views with an int id and a node code string, so one object
 * can pass that group of views to other code. Getters return the stored view objects themselves,
 * so calls made on a returned view act on the same instance the setter received.
 */
package ir.renmezo.main.data_model;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class DataModelManager {
    /**
     * Each view field is null until its setter runs, so callers must check a getter's result
     * before calling methods on it.
     */
    private RelativeLayout ri_dialog_sun, ri_dialog_father;
    private RelativeLayout ri_manager_choice;
    private RelativeLayout ri_manager_delete;
    /**
     * id_dialog defaults to 0 and is stored as given; no method links it to any of the views.
     */
    private int id_dialog;
    private TextView lbl_subject;
    private String node_code;

    public TextView getLbl_subject() {
        return lbl_subject;
    }

    public RelativeLayout getRi_manager_delete() {
        return ri_manager_delete;
    }

    public RelativeLayout getRi_manager_choice() {
        return ri_manager_choice;
    }

    public RelativeLayout getRi_dialog_father() {
        return ri_dialog_father;
    }

    public RelativeLayout getRi_dialog_sun() {
        return ri_dialog_sun;
    }

    public int getId_dialog() {
        return id_dialog;
    }

    public String getNode_code() {
        return node_code;
    }

    public void setLbl_subject(TextView lbl_subject) {
        this.lbl_subject = lbl_subject;
    }

    public void setRi_manager_delete(RelativeLayout ri_manager_delete) {
        this.ri_manager_delete = ri_manager_delete;
    }

    public void setRi_manager_choice(RelativeLayout ri_manager_choice) {
        this.ri_manager_choice = ri_manager_choice;
    }

    public void setRi_dialog_father(RelativeLayout ri_dialog_father) {
        this.ri_dialog_father = ri_dialog_father;
    }

    public void setRi_dialog_sun(RelativeLayout ri_dialog_sun) {
        this.ri_dialog_sun = ri_dialog_sun;
    }

    public void setId_dialog(int id_dialog) {
        this.id_dialog = id_dialog;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }
}
