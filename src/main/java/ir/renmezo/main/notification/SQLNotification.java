/*
 * Maps DataModelNotification objects to and from rows of the "notification" table through the
 * record helpers of Database. Each field is stored as a string under a short column key (Id, Ti,
 * IcU, Co, Da, Au, Ord, Ty, Vi). Reading back converts Ty to an int and Vi to a boolean.
 * addListNotification inserts only the items whose Id is not found by checkExists.
 */
package ir.renmezo.main.notification;

import android.content.Context;

import ir.renmezo.library.Database;
import ir.renmezo.main.notification.data_model.DataModelNotification;

import java.util.ArrayList;
import java.util.List;

public class SQLNotification extends Database {

    public SQLNotification(Context context) {
        super(context);
    }

    public boolean addNotification(DataModelNotification dataModelNotification) {
        // Builds nine column/value pairs, one per stored field; Ord and Ty are written as decimal
        // strings.
        String[][] table_info = new String[9][2];
        table_info[0][0] = "Id";
        table_info[0][1] = dataModelNotification.getCode();
        table_info[1][0] = "Ti";
        table_info[1][1] = dataModelNotification.getTitle();
        table_info[2][0] = "IcU";
        table_info[2][1] = dataModelNotification.getImg_url();
        table_info[3][0] = "Co";
        table_info[3][1] = dataModelNotification.getValue();
        table_info[4][0] = "Da";
        table_info[4][1] = dataModelNotification.getDate();
        table_info[5][0] = "Au";
        table_info[5][1] = dataModelNotification.getAuthor();
        table_info[6][0] = "Ord";
        table_info[6][1] = String.valueOf(dataModelNotification.getOrder());
        table_info[7][0] = "Ty";
        table_info[7][1] = String.valueOf(dataModelNotification.getType());
        // Visible is stored as "1" or "0". NotificationActivity later writes "2" to mark an item
        // seen, and that also reads back as visible.
        table_info[8][0] = "Vi";
        if (dataModelNotification.isVisible()) {
            table_info[8][1] = "1";
        } else {
            table_info[8][1] = "0";
        }
        return addRecord("notification", table_info);
    }

    /**
     * Each item is checked by Id before insertion, so an item already in the table is skipped and
     * its stored values, including Vi, are not overwritten by the fetched copy.
     */
    public void addListNotification(List<DataModelNotification> list_notification) {
        for (int i = 0; i < list_notification.size(); i++) {
            if (!checkExists("notification", new String[][]{{"Id", list_notification.get(i).getCode()}})) {
                addNotification(list_notification.get(i));
            }
        }

    }

    /**
     * column_name[j] names the value at index j of each record, so the switch assigns fields by
     * position. An empty column_name means the eight default columns. Ord is not among them, so it
     * serves only for ordering and the model's order is left unset.
     */
    public List<DataModelNotification> getListNotification(String[] column_name, String[][] condition, String[] order_by, boolean flag_desc) {
        List<DataModelNotification> notification_list = new ArrayList<>();
        if(column_name.length == 0){
            column_name = new String[]{"Id", "Ty", "Ti", "IcU", "Co",
                    "Da", "Au",  "Vi"};
        }
        String[][] all_records = getListRecord("notification", column_name, condition, order_by, flag_desc);
        for (String[] all_record : all_records) {
            DataModelNotification dataModelNotification = new DataModelNotification();
            for (int j = 0; j < column_name.length; j++) {
                switch (column_name[j]) {
                    case "Id":
                        dataModelNotification.setCode(all_record[j]);
                        break;
                    case "Ti":
                        dataModelNotification.setTitle(all_record[j]);
                        break;
                    case "IcU":
                        dataModelNotification.setImg_url(all_record[j]);
                        break;
                    case "Co":
                        dataModelNotification.setValue(all_record[j]);
                        break;
                    case "Da":
                        dataModelNotification.setDate(all_record[j]);
                        break;
                    case "Au":
                        dataModelNotification.setAuthor(all_record[j]);
                        break;
                    case "Vi":
                        // Any stored value other than "0" counts as visible.
                        if (all_record[j].equals("0")) {
                            dataModelNotification.setVisible(false);
                        } else {
                            dataModelNotification.setVisible(true);
                        }
                        break;
                    // Ty must be numeric, or Integer.parseInt throws NumberFormatException. Column
                    // names not matched in this switch, such as Ord, are ignored.
                    case "Ty":
                        dataModelNotification.setType(Integer.parseInt(all_record[j]));
                }
            }
            notification_list.add(dataModelNotification);
        }
        return notification_list;
    }

}
