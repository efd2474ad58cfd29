/*
 * Maps the app's model objects to rows of a local database and back, through the addRecord,
 * updateTable, checkExists and getListRecord methods inherited from Database. Each writer builds a
 * String[n][2] array of {column, value} pairs. Most "check" methods call checkExists on a key
 * column first, then either insert every column or update only the non-key ones; a few writers
 * insert with no check at all. Each reader passes a list of column names, uses a per-table default
 * list when that list is empty, and copies each returned row into a new model object by matching
 * each name to its position in the row.
 */
package ir.renmezo.main;

import android.content.Context;

import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.library.Database;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.data_model.DataModelEventType;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;
import ir.renmezo.main.data_model.DataModelRank;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelService;
import ir.renmezo.main.data_model.DataModelUpdateService;
import ir.renmezo.main.data_model.DataModelUpdateTime;
import ir.renmezo.main.follow.DataModelFollow;

import java.util.ArrayList;
import java.util.List;

public class SQLFragment extends Database{

    /**
     * Only forwards the context to Database. This class keeps no state of its own, so every method
     * reads and writes through the inherited helpers.
     */
    public SQLFragment(Context context) {
        super(context);

    }

    //=============================================================================================================================================
    //region my_renmezo
    private boolean addMyRenmezo(DataModelProfileMyRenmezo dataModelProfileMyRenmezo){
        // Holds nine {column, value} pairs, one for each column inserted into my_renmezo. The same
        // nine names form the default read list in getListMyRenmezo, so a column added here also
        // needs a matching case there to be read back.
        String[][] StrColum = new String[9][2];
        StrColum[0][0] = "NC";
        StrColum[0][1] = dataModelProfileMyRenmezo.getNode_code();

        StrColum[1][0] = "IcU";
        StrColum[1][1] = dataModelProfileMyRenmezo.getImg_url();

        StrColum[2][0] = "LN";
        StrColum[2][1] = dataModelProfileMyRenmezo.getLast_name();

        StrColum[3][0] = "FN";
        StrColum[3][1] = dataModelProfileMyRenmezo.getFirst_name();

        StrColum[4][0] = "FaN";
        StrColum[4][1] = dataModelProfileMyRenmezo.getN_name();

        StrColum[5][0] = "FK";
        StrColum[5][1] = dataModelProfileMyRenmezo.getFk();

        StrColum[6][0] = "Da";
        // The birth date is stored as its String.valueOf text, and getListMyRenmezo hands that
        // text straight back to setBirth_date.
        StrColum[6][1] = String.valueOf(dataModelProfileMyRenmezo.getBirth_date());

        StrColum[7][0] = "Ge";
        // Booleans are stored as the text "1" or "0". getListMyRenmezo reads back true only for
        // exactly "1".
        if(dataModelProfileMyRenmezo.isGender()){
            StrColum[7][1] = String.valueOf(1);
        }else{
            StrColum[7][1] = String.valueOf(0);
        }
        StrColum[8][0] = "Pri";
        if(dataModelProfileMyRenmezo.isFavoriteRenmezo()){
            StrColum[8][1] = "1";
        }else{
            StrColum[8][1] = "0";
        }
        // Inserts without calling checkExists first, unlike the service, memory and event writers.
        // addListMyRenmezo discards the boolean result.
        return addRecord("my_renmezo", StrColum);
    }
    /**
     * Inserts each profile in list order. A failed insert does not stop the loop and is not
     * reported to the caller.
     */
    public void addListMyRenmezo(List<DataModelProfileMyRenmezo> list_profile){
        for(int i = 0 ; i<list_profile.size() ; i++){
            addMyRenmezo(list_profile.get(i));
        }
    }

    //endregion

    //=============================================================================================================================================
    //region service
    public boolean addService(DataModelService dataModelService, String node_code){
        // Builds the three columns of a new service row: the action in Ty, the name in Ti and the
        // owning node code in NC. This matches the (Ty, NC) key that addListService checks.
        String[][] StrColum = new String[3][2];
        StrColum[0][0] = "Ty";
        StrColum[0][1] = String.valueOf(dataModelService.getAction());
        StrColum[1][0] = "Ti";
        StrColum[1][1] = String.valueOf(dataModelService.getName());
        StrColum[2][0] = "NC";
        StrColum[2][1] = node_code;
        return addRecord("service", StrColum);
    }

    /**
     * Upserts each service keyed by the pair (Ty, NC). When a row with this action already exists
     * for the node, only its Ti is rewritten; otherwise addService inserts all three columns. For
     * example, two calls with the same action and node but different names leave one row holding
     * the later name.
     */
    public void addListService(List<DataModelService> list_service, String node_code){
        for(int i = 0 ; i<list_service.size() ; i++){
            DataModelService dataModelService= list_service.get(i);
            // The same key pairs are built twice, once for the existence check and once as the
            // update condition, so both must change together if the key ever changes.
            if(checkExists("service", new String[][]{{"Ty",dataModelService.getAction()},{"NC",node_code}}))
                updateTable("service", new String[][]{{"Ty",dataModelService.getAction()},{"NC",node_code}}, new String[][]{{"Ti", dataModelService.getName()}});
            else
                addService(list_service.get(i), node_code);
        }
    }

    /**
     * Inserts a global service-update row with only its title and date. Up is left out of this
     * insert; only a later changed date in addListUpdateServicePublic writes Up as "1".
     */
    public boolean addServicePublic(DataModelUpdateService dataModelUpdateService){
        String[][] StrColum = new String[2][2];
        StrColum[0][0] = "Ti";
        StrColum[0][1] = dataModelUpdateService.getTitle_service();
        StrColum[1][0] = "Da";
        StrColum[1][1] = dataModelUpdateService.getDate_update();
        return addRecord("update_service", StrColum);
    }
    /**
     * For each incoming service, reads the stored Da for the same title. There are three outcomes.
     * With no row, the title is inserted. With a row whose date differs, Da is replaced and Up is
     * set to "1". With an equal date, nothing is written. For example, stored "a" with incoming
     * "b" gives an update, while incoming "a" is skipped.
     */
    public void addListUpdateServicePublic(List<DataModelUpdateService> list_service){
        for(int i = 0 ; i<list_service.size() ; i++){
            String[][] p = getListRecord("update_service", new String[]{"Da"}, new String[][]{{"Ti", list_service.get(i).getTitle_service()}}, new String[]{} , false);
            if(p.length>0){
                // Only the first matching row is compared, and p[0][0] is the Da value because Da
                // is the only field requested.
                if(!p[0][0].equals(list_service.get(i).getDate_update())){
                    updateTable("update_service",  new String[][]{{"Ti", list_service.get(i).getTitle_service()}}, new String[][]{{"Da", list_service.get(i).getDate_update()},{"Up","1"}} );
                }
            }else{
                addServicePublic(list_service.get(i));
            }
        }

    }
    //endregion

    //=============================================================================================================================================
    //region RenmezoTime
    public void checkRenmezoTime(DataModelUpdateTime dataModelUpdateTime, int type){
        // Keyed on NaC alone. An existing row gets one timestamp changed, chosen by type. A new
        // row is inserted with both TUB and TUC from the model, whatever the type.
        if(checkExists("renmezo_time", new String[][]{{"NaC",dataModelUpdateTime.getRenmezo_code()}})){
            updateRenmezoTime(dataModelUpdateTime , type);
        }else {
            addRenmezoTime(dataModelUpdateTime);
        }
    }

    public boolean addRenmezoTime(DataModelUpdateTime dataModelUpdateTime){
        String[][] StrColum = new String[3][2];
        StrColum[0][0] = "NaC";
        StrColum[0][1] = dataModelUpdateTime.getRenmezo_code();
        StrColum[1][0] = "TUB";
        StrColum[1][1] = dataModelUpdateTime.getTime_bord();
        StrColum[2][0] = "TUC";
        StrColum[2][1] = dataModelUpdateTime.getTime_calender();
        return addRecord("renmezo_time", StrColum);
    }

    /**
     * A type_update of 1 rewrites only TUB, and 2 rewrites only TUC. Any other value writes
     * nothing and reports nothing, since the method returns void and ignores the count from
     * updateTable.
     */
    public void updateRenmezoTime(DataModelUpdateTime dataModelUpdateTime , int type_update){
        if(type_update ==1) {
            updateTable("renmezo_time",
                    new String[][]{{"NaC", dataModelUpdateTime.getRenmezo_code()}},
                    new String[][]{{"TUB", dataModelUpdateTime.getTime_bord()}});
        }else if(type_update ==2){
            updateTable("renmezo_time",
                    new String[][]{{"NaC", dataModelUpdateTime.getRenmezo_code()}},
                    new String[][]{{"TUC", dataModelUpdateTime.getTime_calender()}});
        }

    }
    //endregion

    //=============================================================================================================================================
    //region Help

    public boolean addHelp(DataModelHelp dataModelHelp){
        // Writes four columns for one help entry, with Ref holding the service the entry belongs
        // to. Sh is not written here; in this class only updateHelp sets it.
        String[][] StrColum = new String[4][2];
        StrColum[0][0] = "Ref";
        StrColum[0][1] = dataModelHelp.getService();
        StrColum[1][0] = "Ti";
        StrColum[1][1] = dataModelHelp.getTitle();
        StrColum[2][0] = "Co";
        StrColum[2][1] = dataModelHelp.getContent();
        StrColum[3][0] = "IcU";
        StrColum[3][1] = dataModelHelp.getImg_url();
        return addRecord("help", StrColum);
    }
    /**
     * Inserts each entry in order without an existence check.
     */
    public void addListHelp(List<DataModelHelp> list){
        for (int i = 0; i<list.size();i++){
            addHelp(list.get(i));
        }
    }
    public void updateHelp(String service){
        // Sets Sh to "0" on every help row whose Ref equals the given service, not on just one
        // row. getHelp never requests Sh by default.
        updateTable("help", new String[][]{{"Ref", service}}, new String[][]{{"Sh", "0"}});
    }
    //endregion

    //=============================================================================================================================================
    //region Update Service Privet
    public boolean addUpdateServicePrivet(DataModelUpdateService dataModelUpdateService){
        // Has the same shape as addServicePublic plus NC. It writes to update_service_node, so
        // each node keeps its own update date for each title.
        String[][] StrColum = new String[3][2];
        StrColum[0][0] = "Ti";
        StrColum[0][1] = dataModelUpdateService.getTitle_service();
        StrColum[1][0] = "Da";
        StrColum[1][1] = dataModelUpdateService.getDate_update();
        StrColum[2][0] = "NC";
        StrColum[2][1] = dataModelUpdateService.getNode_code();
        return addRecord("update_service_node", StrColum);
    }
    /**
     * Works like addListUpdateServicePublic, but the lookup and the update are keyed by both Ti
     * and NC, so the same title under two nodes is tracked as two rows. A differing date rewrites
     * Da and sets Up to "1", an equal date writes nothing, and a missing row means an insert.
     */
    public void addListUpdateServicePrivet(List<DataModelUpdateService> list_service){
        for(int i = 0 ; i< list_service.size() ; i++){
            // Requests only Da, so p[0][0] below is the stored date of the first row matching both
            // the title and the node.
            String[][] p = getListRecord("update_service_node", new String[]{"Da"}, new String[][]{{"Ti", list_service.get(i).getTitle_service()},{"NC", list_service.get(i).getNode_code()}}, new String[]{} , false);
            if(p.length>0){
                if(!p[0][0].equals(list_service.get(i).getDate_update())){
                    updateTable("update_service_node", new String[][]{{"Ti", list_service.get(i).getTitle_service()},{"NC", list_service.get(i).getNode_code()}}, new String[][]{{"Da", list_service.get(i).getDate_update()},{"Up","1"}} );
                }
            }else{
                addUpdateServicePrivet(list_service.get(i));
            }
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Memory
    public void checkLisMemory(List<DataModelMemories> list_memories){
        // Runs checkMemory on each memory in order, so every item becomes either an insert or an
        // update.
        for (int i = 0; i<list_memories.size() ; i++){
            checkMemory(list_memories.get(i));
        }
    }
    public void checkMemory(DataModelMemories dataModelMemories){
        // A memory with a null code always takes the insert path, because there is no Id to look
        // it up by. The || short-circuits, so checkExists is not called in that case. Otherwise
        // checkExists on Id decides: no row means insert (true), an existing row means update
        // (false).
        addMemory(dataModelMemories, dataModelMemories.getCode()==null || !checkExists("memory", new String[][]{{"Id", dataModelMemories.getCode()}}));
    }

    /**
     * flag_add sets the array size before any column is written: 11 pairs for an insert, 7 for an
     * update. The first seven columns are shared. Indices 7 to 10 exist only in the larger array,
     * so they may only be filled inside the flag_add branch.
     */
    public int addMemory(DataModelMemories dataModelMemory, boolean flag_add){
        String[][] StrColum;
        if(flag_add){
            StrColum = new String[11][2];
        }else {
            StrColum = new String[7][2];
        }

        StrColum[0][0] = "IcU";
        StrColum[0][1] = dataModelMemory.getUrl();
        StrColum[1][0] = "Co";
        StrColum[1][1] = dataModelMemory.getContent();
        StrColum[2][0] = "Ti";
        StrColum[2][1] = String.valueOf(dataModelMemory.getTitle());
        StrColum[3][0] = "SAD";
        if(dataModelMemory.isShow_after_death()){
            StrColum[3][1] = "1";
        }else{
            StrColum[3][1] = "0";
        }
        StrColum[4][0] = "TG";
        StrColum[4][1] = String.valueOf(dataModelMemory.getType_Group());
        StrColum[5][0] = "Tim";
        StrColum[5][1] = dataModelMemory.getTime();
        StrColum[6][0] = "Da";
        StrColum[6][1] = dataModelMemory.getDate_memory();
        // Id, NC, Ty and Au are written only on insert, so an update never changes them.
        if(flag_add) {
            StrColum[7][0] = "Id";
            StrColum[7][1] = String.valueOf(dataModelMemory.getCode());
            StrColum[8][0] = "NC";
            StrColum[8][1] = dataModelMemory.getFk();
            StrColum[9][0] = "Ty";
            StrColum[9][1] = String.valueOf(dataModelMemory.getType_id());
            StrColum[10][0] = "Au";
            StrColum[10][1] = dataModelMemory.getAuthor();

            // Turns the boolean from addRecord into 1 or 0, so both paths return an int like the
            // count from updateTable.
            if(addRecord("memory", StrColum)) {
                return 1;
            }else {
                return 0;
            }
        }else {
            // The update path returns the result of updateTable directly, matched on Id. With
            // flag_add false, the memory's code must identify an existing row.
            return updateTable("memory", new String[][]{{"Id", dataModelMemory.getCode()}}, StrColum);
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Event
    public void checkLisEvent(List<DataModelEvent> list_event){
        // Calls checkEvent for each event in list order.
        for (int i =0 ; i< list_event.size();i++){
            checkEvent(list_event.get(i));
        }
    }
    public void checkEvent(DataModelEvent dataModelEvent){
        // The existence check on Id picks the path: a missing row means an insert with seven
        // columns, and an existing row means an update of the four shared columns.
        addEvent(dataModelEvent, !checkExists("event", new String[][]{{"Id", dataModelEvent.getCode()}}));

    }
    /**
     * Uses 7 pairs on insert and 4 on update. Id, NaC and Up are insert-only, so an update through
     * checkEvent leaves the stored Up and NaC as they were and rewrites only IcU, Ti, Da and Ty.
     */
    public int addEvent(DataModelEvent dataModelEvent, boolean flag_add){
        String[][] StrColum;
        if(flag_add) {
            StrColum = new String[7][2];
        }else {
            StrColum = new String[4][2];
        }
        StrColum[0][0] = "IcU";
        StrColum[0][1] = dataModelEvent.getImg_url();
        StrColum[1][0] = "Ti";
        StrColum[1][1] = dataModelEvent.getTitle();
        StrColum[2][0] = "Da";
        StrColum[2][1] = dataModelEvent.getDate();
        StrColum[3][0] = "Ty";
        StrColum[3][1] = String.valueOf(dataModelEvent.getType_id());
        if(flag_add) {
            StrColum[4][0] = "Id";
            StrColum[4][1] = dataModelEvent.getCode();

            StrColum[5][0] = "NaC";
            StrColum[5][1] = dataModelEvent.getRenmezo_code();

            StrColum[6][0] = "Up";
            if(dataModelEvent.isUpdate()){
                StrColum[6][1] = "1";
            }else {
                StrColum[6][1] = "0";
            }

            // An insert reports 1 or 0 from the boolean of addRecord; the update branch below
            // returns the count from updateTable instead.
            if (addRecord("event", StrColum)) {
                return 1;
            } else {
                return 0;
            }
        }else {
            return updateTable("event", new String[][]{{"Id", dataModelEvent.getCode()}}, StrColum);
        }
    }

    //endregion

    //=============================================================================================================================================
    //region Country - State - City
    public void checkListCSC(List<DataModelCity> list, String name_table){
        // Matches the table name against "city", "state" and "country" once per item. Any other
        // name matches no case, so the loop runs but writes nothing. A null name makes the String
        // switch throw NullPointerException on the first item, and an empty list never reaches the
        // switch.
        for (int i = 0 ; i< list.size() ; i++){
            switch (name_table){
                case "city":{
                    addCity(list.get(i));
                    break;
                }
                case "state":{
                    addState(list.get(i));
                    break;
                }
                case "country":{
                    addCountry(list.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Inserts without an existence check and returns 1 or 0 from the boolean of addRecord.
     * checkListCSC discards that result.
     */
    private int addCity(DataModelCity dataModelCity){
        String[][] StrColum = new String[4][2];
        StrColum[0][0] = "Id";
        StrColum[0][1] = String.valueOf(dataModelCity.getId());
        StrColum[1][0] = "FK";
        StrColum[1][1] = String.valueOf(dataModelCity.getFk());
        StrColum[2][0] = "Ti";
        StrColum[2][1] = dataModelCity.getCity_title();
        StrColum[3][0] = "Ca";
        // Capital is written as "1" or "0". getListCity reads it back as false only for exactly
        // "0".
        if(dataModelCity.isCapital()){
            StrColum[3][1] = "1";
        }else {
            StrColum[3][1] = "0";
        }
        if(addRecord("city", StrColum)) {
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * State and country rows reuse DataModelCity but take only its id and city title; its FK and
     * capital values are not written for these tables.
     */
    private int addState(DataModelCity dataModelCity){
        String[][] StrColum = new String[2][2];
        StrColum[0][0] = "Id";
        StrColum[0][1] = String.valueOf(dataModelCity.getId());
        StrColum[1][0] = "Ti";
        StrColum[1][1] = dataModelCity.getCity_title();
        if(addRecord("state", StrColum)) {
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Writes the same two columns as addState, into the country table.
     */
    private int addCountry(DataModelCity dataModelCity){
        String[][] StrColum = new String[2][2];
        StrColum[0][0] = "Id";
        StrColum[0][1] = String.valueOf(dataModelCity.getId());
        StrColum[1][0] = "Ti";
        StrColum[1][1] = dataModelCity.getCity_title();
        if(addRecord("country", StrColum)) {
            return 1;
        }else {
            return 0;
        }
    }

    //endregion

    //=============================================================================================================================================
    //region Follow
    public void checkLisFollow(List<DataModelFollow> list_follow){
        // Inserts every follow with no existence check, so unlike checkLisMemory and checkLisEvent
        // it never chooses between insert and update.
        for(int i = 0; i<list_follow.size() ; i++){
            addFollow(list_follow.get(i));
        }
    }
    public int addFollow(DataModelFollow dataModelFollow){
        // All seven columns are inserted. Id comes from the follow's code and Ty from its follow
        // type; getListFollow parses Ty back with Integer.parseInt, so the type must produce
        // integer text.
        String[][] StrColum = new String[7][2];
        StrColum[0][0] = "IcU";
        StrColum[0][1] = dataModelFollow.getImg_url();
        StrColum[1][0] = "FN";
        StrColum[1][1] = dataModelFollow.getFname();
        StrColum[2][0] = "LN";
        StrColum[2][1] = dataModelFollow.getLname();
        StrColum[3][0] = "FaN";
        StrColum[3][1] = dataModelFollow.getNname();
        StrColum[4][0] = "Da";
        StrColum[4][1] = dataModelFollow.getDate_follow();
        StrColum[5][0] = "Ty";
        StrColum[5][1] = String.valueOf(dataModelFollow.getType_follow());
        StrColum[6][0] = "Id";
        StrColum[6][1] = String.valueOf(dataModelFollow.getCode());
        if(addRecord("follow", StrColum)){
            return 1;
        }else {
            return 0;
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Rank
    public int checkRank(DataModelRank dataModelRank, String node_code){
        // Keyed on Id. An existing rank is updated with node_code passed as null, which addRank
        // does not use on the update path. A new rank is inserted with the given node code.
        // Returns 1 or 0 for an insert, or the count from updateTable for an update.
        if(checkExists("rank", new String[][]{{"Id", String.valueOf(dataModelRank.getCode())}})){
            return addRank(dataModelRank, null, false);
        }else {
            return addRank(dataModelRank, node_code, true);
        }
    }

    /**
     * The three scores come first so that both paths share them. Id and NC are appended only when
     * inserting into the five-pair array.
     */
    public int addRank(DataModelRank dataModelRank, String node_code, boolean flag_add){
        String[][] StrColum;
        if(flag_add){
            StrColum= new String[5][2];
        }else {
            StrColum= new String[3][2];
        }
        StrColum[0][0] = "RS";
        StrColum[0][1] = String.valueOf(dataModelRank.getRank_scientific());
        StrColum[1][0] = "RB";
        StrColum[1][1] = String.valueOf(dataModelRank.getRank_behavioral());
        StrColum[2][0] = "RF";
        StrColum[2][1] = String.valueOf(dataModelRank.getRank_financial());
        if(flag_add){
            StrColum[3][0] = "Id";
            StrColum[3][1] = String.valueOf(dataModelRank.getCode());
            StrColum[4][0] = "NC";
            StrColum[4][1] = node_code;
            // Insert success maps to 1 and failure to 0.
            if(addRecord("rank", StrColum)){
                return 1;
            }else {
                return 0;
            }
        }else {
            // The update matches on Id and rewrites only RS, RB and RF, so a rank's node link is
            // set once, at insert.
            return updateTable("rank", new String[][]{{"Id", dataModelRank.getCode()}}, StrColum);
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Favorite All
    public boolean addFavorite(DataModelFavorite dataModelFavorite, boolean flag){
        // A true flag means insert with eight pairs, including NC, Id and Au. A false flag means
        // an update of five pairs matched on Id.
        String[][] StrColum;
        if(flag){
            StrColum = new String[8][2];
        } else {
            StrColum = new String[5][2];
        }
        StrColum[0][0] = "Ti";
        StrColum[0][1] = dataModelFavorite.getTitle();
        StrColum[1][0] = "Da";
        StrColum[1][1] = dataModelFavorite.getData();
        StrColum[2][0] = "Co";
        StrColum[2][1] = dataModelFavorite.getContent();
        StrColum[3][0] = "IcU";
        StrColum[3][1] = dataModelFavorite.getImg_url();
        StrColum[4][0] = "Po";
        StrColum[4][1] = String.valueOf(dataModelFavorite.getPoint());
        if(flag){
            StrColum[5][0] = "NC";
            StrColum[5][1] = dataModelFavorite.getFk();
            StrColum[6][0] = "Id";
            StrColum[6][1] = dataModelFavorite.getCode();
            StrColum[7][0] = "Au";
            StrColum[7][1] = dataModelFavorite.getAuthor();
        }
        // The extra columns are filled under one flag check and the insert is chosen under a
        // second check of the same flag, so only the full eight-pair array ever reaches addRecord.
        if(flag){
            return addRecord("favorite", StrColum);
        }
        // Unlike the writers that return an int, this turns the update count into a boolean that
        // is true when updateTable returns more than zero.
        return updateTable("favorite", new String[][]{{"Id", dataModelFavorite.getCode()}}, StrColum) > 0;
    }
    /**
     * This private helper is called only by checkListFavorite. An existing Id updates the five
     * content columns; a new Id inserts all eight. The boolean from addFavorite is dropped.
     */
    private void checkFavorite(DataModelFavorite dataModelFavorite){
        if(checkExists("favorite",new String[][]{{"Id", dataModelFavorite.getCode()}})){
            addFavorite(dataModelFavorite, false);
        }else {
            addFavorite(dataModelFavorite, true);
        }
    }
    public void checkListFavorite(List<DataModelFavorite> list_select){
        for (int i = 0; i<list_select.size(); i++){
            checkFavorite(list_select.get(i));
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Profile
    public void checkProfile(DataModelProfile dataModelProfile){
        // A null node code forces the insert path, since there is no NC to look up, and the ||
        // short-circuit keeps checkExists from being called with it. Otherwise an existing NC
        // means an update and a new one means an insert.
        if(dataModelProfile.getNode_code() ==null || !checkExists("profile", new String[][]{{"NC", dataModelProfile.getNode_code()}})){
            addProfile(dataModelProfile, true);
        }else {
            addProfile(dataModelProfile, false);
        }
    }
    /**
     * Uses 26 pairs on insert and 25 on update. The shared columns fill indices 0 to 24, and NC
     * goes last at index 25 only when inserting, so an update never changes a profile's node code.
     */
    private int addProfile(DataModelProfile dataModelProfile, boolean flag){
        String[][] StrColum;
        if(flag){
            StrColum = new String[26][2];
        }else {
            StrColum = new String[25][2];
        }
        StrColum[0][0] = "Ge";
        if(dataModelProfile.isGender()){
            StrColum[0][1] = "1";
        }else{
            StrColum[0][1] = "0";
        }

        StrColum[1][0] = "Al";
        if(dataModelProfile.isLive()){
            StrColum[1][1] = "1";
        }else{
            StrColum[1][1] = "0";
        }
        StrColum[2][0] = "BCI";
        // The city codes, accuracy values, dead cause and coordinates are stored as String.valueOf
        // text. getProfile parses them back with Integer.parseInt or Double.parseDouble, so they
        // must stay numeric text.
        StrColum[2][1] = String.valueOf(dataModelProfile.getBirth_city_cod());
        StrColum[3][0] = "BDA";
        StrColum[3][1] = String.valueOf(dataModelProfile.getBirth_date_accuracy());
        StrColum[4][0] = "LCI";
        StrColum[4][1] = String.valueOf(dataModelProfile.getLive_city_cod());
        StrColum[5][0] = "TCI";
        StrColum[5][1] = String.valueOf(dataModelProfile.getTomb_city_cod());
        StrColum[6][0] = "DDA";
        StrColum[6][1] = String.valueOf(dataModelProfile.getDead_date_accuracy());
        StrColum[7][0] = "DC";
        StrColum[7][1] = String.valueOf(dataModelProfile.getDead_cause());
        StrColum[8][0] = "TN";
        StrColum[8][1] = dataModelProfile.getTomb_name();
        StrColum[9][0] = "BD";
        StrColum[9][1] = dataModelProfile.getBirth_date();
        StrColum[10][0] = "DD";
        StrColum[10][1] = dataModelProfile.getDead_date();
        StrColum[11][0] = "LLa";
        StrColum[11][1] = String.valueOf(dataModelProfile.getLive_latitude());
        StrColum[12][0] = "LLo";
        StrColum[12][1] = String.valueOf(dataModelProfile.getLive_longitude());
        StrColum[13][0] = "Em";
        StrColum[13][1] = dataModelProfile.getEmail();
        StrColum[14][0] = "Bi";
        StrColum[14][1] = dataModelProfile.getBiography();
        StrColum[15][0] = "IcU";
        StrColum[15][1] = dataModelProfile.getImg_url();
        StrColum[16][0] = "FN";
        StrColum[16][1] = dataModelProfile.getFirst_name();
        StrColum[17][0] = "LN";
        StrColum[17][1] = dataModelProfile.getLast_name();
        StrColum[18][0] = "Nic";
        StrColum[18][1] = dataModelProfile.getNick_name();
        StrColum[19][0] = "UN";
        StrColum[19][1] = dataModelProfile.getUser_name();
        StrColum[20][0] = "TLo";
        StrColum[20][1] = String.valueOf(dataModelProfile.getTomb_longitude());
        StrColum[21][0] = "TLa";
        StrColum[21][1] = String.valueOf(dataModelProfile.getTomb_latitude());
        StrColum[22][0] = "PN";
        StrColum[22][1] = dataModelProfile.getPhone_number();
        StrColum[23][0] = "Ma";
        if(dataModelProfile.isManager()){
            StrColum[23][1] = "1";
        }else{
            StrColum[23][1] = "0";
        }
        StrColum[24][0] = "Ow";
        if(dataModelProfile.isOwner()){
            StrColum[24][1] = "1";
        }else{
            StrColum[24][1] = "0";
        }
        if(flag) {
            StrColum[25][0] = "NC";
            StrColum[25][1] = dataModelProfile.getNode_code();
            // Insert success maps to 1 and failure to 0.
            if (addRecord("profile", StrColum)) {
                return 1;
            } else {
                return 0;
            }
        }else{
            // Matches the row by NC and returns the count from updateTable; checkProfile discards
            // it.
            return updateTable("profile", new String[][]{{"NC", dataModelProfile.getNode_code()}}, StrColum);
        }
    }
    //endregion

    //=============================================================================================================================================
    //region Board Massage
    public void checkListMassage(List<DataModelMassage> list_massage){
        // Checks each board message in order, inserting or updating it by its code.
        for (int i = 0 ; i<list_massage.size();i++){
            checkMassage(list_massage.get(i));
        }
    }
    public void checkMassage(DataModelMassage dataModelMassage){
        // The code goes through String.valueOf for the lookup but is used as is for the insert and
        // the update. For any non-null code both give the same text.
        addMassage(dataModelMassage, !checkExists("board", new String[][]{{ "Id", String.valueOf(dataModelMassage.getCode())}}));

    }
    /**
     * Uses 14 pairs on insert and 12 on update. Id and NaC are insert-only, so a message's Id and
     * NaC stay as first written, while the text, file fields and MI flag are rewritten on every
     * update.
     */
    private int addMassage(DataModelMassage dataModelMassage, boolean flag){
        String[][] StrColum;
        if(flag){
            StrColum = new String[14][2];
        }else{
            StrColum = new String[12][2];
        }
        StrColum[0][0] = "FN";
        StrColum[0][1] = dataModelMassage.getName_profile();
        StrColum[1][0] = "Co";
        StrColum[1][1] = dataModelMassage.getMassage_text();
        StrColum[2][0] = "Da";
        StrColum[2][1] = dataModelMassage.getMassage_date();
        StrColum[3][0] = "Tim";
        StrColum[3][1] = dataModelMassage.getMassage_time();
        StrColum[4][0] = "IcU";
        StrColum[4][1] = dataModelMassage.getImg_url_profile();
        StrColum[5][0] = "NC";
        StrColum[5][1] = dataModelMassage.getNode_code();
        StrColum[6][0] = "FS";
        StrColum[6][1] = String.valueOf(dataModelMassage.getFile_size());
        StrColum[7][0] = "FTi";
        StrColum[7][1] = String.valueOf(dataModelMassage.getFile_time());
        StrColum[8][0] = "FTy";
        StrColum[8][1] = dataModelMassage.getFile_type();
        StrColum[9][0] = "FU";
        StrColum[9][1] = dataModelMassage.getFile_url();
        StrColum[10][0] = "Do";
        // Do, FS and FTi are stored as String.valueOf text and read back with Integer.parseInt in
        // getListMassage, so they must remain integer text.
        StrColum[10][1] = String.valueOf(dataModelMassage.getDownload());
        StrColum[11][0] = "MI";
        if(dataModelMassage.isMy_item()){
            StrColum[11][1] = "1";
        }else{
            StrColum[11][1] = "0";
        }
        if(flag) {
            StrColum[12][0] = "Id";
            StrColum[12][1] = dataModelMassage.getCode();
            StrColum[13][0] = "NaC";
            StrColum[13][1] = dataModelMassage.getRenmezoCode();
            // Insert success maps to 1 and failure to 0; the update branch returns the count from
            // updateTable.
            if (addRecord("board", StrColum)) {
                return 1;
            } else {
                return 0;
            }
        }else{
            return updateTable("board", new String[][]{{"Id", dataModelMassage.getCode()}}, StrColum);
        }
    }
    //endregion

    //=============================================================================================================================================
    //region CheckSelect
    public void CheckSelect(List<DataModelSelect> list_select, String table_name){
        // Works on any table whose rows are keyed by Va and carry a Ti title; the caller's
        // table_name picks which one. An existing Va rewrites only Ti, and a new Va inserts both
        // columns. An empty list queries nothing.
        for (int i = 0; i< list_select.size() ; i++){
            if(checkExists( table_name, new String[][]{{"Va",String.valueOf(list_select.get(i).getValue())}})){
                addSelect(list_select.get(i), table_name, false);
            }else {
                addSelect(list_select.get(i), table_name, true);
            }
        }
    }
    /**
     * Uses one pair on update (Ti) and two on insert (Ti and Va). The value is the row key on
     * insert and the update condition otherwise, written as String.valueOf text both times, which
     * getListSelect parses back with Integer.parseInt.
     */
    public int addSelect(DataModelSelect dataModelSelect, String table_name , boolean flag){
        String[][] StrColum;
        if(flag) {
            StrColum= new String[2][2];
        }else{
            StrColum= new String[1][2];
        }
        StrColum[0][0] = "Ti";
        StrColum[0][1] = dataModelSelect.getTitle();
        if(flag) {
            StrColum[1][0] = "Va";
            StrColum[1][1] = String.valueOf(dataModelSelect.getValue());
            if (addRecord(table_name, StrColum)) {
                return 1;
            } else {
                return 0;
            }
        }else{
            return updateTable(table_name, new String[][]{{"Va", String.valueOf(dataModelSelect.getValue())}}, StrColum);
        }

    }
    //endregion

    //=============================================================================================================================================
    //region Renmezo
    public void addRenmezoList(List<DataModelRenmezo> list_renmezo){
        // Inserts each item in order through addRenmezo.
        for (int i =0 ; i<list_renmezo.size() ; i++){
            addRenmezo(list_renmezo.get(i));
        }
    }
    public void addRenmezo(DataModelRenmezo dataModelRenmezo){
        // Three columns are written with no existence check. The boolean from addRecord is
        // discarded, so the caller never learns whether the insert failed.
        String[][] StrColum = new String[3][2];
        StrColum[0][0] = "FaN";
        StrColum[0][1] = dataModelRenmezo.getName();

        StrColum[1][0] = "De";
        StrColum[1][1] = dataModelRenmezo.getMy_renmezo();

        StrColum[2][0] = "Id";
        StrColum[2][1] = dataModelRenmezo.getCode();

        addRecord("renmezo", StrColum);
    }

    //endregion

    //=============================================================================================================================================
    //region Event Type
    public void addListEventType(List<DataModelEventType> list_event_type){
        // Inserts each event type in order; the per-item results are not collected.
        for(int i = 0 ; i< list_event_type.size() ; i++){
            addEventType(list_event_type.get(i));
        }
    }

    public int addEventType(DataModelEventType dataModelEventType){
        // Five pairs, with the two flags stored as "1" or "0" and Id as String.valueOf text.
        // getListEventType reads the flags as true only for exactly "1" and parses Id with
        // Integer.parseInt.
        String[][] StrColum = new String[5][2];
        StrColum[0][0] = "Id";
        StrColum[0][1] = String.valueOf(dataModelEventType.getId());
        StrColum[1][0] = "Se";
        if(dataModelEventType.isSelect()){
            StrColum[1][1] = "1";
        }else{
            StrColum[1][1] = "0";
        }
        StrColum[2][0] = "Rep";
        if(dataModelEventType.isRepeat()){
            StrColum[2][1] = "1";
        }else{
            StrColum[2][1] = "0";
        }
        StrColum[3][0] = "IcU";
        StrColum[3][1] = dataModelEventType.getImg_url();
        StrColum[4][0] = "Ti";
        StrColum[4][1] = dataModelEventType.getTitle();

        if(addRecord("event_type", StrColum)){
            return 1;
        }else{
            return 0;
        }
    }

    //endregion

    //=============================================================================================================================================
    //region Get
    //Service
    public List<DataModelService> getListService(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        // Every getter below follows this pattern. An empty fields array is replaced by a default
        // column list, getListRecord is asked for those columns, and each returned row is copied
        // into a new model by switching on fields[i], so row[i] must hold the value of fields[i].
        // Names with no matching case are skipped silently, and a null fields array throws at
        // fields.length.
        List<DataModelService> list_service = new ArrayList<>();
        if(fields.length ==0){
            fields = new String[]{"Ty", "Ti"};
        }
        String[][] data = getListRecord("service", fields, condition, order, BY_DESC);
        for(String[] row : data){
            DataModelService dataModelService = new DataModelService();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Ty": dataModelService.setAction(row[i]);break;
                    case "Ti": dataModelService.setName(row[i]);break;
                }
            }
            list_service.add(dataModelService);
        }
        return list_service;
    }

    //update_service
    public List<DataModelUpdateService> getListServiceUpdate(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelUpdateService> list_service = new ArrayList<>();
        if(fields.length ==0){
            fields = new String[]{"Ti", "Da"};
        }
        String[][] data;
        // The table depends only on whether any condition is given. An empty condition array reads
        // the global update_service rows; any condition reads update_service_node. For example,
        // {{"NC", code}} returns that node's rows, while an empty condition array returns the
        // global list.
        if(condition.length==0){
             data = getListRecord("update_service", fields, condition, order, BY_DESC);
        }else {
             data = getListRecord("update_service_node", fields, condition, order, BY_DESC);
        }

        for(String[] row : data){
            DataModelUpdateService dataModelUpdateService = new DataModelUpdateService();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Da": dataModelUpdateService.setDate_update(row[i]);break;
                    case "Ti": dataModelUpdateService.setTitle_service(row[i]);break;
                }
            }
            list_service.add(dataModelUpdateService);
        }
        return list_service;
    }

    //Favorite
    public List<DataModelFavorite> getListFavorite(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelFavorite> List_select = new ArrayList<>();
        // The default columns cover all eight written by addFavorite on insert. Po is parsed with
        // Integer.parseInt, so a non-numeric stored Po throws NumberFormatException.
        if(fields.length ==0){
            fields = new String[]{"Id", "IcU", "Da", "Co", "Ti", "Po", "NC", "Au"};
        }
        String[][] data = getListRecord("favorite", fields, condition, order, BY_DESC);

        for(String[] row : data){
            DataModelFavorite dataModelFavorite = new DataModelFavorite();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Au": dataModelFavorite.setAuthor(row[i]);break;
                    case "Co": dataModelFavorite.setContent(row[i]);break;
                    case "Da": dataModelFavorite.setData(row[i]);break;
                    case "Id": dataModelFavorite.setCode(row[i]);break;
                    case "NC": dataModelFavorite.setFk(row[i]);break;
                    case "Po": dataModelFavorite.setPoint(Integer.parseInt(row[i]));break;
                    case "Ti": dataModelFavorite.setTitle(row[i]);break;
                    case "IcU": dataModelFavorite.setImg_url(row[i]);break;
                }
            }
            List_select.add(dataModelFavorite);
        }
        return List_select;
    }

    //region Follow
    public List<DataModelFollow> getListFollow(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelFollow> list_follow = new ArrayList<>();
        // Ty is parsed with Integer.parseInt to match the String.valueOf text written by
        // addFollow; the other six columns are copied as strings.
        if(fields.length ==0){
            fields = new String[]{"Id", "FN", "LN", "FaN", "IcU", "Da", "Ty"};
        }
        String[][] data = getListRecord("follow", fields, condition, order, BY_DESC);

        for(String[] row : data){
            DataModelFollow dataModelFollow = new DataModelFollow();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Da": dataModelFollow.setDate_follow(row[i]);break;
                    case "FN": dataModelFollow.setFname(row[i]);break;
                    case "Id": dataModelFollow.setCode(row[i]);break;
                    case "LN": dataModelFollow.setLname(row[i]);break;
                    case "Ty": dataModelFollow.setType_follow(Integer.parseInt(row[i]));break;
                    case "FaN": dataModelFollow.setNname(row[i]);break;
                    case "IcU": dataModelFollow.setImg_url(row[i]);break;
                }
            }
            list_follow.add(dataModelFollow);
        }
        return list_follow;
    }

    //endregion

    //Help
    public DataModelHelp getHelp(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        // Returns one model even when several rows match. Each row overwrites the previous values,
        // so the last row returned wins; with no rows the model keeps its constructor defaults.
        DataModelHelp dataModelHelp = new DataModelHelp();
        if(fields.length ==0){
            fields = new String[]{"Ref", "Ti", "Co", "IcU"};
        }

        String[][] data = getListRecord("help", fields, condition, order, BY_DESC);
        for(String[] row : data){
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Co": dataModelHelp.setContent(row[i]);break;
                    case "Ti": dataModelHelp.setTitle(row[i]);break;
                    case "IcU": dataModelHelp.setImg_url(row[i]);break;
                    case "Ref": dataModelHelp.setService(row[i]);break;
                }
            }
        }
        return dataModelHelp;
    }

    //Event
    public List<DataModelEvent> getListEvent(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelEvent> list_event = new ArrayList<>();
        if(fields.length ==0){
            fields = new String[]{"Id", "Up", "IcU", "Da", "Ti", "Ty"};
        }

        String[][] data = getListRecord("event", fields, condition, order, BY_DESC);
        // An empty result returns the new empty list at once; the loop below would give the same
        // result.
        if(data.length ==0){
            return list_event;
        }
        for(String[] row : data){
            DataModelEvent dataModelEvent = new DataModelEvent();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Da": {
                        dataModelEvent.setDate(row[i]);
                        // Splits the stored date on "/" and, when there are at least three parts,
                        // fills year, month and day from the first three with Integer.parseInt.
                        // For example, "12/3/4" sets 12, 3 and 4, while text with only two parts
                        // leaves all three unset. A non-numeric part throws NumberFormatException.
                        String[] date = dataModelEvent.getDate().split("/");
                        if(date.length >2){
                            dataModelEvent.setYear(Integer.parseInt(date[0]));
                            dataModelEvent.setMoth(Integer.parseInt(date[1]));
                            dataModelEvent.setDay(Integer.parseInt(date[2]));
                        }
                        break;
                    }
                    case "Id": dataModelEvent.setCode(row[i]);break;
                    case "Ti": dataModelEvent.setTitle(row[i]);break;
                    case "Ty": dataModelEvent.setType_id(Integer.parseInt(row[i]));break;
                    // Up is true only for the exact text "1"; any other stored value reads as
                    // false.
                    case "Up": dataModelEvent.setUpdate( row[i].equals("1")) ;break;
                    case "IcU": dataModelEvent.setImg_url(row[i]);break;
                }
            }
            list_event.add(dataModelEvent);
        }
        return list_event;
    }

    //Memory
    public List<DataModelMemories> getListMemory(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelMemories> list_event = new ArrayList<>();
        if(fields.length ==0){
            // The defaults request all eleven columns that addMemory writes on insert. TG, Ty and
            // SAD go through Integer.parseInt, so each must hold integer text.
            fields = new String[]{"Id", "NC", "Ti", "Co", "IcU", "Ty", "TG", "Tim", "Da", "SAD", "Au"};
        }
        String[][] data = getListRecord("memory", fields, condition, order, BY_DESC);
        for(String[] row : data){
            DataModelMemories dataModelEvent = new DataModelMemories();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Au": dataModelEvent.setAuthor(row[i]);break;
                    case "Co": dataModelEvent.setContent(row[i]);break;
                    case "Da": dataModelEvent.setDate_memory(row[i]);break;
                    case "Id": dataModelEvent.setCode(row[i]);break;
                    case "NC": dataModelEvent.setFk(row[i]);break;
                    case "TG": dataModelEvent.setType_Group(Integer.parseInt(row[i]));break;
                    case "Ti": dataModelEvent.setTitle(row[i]);break;
                    case "Ty": dataModelEvent.setType_id(Integer.parseInt(row[i]));break;
                    case "IcU": dataModelEvent.setUrl(row[i]);break;
                    case "SAD": {
                        // SAD is compared as an integer, so "1" reads true and "0" reads false. A
                        // non-numeric SAD throws NumberFormatException rather than reading false.
                        if(Integer.parseInt(row[i]) ==1){
                            dataModelEvent.setShow_after_death(true);
                        }else{
                            dataModelEvent.setShow_after_death(false);
                        }
                        break;
                    }
                    case "Tim": dataModelEvent.setTime(row[i]);break;
                }
            }
            list_event.add(dataModelEvent);
        }
        return list_event;
    }

    //MyRenmezo
    public List<DataModelProfileMyRenmezo> getListMyRenmezo(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelProfileMyRenmezo> list_renmezo = new ArrayList<>();
        if(fields.length ==0){
            // The default columns are the nine written by addMyRenmezo, so a full read rebuilds
            // every field that addMyRenmezo stores.
            fields = new String[]{"NC","FN","LN","FaN","IcU","FK","Da","Ge","Pri"};
        }
        String[][] data = getListRecord("my_renmezo", fields, condition, order, BY_DESC);
        for(String[] row : data){
            DataModelProfileMyRenmezo dataModelProfileMyRenmezo = new DataModelProfileMyRenmezo();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "Da": dataModelProfileMyRenmezo.setBirth_date(row[i]);break;
                    case "FK": dataModelProfileMyRenmezo.setFk(row[i]);break;
                    case "FN": dataModelProfileMyRenmezo.setFirst_name(row[i]);break;
                    case "Ge": {
                        if(row[i].equals("1")) {
                            dataModelProfileMyRenmezo.setGender(true);
                        }else{
                            dataModelProfileMyRenmezo.setGender(false);
                        } break;
                    }
                    case "LN": dataModelProfileMyRenmezo.setLast_name(row[i]);break;
                    case "NC": dataModelProfileMyRenmezo.setNode_code(row[i]);break;
                    case "FaN": dataModelProfileMyRenmezo.setN_name(row[i]);break;
                    case "IcU": dataModelProfileMyRenmezo.setImg_url(row[i]);break;
                    case "Pri":
                    {
                        if(row[i].equals("1")) {
                            dataModelProfileMyRenmezo.setFavoriteRenmezo(true);
                        }else{
                            dataModelProfileMyRenmezo.setFavoriteRenmezo(false);
                        } break;
                    }

                }
            }
            list_renmezo.add(dataModelProfileMyRenmezo);
        }
        return list_renmezo;
    }

    //Rank


    public DataModelRank getRank(String[] fields , String[][] condition){
        // Reads at most one rank. The condition is applied with no ordering and only data[0] is
        // mapped, so when several rows match, the first one returned is used. No match gives a
        // model with its constructor defaults.
        DataModelRank dataModelRank = new DataModelRank();
        if(fields.length ==0){
            fields = new String[]{"Id","RB","RF","RS"};
        }
        String[][] data = getListRecord("rank", fields, condition, new String[] {}, false);
        if(data.length ==0){
            return dataModelRank;
        }
        for (int i = 0; i< fields.length; i++){
            switch (fields[i]){
                case "Id": dataModelRank.setCode(data[0][i]);break;
                case "RB": dataModelRank.setRank_behavioral(Integer.parseInt(data[0][i]));break;
                case "RF": dataModelRank.setRank_financial(Integer.parseInt(data[0][i]));break;
                case "RS": dataModelRank.setRank_scientific(Integer.parseInt(data[0][i]));break;
            }
        }
        return dataModelRank;
    }


    //List Select
    public List<DataModelSelect> getListSelect(String[] fields , String[][] condition, String table_name, String[] order , boolean BY_DESC){
        // Reads Ti and Va pairs from the caller's table, the same layout that CheckSelect writes.
        // Va must be integer text because it is parsed with Integer.parseInt.
        List<DataModelSelect> List_select = new ArrayList<>();
        if(fields.length ==0){
            fields = new String[]{"Ti", "Va"};
        }
        String[][] data = getListRecord(table_name, fields, condition, order, BY_DESC);
        for(int i = 0; i<data.length; i++){
            DataModelSelect dataModelSelect = new DataModelSelect();
            for (int j = 0; j< fields.length; j++){
                switch (fields[j]){
                    case "Ti": dataModelSelect.setTitle(data[i][j]);break;
                    case "Va": dataModelSelect.setValue(Integer.parseInt(data[i][j]));break;
                }
            }
            List_select.add(dataModelSelect);
        }
        return List_select;
    }

    //List Renmezo
    public List<DataModelRenmezo> getListRenmezo(String[] fields , String[][] condition, String[] order , boolean BY_DESC){
        List<DataModelRenmezo> List_renmezo = new ArrayList<>();
        if(fields.length ==0){
            // All three columns are copied as plain strings, so nothing here can throw a parse
            // exception.
            fields = new String[]{"FaN", "Id", "De"};
        }
        String[][] data = getListRecord("renmezo", fields, condition, order, BY_DESC);
        for(String[] row : data){
            DataModelRenmezo dataModelRenmezo = new DataModelRenmezo();
            for (int i = 0; i< fields.length; i++){
                switch (fields[i]){
                    case "De": {
                        dataModelRenmezo.setMy_renmezo(row[i]);
                        break;
                    }
                    case "Id": {
                        dataModelRenmezo.setCode(row[i]);
                        break;
                    }
                    case "FaN": {
                        dataModelRenmezo.setName(row[i]);
                        break;
                    }
                }
            }

            List_renmezo.add(dataModelRenmezo);
        }
        return List_renmezo;
    }


    //Event Type
    public List<DataModelEventType> getListEventType(String[] fields , String[][] condition, String[] order , boolean BY_DESC){
        List<DataModelEventType> list_event_type = new ArrayList<>();
        if(fields.length ==0){
            // Id is parsed as an integer, while Se and Rep become true only for exactly "1".
            fields = new String[]{"Id", "Ti", "Se", "Rep", "IcU"};
        }
        String[][] data = getListRecord("event_type", fields, condition, order, BY_DESC);
        for(int i = 0; i<data.length; i++){
            DataModelEventType dataModelEventType = new DataModelEventType();
            for (int j = 0; j< fields.length; j++){
                switch (fields[j]){
                    case "Id": dataModelEventType.setId(Integer.parseInt(data[i][j]));break;
                    case "Se": {
                        if(data[i][j].equals("1")){
                            dataModelEventType.setSelect(true);
                        }else {
                            dataModelEventType.setSelect(false);
                        }
                        break;
                    }
                    case "Ti": dataModelEventType.setTitle(data[i][j]);break;
                    case "IcU": dataModelEventType.setImg_url(data[i][j]);break;
                    case "Rep": {
                        if(data[i][j].equals("1")){
                            dataModelEventType.setRepeat(true);
                        }else {
                            dataModelEventType.setRepeat(false);
                        }
                        break;
                    }
                }
            }
            list_event_type.add(dataModelEventType);
        }
        return list_event_type;
    }

    /**
     * Uses the same model as getListSelect but reads the Id column into the value instead of Va.
     * That fits tables with Id and Ti columns, like those checkListCSC fills. Id must be integer
     * text.
     */
    public List<DataModelSelect> getListPlace(String[] fields , String[][] condition, String table_name, String[] order , boolean BY_DESC){
        List<DataModelSelect> list_place = new ArrayList<>();
        if(fields.length ==0){
            fields = new String[]{"Ti", "Id"};
        }
        String[][] data = getListRecord(table_name, fields, condition, order, BY_DESC);
        for(String[] row: data){
            DataModelSelect dataModelSelect = new DataModelSelect();
            for (int j = 0; j< fields.length; j++){
                switch (fields[j]){
                    case "Ti": dataModelSelect.setTitle(row[j]);break;
                    case "Id": dataModelSelect.setValue(Integer.parseInt(row[j]));break;
                }
            }
            list_place.add(dataModelSelect);
        }
        return list_place;
    }

    public List<DataModelCity> getListCity(String[] fields , String[][] condition, String[] order , boolean BY_DESC) {
        List<DataModelCity> list_city = new ArrayList<>();
        if (fields.length == 0) {
            // The default columns are Ti, Id and Ca. FK is written by addCity but has no case
            // below, so it is never copied into the model even when requested.
            fields = new String[]{"Ti", "Id", "Ca"};
        }
        String[][] data = getListRecord("city", fields, condition, order, BY_DESC);
        for (String[] row : data) {
            DataModelCity dataModelSelect = new DataModelCity();
            for (int j = 0; j < fields.length; j++) {
                switch (fields[j]) {
                    case "Ti": {
                        dataModelSelect.setCity_title(row[j]);
                        break;
                    }
                    case "Id": {
                        dataModelSelect.setId(Integer.parseInt(row[j]));
                        break;
                    }

                    case "Ca": {
                        // Reads capital as false only for "0", the reverse of the "1" tests used
                        // for other flags; the two tests agree only on the values addCity writes.
                        if (row[j].equals("0")) {
                            dataModelSelect.setCapital(false);
                        } else {
                            dataModelSelect.setCapital(true);
                        }
                        break;
                    }
                }
            }
            list_city.add(dataModelSelect);
        }
        return list_city;
    }
    //Profile
    public DataModelProfile getProfile(String[] fields , String[][] condition){
        // Returns one profile built from the first matching row; with no rows the model is
        // returned untouched. The default list holds all 26 columns that addProfile writes on
        // insert.
        DataModelProfile dataModelProfile = new DataModelProfile();
        if(fields.length ==0){
            fields = new String[]{"NC", "Ge", "Al", "IcU", "FN", "LN", "BCI",
                    "BDA", "LCI", "TCI", "DDA", "DC", "TN", "BD", "DD", "LLa", "Ma", "Ow", "LLo", "Em", "PN", "Bi", "Nic", "UN", "TLa", "TLo"
            };
        }
        // Passes an empty order array and false for descending, so when several rows match, which
        // one comes first is left to getListRecord.
        String[][] data = getListRecord("profile", fields, condition, new String[]{} , false);
        if(data.length >0) {
            for (int j = 0; j < fields.length; j++) {
                switch (fields[j]) {
                    case "Ge": {
                        // Ge and Al are compared as integers, while Ma and Ow below are compared
                        // as text against "1". addProfile writes "1" or "0" for all four.
                        if(Integer.parseInt(data[0][j]) ==1){
                            dataModelProfile.setGender(true);
                        }else{
                            dataModelProfile.setGender(false);
                        }
                        break;
                    }
                    case "Al": {
                        if(Integer.parseInt(data[0][j]) ==1){
                            dataModelProfile.setLive(true);
                        }else{
                            dataModelProfile.setLive(false);
                        }
                        break;
                    }
                    case "IcU":
                        dataModelProfile.setImg_url(data[0][j]);
                        break;
                    case "FN":
                        dataModelProfile.setFirst_name(data[0][j]);
                        break;
                    case "LN":
                        dataModelProfile.setLast_name(data[0][j]);
                        break;

                    case "BCI":
                        dataModelProfile.setBirth_city_cod(Integer.parseInt(data[0][j]));
                        break;
                    case "BDA":
                        dataModelProfile.setBirth_date_accuracy(Integer.parseInt(data[0][j]));
                        break;
                    case "LCI":
                        dataModelProfile.setLive_city_cod(Integer.parseInt(data[0][j]));
                        break;
                    case "TCI":
                        dataModelProfile.setTomb_city_cod(Integer.parseInt(data[0][j]));
                        break;
                    case "DDA":
                        dataModelProfile.setDead_date_accuracy(Integer.parseInt(data[0][j]));
                        break;
                    case "DC":
                        dataModelProfile.setDead_cause(Integer.parseInt(data[0][j]));
                        break;
                    case "TN":
                        dataModelProfile.setTomb_name(data[0][j]);
                        break;
                    case "BD":
                        dataModelProfile.setBirth_date(data[0][j]);
                        break;
                    case "DD":
                        dataModelProfile.setDead_date(data[0][j]);
                        break;
                    case "LLa":
                        // Coordinates round-trip through String.valueOf and Double.parseDouble, so
                        // a stored value that does not parse as a double throws
                        // NumberFormatException.
                        dataModelProfile.setLive_latitude(Double.parseDouble(data[0][j]));
                        break;
                    case "LLo":
                        dataModelProfile.setLive_longitude(Double.parseDouble(data[0][j]));
                        break;
                    case "Em":
                        dataModelProfile.setEmail(data[0][j]);
                        break;
                    case "Bi":
                        dataModelProfile.setBiography(data[0][j]);
                        break;
                    case "Nic":
                        dataModelProfile.setNick_name(data[0][j]);
                        break;
                    case "UN":
                        dataModelProfile.setUser_name(data[0][j]);
                        break;
                    case "TLa":
                        dataModelProfile.setTomb_latitude(Double.parseDouble(data[0][j]));
                        break;
                    case "TLo":
                        dataModelProfile.setTomb_longitude(Double.parseDouble(data[0][j]));
                        break;
                    case "PN":
                        dataModelProfile.setPhone_number(data[0][j]);
                        break;
                    case "NC":
                        dataModelProfile.setNode_code(data[0][j]);
                        break;
                    case "Ma":
                        if (data[0][j].equals("1")) {
                            dataModelProfile.setManager(true);
                        } else {
                            dataModelProfile.setManager(false);
                        }
                        break;
                    case "Ow":
                        if (data[0][j].equals("1")) {
                            dataModelProfile.setOwner(true);
                        } else {
                            dataModelProfile.setOwner(false);
                        }
                        break;
                }
            }
        }
        return dataModelProfile;
    }

    //Get Board Massage
    public List<DataModelMassage> getListMassage(String[] fields , String[][] condition , String[] order , boolean BY_DESC){
        List<DataModelMassage> list_massage = new ArrayList<>();
        if (fields.length ==0){
            // The default list holds the thirteen columns addMassage writes apart from NaC. NaC is
            // not read back even when requested, because no case handles it.
            fields = new String[]{"Id", "Do", "FN", "Co", "Tim", "MI",  "IcU", "NC", "Da", "FS", "FTi", "FTy", "FU"};
        }
        String[][] data = getListRecord("board", fields, condition, order, BY_DESC);
        for (String[] row : data){
            DataModelMassage dataModelMassage = new DataModelMassage();
            for (int i = 0; i< fields.length; i++) {
                switch (fields[i]) {
                    case "Co": dataModelMassage.setMassage_text(row[i]);break;
                    case "Da": dataModelMassage.setMassage_date(row[i]);break;
                    // Do, FS and FTi are parsed with Integer.parseInt, and MI below becomes true
                    // only for exactly "1".
                    case "Do": dataModelMassage.setDownload(Integer.parseInt(row[i]));break;
                    case "FN": dataModelMassage.setName_profile(row[i]);break;
                    case "FS": dataModelMassage.setFile_size(Integer.parseInt(row[i]));break;
                    case "FU": dataModelMassage.setFile_url(row[i]);break;
                    case "Id": dataModelMassage.setCode(row[i]);break;
                    case "MI":{
                        if(row[i].equals("1")){
                            dataModelMassage.setMy_item(true);
                        }else{
                            dataModelMassage.setMy_item(false);
                        }break;
                    }

                    case "NC": dataModelMassage.setNode_code(row[i]);break;
                    case "FTi": dataModelMassage.setFile_time(Integer.parseInt(row[i]));break;
                    case "FTy": dataModelMassage.setFile_type(row[i]);break;
                    case "IcU": dataModelMassage.setImg_url_profile(row[i]);break;
                    case "Tim": dataModelMassage.setMassage_time(row[i]);break;
                }
            }
            list_massage.add(dataModelMassage);
        }
        return list_massage;
    }

    //endregion

}
