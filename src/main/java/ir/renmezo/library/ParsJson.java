/*
 * Turns server JSON responses into the app's data-model objects and often writes them on to local
 * tables through SQLFragment or SQLNotification, to preferences through UserSharedPrefManager, or
 * to static fields. Each public method reads the root's "Result" value through a ReturnJson made
 * for that call with a screen label and a service name, then maps named keys onto setters. List
 * responses mostly sync: entries flagged Deleted remove stored rows by code, the rest are
 * collected, the stored rows for that scope are cleared and the list is added. Private helpers
 * share the mapping of repeated arrays, and some methods fill lists the caller supplies instead of
 * returning new ones.
 */
package ir.renmezo.library;

import android.content.Context;
import android.widget.TextView;

import ir.renmezo.R;
import ir.renmezo.data_model.DataModelApplication;
import ir.renmezo.data_model.DataModelCity;
import ir.renmezo.data_model.DataModelFamily;
import ir.renmezo.data_model.DataModelHelp;
import ir.renmezo.data_model.DataModelMost;
import ir.renmezo.library.map_set_title.DataModelPost;
import ir.renmezo.login.DataModelProfileLogin;
import ir.renmezo.main.MainActivity;
import ir.renmezo.main.SQLFragment;
import ir.renmezo.main.data_model.DataModelEvent;
import ir.renmezo.main.data_model.DataModelEventType;
import ir.renmezo.main.data_model.DataModelFavorite;
import ir.renmezo.main.data_model.DataModelMarriageDate;
import ir.renmezo.main.data_model.DataModelMassage;
import ir.renmezo.main.data_model.DataModelMemories;
import ir.renmezo.main.data_model.DataModelRenmezo;
import ir.renmezo.main.data_model.DataModelOwner;
import ir.renmezo.main.data_model.DataModelPackage;
import ir.renmezo.main.data_model.DataModelProfile;
import ir.renmezo.main.data_model.DataModelProfileMyRenmezo;
import ir.renmezo.main.data_model.DataModelProfileSelect;
import ir.renmezo.main.data_model.DataModelRank;
import ir.renmezo.main.data_model.DataModelRequestDeath;
import ir.renmezo.main.data_model.DataModelSelect;
import ir.renmezo.main.data_model.DataModelService;
import ir.renmezo.main.data_model.DataModelStatisticMost;
import ir.renmezo.main.data_model.DataModelUpdateService;
import ir.renmezo.main.data_model.DataModelUpdateTime;
import ir.renmezo.main.follow.DataModelFollow;
import ir.renmezo.main.notification.SQLNotification;
import ir.renmezo.main.notification.data_model.DataModelNotification;
import ir.renmezo.main.notification.data_model.DataModelRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-response state: its only fields are the context and the preference manager. Every
 * method builds its own ReturnJson and store helpers, so one instance can parse any number of
 * responses in any order.
 */
public class ParsJson {
    /**
     * Passed to every ReturnJson, SQLFragment and SQLNotification this class creates, and used to
     * load the string resources that build request and owner messages.
     */
    Context context;
    /**
     * Receives values that outlive one response: the client security key, client status, manager
     * and owner flags, favorite and memory counts, the node code and the application upgrade info.
     * getService also reads the node code from it when the caller passes none.
     */
    private UserSharedPrefManager prefManager;

    /**
     * The preference manager is built from the same context that is later handed to the stores, so
     * the parser and the stores work against the same app context.
     */
    public ParsJson(Context context) {
        prefManager = new UserSharedPrefManager(context);
        this.context = context;
    }

    /**
     * Returns the uploaded file's URL. When "Result" is absent it returns an empty string instead
     * of reading from a null object, so callers can test for an empty string.
     */
    public String parsJsonSendImage(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("work send parse", name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        // This is the only method in the class that checks the Result object for null before
        // reading from it.
        if (jsonObjectResult != null)
            return returnJson.jsonObjectString(jsonObjectResult, "FileUrl");
        else return "";
    }

    /**
     * Reports whether the server accepted the phone number: the nested "Result" string inside the
     * top-level "Result" object must read "ok".
     */
    public boolean getSendPhone(JSONObject jsonObjectR, String name_service, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        String result = returnJson.jsonObjectString(jsonObjectResult, "Result");
        // The lowercase comparison makes "OK", "Ok" and "ok" all return true; any other text, such
        // as "error", returns false.
        if (result.toLowerCase().equals("ok")) return true;
        else return false;

    }

    /**
     * Reads the "RT" flag of the Result object, passing false as the default, and returns it
     * unchanged; nothing is stored.
     */
    public boolean getCheckRegisterSim(JSONObject jsonObjectR, String name_service, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        return returnJson.jsonObjectBoolean(jsonObjectResult, "RT", false);
    }

    /**
     * Returns the "EventCode" string from Result as it is; the caller decides what an empty or
     * unexpected code means.
     */
    public String getCodeEvent(JSONObject jsonObjectR, String name_service, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        return returnJson.jsonObjectString(jsonObjectResult, "EventCode");

    }

    /**
     * Returns false and stores nothing when the server sends the word "error"; otherwise it stores
     * the received "ClientSecurity" value as the user key and returns true.
     */
    public boolean setClientSecurity(JSONObject jsonObjectR, String name_service, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        // The match ignores case, so "Error" or "ERROR" also count as failure and leave the stored
        // key unchanged.
        if (returnJson.jsonObjectString(jsonObjectResult, "ClientSecurity").toLowerCase().equals("error"))
            return false;
        else
            prefManager.setUserKey(returnJson.jsonObjectString(jsonObjectResult, "ClientSecurity"));
        return true;
    }

    /**
     * Returns the "Action" text of Result without interpreting it, so every caller must compare it
     * against the values it expects.
     */
    public String checkAdmin(JSONObject jsonObjectR, String name_service, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        return returnJson.jsonObjectString(jsonObjectResult, "Action");

    }

    /**
     * Returns the "FileData" string of Result. Nothing is decoded or stored here.
     */
    public String parsJsonApplication(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("autocomplete parse", name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        return returnJson.jsonObjectString(jsonObjectResult, "FileData");

    }

    /**
     * Copies "RelCode" into the code and "Date" into the date of a new model; the date text is
     * kept exactly as received.
     */
    public DataModelMarriageDate parsMarriageDate(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("autocomplete parse", name_service, context);
        JSONObject jsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        DataModelMarriageDate data_model_marriage_date = new DataModelMarriageDate();
        data_model_marriage_date.setCode(returnJson.jsonObjectString(jsonObjectResult, "RelCode"));
        data_model_marriage_date.setDate(returnJson.jsonObjectString(jsonObjectResult, "Date"));
        return data_model_marriage_date;

    }

    /**
     * Builds one family model per entry of Result "Items" and returns them in array order. A
     * response without Items yields an empty list, never null.
     */
    public List<DataModelFamily> parsJsonFamily(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("autocomplete parse", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        List<DataModelFamily> list_family = new ArrayList<>();
        JSONArray jsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        // Guards against a missing "Items" array; the list created above is then returned empty.
        if (jsonArrayItems != null) {
            for (int i = 0; i < jsonArrayItems.length(); i++) {
                JSONObject jsonObjectItems = returnJson.jsonArrayItemObject(jsonArrayItems, i);
                DataModelFamily data_model_family = new DataModelFamily();
                // "ActMember" is kept as a string while "Member" and "Id" are read as ints, so the
                // two member counts have different types in the model.
                data_model_family.setCount_action_family(returnJson.jsonObjectString(jsonObjectItems, "ActMember"));
                data_model_family.setCount_family(returnJson.jsonObjectInt(jsonObjectItems, "Member"));
                data_model_family.setFName_builder(returnJson.jsonObjectString(jsonObjectItems, "AdminFName"));
                data_model_family.setLName_builder(returnJson.jsonObjectString(jsonObjectItems, "AdminLName"));
                data_model_family.setId(returnJson.jsonObjectInt(jsonObjectItems, "Id"));
                data_model_family.setName_family(returnJson.jsonObjectString(jsonObjectItems, "Title"));
                list_family.add(data_model_family);
            }
        }
        return list_family;

    }

    /**
     * Merges a batch of changed messages into the caller's list_massages in place and mirrors them
     * into the "board" table. Deleted entries are removed from both, updated entries replace their
     * old copy at the same position, and new entries are appended. Afterwards the batch's Date is
     * saved as the renmezo's message update time.
     */
    public void parsMassage(JSONObject jsonObjectR, String name_service, List<DataModelMassage> list_massages) {
        ReturnJson returnJson = new ReturnJson("Massage fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        String renmezo_code = returnJson.jsonObjectString(JsonObjectResult, "RenmezoCode");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        List<DataModelMassage> list = new ArrayList<>();
        // Without "Items" no message is touched, yet the update time below is still stored.
        if (JsonArrayItems != null) {
            SQLFragment sqlFragment = new SQLFragment(context);

            // Walks the array from its last element to its first. With Items [A, B, C] and none
            // already known, the caller's list receives C, then B, then A.
            for (int i = (JsonArrayItems.length() - 1); i >= 0; i--) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);

                // A deleted entry removes the "board" row whose Id equals its Code, and then only
                // the first message in list_massages with that code; any later duplicate stays in
                // the list.
                if (returnJson.jsonObjectBoolean(jsonArrayA, "Deleted", false)) {
                    String code = returnJson.jsonObjectString(jsonArrayA, "Code");
                    sqlFragment.delete("board", "Id", new String[]{code});
                    // Linear search; if no message has the code, the list is left as it was.
                    for (int j = 0; j < list_massages.size(); j++) {
                        if (list_massages.get(j).getCode().equals(code)) {
                            list_massages.remove(j);
                            break;
                        }
                    }
                } else {
                    // position to re-insert an updated message; -1 appends
                    int index;
                    // For an updated entry, the loop below removes the old copy and leaves index
                    // at its position, so the new copy goes back into the same slot.
                    if (returnJson.jsonObjectBoolean(jsonArrayA, "Updated", false)) {
                        String code = returnJson.jsonObjectString(jsonArrayA, "Code");
                        // Example: list codes [x, y, z] and an update for y stops at index 1, y is
                        // removed, and the new y is inserted at 1. If no code matches, the loop
                        // ends with index equal to the list size, so the insert appends.
                        for (index = 0; index < list_massages.size(); index++) {
                            if (list_massages.get(index).getCode().equals(code)) {
                                list_massages.remove(index);
                                break;
                            }
                        }
                    } else {
                        // A new entry whose Code equals the code of the current last message is
                        // skipped. Because entries are appended in the order read, this drops a
                        // repeat of the message that was appended just before.
                        if (list_massages.size() > 0 && returnJson.jsonObjectString(jsonArrayA, "Code").equals(list_massages.get(list_massages.size() - 1).getCode()))
                            continue;
                        // Marks a new message as appended at the end instead of inserted at a
                        // position.
                        index = -1;
                    }

                    // The same model object goes into both the local batch list, which is
                    // persisted below, and the caller's list.
                    DataModelMassage massage = new DataModelMassage();
                    massage.setMassage_text(returnJson.jsonObjectString(jsonArrayA, "Text"));
                    massage.setImg_url_profile(returnJson.jsonObjectString(jsonArrayA, "Image"));
                    // The display name joins "FName" and "LName" with one space, even when either
                    // part is empty.
                    massage.setName_profile(returnJson.jsonObjectString(jsonArrayA, "FName") + " " + returnJson.jsonObjectString(jsonArrayA, "LName"));
                    massage.setMassage_date(returnJson.jsonObjectString(jsonArrayA, "Date"));
                    massage.setMassage_time(returnJson.jsonObjectString(jsonArrayA, "Time"));
                    massage.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                    massage.setNode_code(returnJson.jsonObjectString(jsonArrayA, "NodeCode"));
                    massage.setMy_item(returnJson.jsonObjectBoolean(jsonArrayA, "MyItem", false));
                    massage.setFile_url(returnJson.jsonObjectString(jsonArrayA, "Url"));
                    massage.setFile_size(returnJson.jsonObjectInt(jsonArrayA, "Size"));
                    massage.setFile_time(returnJson.jsonObjectInt(jsonArrayA, "FTime"));
                    massage.setFile_type(returnJson.jsonObjectString(jsonArrayA, "Type"));
                    massage.setMy_item(returnJson.jsonObjectBoolean(jsonArrayA, "MyItem", false));
                    // Every message in the batch takes the renmezo code from the Result object,
                    // not a code of its own.
                    massage.setRenmezoCode(renmezo_code);
                    list.add(massage);
                    // index is -1 only for new messages; updated messages keep their old position
                    // or are appended when they were not found.
                    if (index != -1) list_massages.add(index, massage);
                    else list_massages.add(massage);
                }
            }


        }
        // These steps run even when Items was missing, so the update time can advance with no
        // message changed.
        SQLFragment sqlFragment = new SQLFragment(context);
        // The Result "Date" goes into the second constructor slot and the third is left empty;
        // parsJsonCalendar fills the third slot instead and passes kind 2 rather than 1.
        DataModelUpdateTime dmut = new DataModelUpdateTime(renmezo_code, returnJson.jsonObjectString(JsonObjectResult, "Date"), "");
        sqlFragment.checkRenmezoTime(dmut, 1);
        // Only messages created or updated in this batch are passed on; deletions were already
        // applied to "board" inside the loop.
        sqlFragment.checkListMassage(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list_massages.size(); i++) {
            s.append(" کد = ").append(list_massages.get(i).getCode()).append(" عنوان = ").append(list_massages.get(i).getMassage_text());
        }

    }

    /**
     * Builds the node's rank from Result and stores it through checkRank under nod_cod. The
     * returned model always carries a code: the server's "RankCode" when usable, otherwise
     * nod_cod.
     */
    public DataModelRank parsJsonRank(JSONObject jsonObjectR, String name_service, String nod_cod) {
        DataModelRank data_model_rank = new DataModelRank();
        ReturnJson returnJson = new ReturnJson("Rank fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        data_model_rank.setCode(returnJson.jsonObjectString(JsonObjectResult, "RankCode"));
        returnJson.jsonObjectInt(JsonObjectResult, "SciRank");
        // "SciRank", "FinRank" and "PerRank" map onto the scientific, financial and behavioral
        // ranks, in that order.
        data_model_rank.setRank_scientific(returnJson.jsonObjectInt(JsonObjectResult, "SciRank"));
        data_model_rank.setRank_financial(returnJson.jsonObjectInt(JsonObjectResult, "FinRank"));
        data_model_rank.setRank_behavioral(returnJson.jsonObjectInt(JsonObjectResult, "PerRank"));
        // A RankCode that is null or shorter than three characters counts as missing. For example
        // "" or "12" is replaced by nod_cod, while "123" is kept.
        if (data_model_rank.getCode() == null || data_model_rank.getCode().length() < 3)
            data_model_rank.setCode(nod_cod);
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.checkRank(data_model_rank, nod_cod);
        return data_model_rank;

    }

    /**
     * Replaces the stored services of one node with the services in Result "Items" and returns the
     * same list. Each service keeps only its "Action" and "Name".
     */
    public List<DataModelService> getService(JSONObject jsonObjectR, String name_service, String node_code) {
        List<DataModelService> list_service = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null)
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelService data_model_service = new DataModelService();
                data_model_service.setAction(returnJson.jsonObjectString(jsonArrayA, "Action"));
                data_model_service.setName(returnJson.jsonObjectString(jsonArrayA, "Name"));
                list_service.add(data_model_service);
            }
        SQLFragment sqlFragment = new SQLFragment(context);
        // A null or empty node_code falls back to the node code saved in preferences, so the rows
        // are filed under the current user's node.
        if (node_code == null || node_code.equals("")) node_code = prefManager.getNodeCode();
        // The node's service rows are deleted even when Items was missing, so such a response
        // leaves that node with no stored services.
        sqlFragment.delete("service", "NC", node_code);
        sqlFragment.addListService(list_service, node_code);
        return list_service;

    }

    /**
     * Reads "ClientStatus" as an int, saves it in preferences before returning it, so later reads
     * of the preference match the returned value.
     */
    public int parsJsonStatus(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        int status = returnJson.jsonObjectInt(JsonObjectResult, "ClientStatus");
        prefManager.setStatus(status);
        return status;

    }

    /**
     * Maps the node profile keys, all prefixed with N, onto a profile model, stores it through
     * checkProfile and returns it. Preferences are updated too: counts always, manager flags only
     * for the user's own profile, and the node code only when none was passed.
     */
    public DataModelProfile parsJsonProfile(JSONObject jsonObjectR, String name_service, String node_code) {
        DataModelProfile data_model_profile = new DataModelProfile();
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        data_model_profile.setImg_url(returnJson.jsonObjectString(JsonObjectResult, "NIM"));
        // The image name is derived from the image URL by Base.getNameImage, so it must be set
        // after the URL.
        data_model_profile.setImg_name(Base.getNameImage(data_model_profile.getImg_url()));
        data_model_profile.setFirst_name(returnJson.jsonObjectString(JsonObjectResult, "NFN"));
        data_model_profile.setNick_name(returnJson.jsonObjectString(JsonObjectResult, "NIN"));
        data_model_profile.setLast_name(returnJson.jsonObjectString(JsonObjectResult, "NLN"));
        // Booleans pass their own defaults: alive ("NAL"), manager ("NAD") and owner ("NOW") pass
        // false, while gender ("NGE") passes true here and in the other profile and marker
        // mappings.
        data_model_profile.setLive(returnJson.jsonObjectBoolean(JsonObjectResult, "NAL", false));
        data_model_profile.setNode_code(returnJson.jsonObjectString(JsonObjectResult, "NCD"));
        data_model_profile.setEmail(returnJson.jsonObjectString(JsonObjectResult, "NEM"));
        data_model_profile.setGender(returnJson.jsonObjectBoolean(JsonObjectResult, "NGE", true));
        data_model_profile.setBirth_date(returnJson.jsonObjectString(JsonObjectResult, "NBD"));
        data_model_profile.setUser_name(returnJson.jsonObjectString(JsonObjectResult, "NUN"));
        data_model_profile.setLive_city_cod(returnJson.jsonObjectInt(JsonObjectResult, "NLC"));
        data_model_profile.setBirth_date_accuracy(returnJson.jsonObjectInt(JsonObjectResult, "NBA"));
        data_model_profile.setBiography(returnJson.jsonObjectString(JsonObjectResult, "NBI"));
        data_model_profile.setDead_date_accuracy(returnJson.jsonObjectInt(JsonObjectResult, "NDA"));
        data_model_profile.setDead_date(returnJson.jsonObjectString(JsonObjectResult, "NDD"));
        data_model_profile.setDead_cause(returnJson.jsonObjectInt(JsonObjectResult, "NDC"));
        data_model_profile.setTomb_city_cod(returnJson.jsonObjectInt(JsonObjectResult, "NDI"));
        // Live and tomb positions are read as doubles from "NLT"/"NLG" and "NDU"/"NDG"; getMarker
        // uses the same keys.
        data_model_profile.setLive_latitude(returnJson.jsonObjectDouble(JsonObjectResult, "NLT"));
        data_model_profile.setLive_longitude(returnJson.jsonObjectDouble(JsonObjectResult, "NLG"));
        data_model_profile.setTomb_latitude(returnJson.jsonObjectDouble(JsonObjectResult, "NDU"));
        data_model_profile.setTomb_longitude(returnJson.jsonObjectDouble(JsonObjectResult, "NDG"));
        data_model_profile.setTomb_name(returnJson.jsonObjectString(JsonObjectResult, "NDT"));
        data_model_profile.setBirth_city_cod(returnJson.jsonObjectInt(JsonObjectResult, "NBC"));
        data_model_profile.setPhone_number(returnJson.jsonObjectString(JsonObjectResult, "NMO"));
        data_model_profile.setManager(returnJson.jsonObjectBoolean(JsonObjectResult, "NAD", false));
        data_model_profile.setOwner(returnJson.jsonObjectBoolean(JsonObjectResult, "NOW", false));

        // While another person's profile is shown (StaticFinal.OTHER_PERSON), that profile's owner
        // and manager flags must not overwrite the user's own flags in preferences.
        if (!StaticFinal.OTHER_PERSON) {
            // The owner flag ("NOW") is passed first and the manager flag ("NAD") second.
            prefManager.setManager(returnJson.jsonObjectBoolean(JsonObjectResult, "NOW", false),
                    returnJson.jsonObjectBoolean(JsonObjectResult, "NAD", false));
        }
        // The favorite and memory counts are saved whatever OTHER_PERSON is, so viewing another
        // profile also replaces them.
        prefManager.setCountFM(returnJson.jsonObjectInt(JsonObjectResult, "Fav"),returnJson.jsonObjectInt(JsonObjectResult, "Memo"));
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.checkProfile(data_model_profile);
        // With a null or empty node_code the parsed "NCD" becomes the saved node code; callers
        // that pass a code leave it unchanged.
        if (node_code == null || node_code.equals("")) prefManager.setNodCod(data_model_profile.getNode_code());
        return data_model_profile;
    }

    /**
     * Builds a login profile from Result without storing anything. The node kind comes from "Id",
     * and the parent names from "FFNAME", "MFNAME" and "MLNAME".
     */
    public DataModelProfileLogin parsJsonProfileTemp2(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        DataModelProfileLogin dmpl = new DataModelProfileLogin();
        dmpl.setNod_kind(returnJson.jsonObjectInt(JsonObjectResult, "Id"));
        dmpl.setLive_city_cod(returnJson.jsonObjectInt(JsonObjectResult, "NLC"));
        dmpl.setGender(returnJson.jsonObjectBoolean(JsonObjectResult, "NGE", true));
        dmpl.setFirst_name(returnJson.jsonObjectString(JsonObjectResult, "NFN"));
        dmpl.setLast_name(returnJson.jsonObjectString(JsonObjectResult, "NLN"));
        dmpl.setFather_name(returnJson.jsonObjectString(JsonObjectResult, "FFNAME"));
        dmpl.setMother_FName(returnJson.jsonObjectString(JsonObjectResult, "MFNAME"));
        dmpl.setMother_LName(returnJson.jsonObjectString(JsonObjectResult, "MLNAME"));
        dmpl.setBirth_date(returnJson.jsonObjectString(JsonObjectResult, "NBD"));
        return dmpl;
    }

    /**
     * Builds request models from Result "Items" and marks each request's notification as seen.
     * Note that the screen label comes before the service name in this signature, unlike most
     * methods here.
     */
    public List<DataModelRequest> parseJsonRequest(JSONObject jsonObjectR, String name_activityFather, String name_service) {
        List<DataModelRequest> list_request = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");

        if (JsonArrayItems != null) {
            SQLNotification sql_notification = new SQLNotification(context);
            // Iterates from the last element to the first, so the returned list is in reverse
            // server order: Items [A, B] returns [B, A].
            for (int i = (JsonArrayItems.length() - 1); i >= 0; i--) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelRequest data_model_request = new DataModelRequest();
                data_model_request.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                data_model_request.setType(returnJson.jsonObjectInt(jsonArrayA, "Kind"));
                // Kind 4 gets a title built from one of two string resources, chosen by the
                // "Owner" flag, followed by a space and "FullName"; every other kind uses the
                // server's "Title".
                if (data_model_request.getType() == 4) {
                    data_model_request.setOwner(returnJson.jsonObjectBoolean(jsonArrayA, "Owner", false));
                    if (data_model_request.isOwner())
                        data_model_request.setTitle(context.getResources().getString(R.string.lbl_request_t_o_o)
                                + " " + returnJson.jsonObjectString(jsonArrayA, "FullName"));
                    else
                        data_model_request.setTitle(context.getResources().getString(R.string.lbl_request_t_o)
                                + " " + returnJson.jsonObjectString(jsonArrayA, "FullName"));
                } else data_model_request.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_request.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Image"));
                data_model_request.setDate(returnJson.jsonObjectString(jsonArrayA, "Date"));
                data_model_request.setValue(returnJson.jsonObjectString(jsonArrayA, "Text"));
                // Sets column "Vi" to 1 on the notification row whose Id is the item's "NotifId";
                // this runs for every parsed request, whatever its kind.
                sql_notification.updateTable("notification", new String[][]{{"Id", returnJson.jsonObjectString(jsonArrayA, "NotifId")}},
                        new String[][]{{"Vi", String.valueOf(1)}});
                list_request.add(data_model_request);
            }


        }
        return list_request;
    }

    /**
     * Copies the death request's fields as strings into a new model and returns it; nothing is
     * stored. Cause and date accuracy stay strings here, while parsJsonProfile reads its own death
     * cause and accuracy as ints.
     */
    public DataModelRequestDeath parseJsonRequestDeath(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        DataModelRequestDeath data_model_request_death = new DataModelRequestDeath();
        // The deceased's names come from "DeathFName"/"DeathLName", the sender's from
        // "SenderFName"/"SenderLName", the tomb from "NodeTomb" and the place from "CityTitle".
        data_model_request_death.setFname_death(returnJson.jsonObjectString(JsonObjectResult, "DeathFName"));         data_model_request_death.setLname_deth(returnJson.jsonObjectString(JsonObjectResult, "DeathLName"));         data_model_request_death.setFname(returnJson.jsonObjectString(JsonObjectResult, "SenderFName"));         data_model_request_death.setLname(returnJson.jsonObjectString(JsonObjectResult, "SenderLName"));         data_model_request_death.setAddress_tom(returnJson.jsonObjectString(JsonObjectResult, "NodeTomb"));         data_model_request_death.setAddress_death(returnJson.jsonObjectString(JsonObjectResult, "CityTitle"));         data_model_request_death.setDeath_cause(returnJson.jsonObjectString(JsonObjectResult, "Deathcause"));         data_model_request_death.setDeath_accuracy(returnJson.jsonObjectString(JsonObjectResult, "DateAccuracy"));         data_model_request_death.setDeath_date(returnJson.jsonObjectString(JsonObjectResult, "Date"));
        return data_model_request_death;
    }

    /**
     * Fills the caller's dmo and returns that same object rather than a copy. The message is
     * "FullName" placed between a pair of string resources, and the pair depends on "Owner".
     */
    public DataModelOwner parseJsonOwner(JSONObject jsonObjectR, String name_activityFather, DataModelOwner dmo) {
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        dmo.setRequest_code(returnJson.jsonObjectString(JsonObjectResult, "Code"));
        dmo.setOwner(returnJson.jsonObjectBoolean(JsonObjectResult, "Owner", false));
        // Reads "Owner" again instead of using the value just set; both reads pass false as the
        // default, so they agree.
        if (returnJson.jsonObjectBoolean(JsonObjectResult, "Owner", false))
            dmo.setMassage(context.getResources().getString(R.string.lbl_subject_request_o_o_1)
                    + returnJson.jsonObjectString(JsonObjectResult, "FullName")
                    +context.getResources().getString(R.string.lbl_subject_request_o_o_2));
        else dmo.setMassage(context.getResources().getString(R.string.lbl_subject_request_o_1)
                + returnJson.jsonObjectString(JsonObjectResult, "FullName")
                +context.getResources().getString(R.string.lbl_subject_request_o_2));

        return dmo;

    }

    /**
     * Syncs one node's favorites: deleted entries remove their rows, then every row of the node is
     * cleared and the parsed favorites are added back. All parsed favorites are tied to node_code
     * and returned.
     */
    public List<DataModelFavorite> parsJsonFavorite(JSONObject jsonObjectR, String name_activityFather, String node_code) {
        List<DataModelFavorite> list_favorite = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            SQLFragment sqlFragment = new SQLFragment(context);
            for (int i = 0; i < JsonArrayItems.length(); i++) {

                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);

                // Deletes by "Code" against the Id column, without checking the row's node,
                // whereas a kept favorite stores "FavCode" as its code.
                if (returnJson.jsonObjectBoolean(jsonArrayA, "Deleted", false)) {
                    sqlFragment.delete("favorite", "Id", new String[]{returnJson.jsonObjectString(jsonArrayA, "Code")});
                } else {
                    DataModelFavorite data_model_favorite = new DataModelFavorite();
                    data_model_favorite.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Image"));
                    data_model_favorite.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                    data_model_favorite.setAuthor(returnJson.jsonObjectString(jsonArrayA, "Creator"));
                    data_model_favorite.setContent(returnJson.jsonObjectString(jsonArrayA, "Note"));
                    data_model_favorite.setPoint(returnJson.jsonObjectInt(jsonArrayA, "Star"));
                    data_model_favorite.setCode(returnJson.jsonObjectString(jsonArrayA, "FavCode"));
                    data_model_favorite.setData(returnJson.jsonObjectString(jsonArrayA, "Date"));
                    // node_code becomes the foreign key used by the "NC" delete below, so
                    // favorites must be filed under the same code the caller passes next time.
                    data_model_favorite.setFk(node_code);
                    list_favorite.add(data_model_favorite);
                }

            }
        }
        // This clearing runs even without Items, so a response lacking that array empties the
        // node's favorites.
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.delete("favorite", "NC", new String[]{node_code});
        sqlFragment.checkListFavorite(list_favorite);
        return list_favorite;
    }

    /**
     * Returns the "Code" of the newly sent item as received; nothing is stored.
     */
    public String parsJsonSend(JSONObject jsonObjectR, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("Memory", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        return returnJson.jsonObjectString(JsonObjectResult, "Code");
    }


    /**
     * Writes the server-assigned "Code" onto the caller's message so it can later be matched by
     * code in parsMassage.
     */
    public void parsJsonSendMassage(JSONObject jsonObjectR, String name_activityFather, DataModelMassage massage) {
        ReturnJson returnJson = new ReturnJson("Memory", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        massage.setCode(returnJson.jsonObjectString(JsonObjectResult, "Code"));

    }

    /**
     * Appends statistics to the caller's list as a flat sequence: one "title" entry per group,
     * then either a single "pie" entry holding all of that group's pairs or one "card" entry per
     * pair. Nothing is stored.
     */
    public void parsJsonStatistics(JSONObject jsonObjectR, String name_activityFather, List<DataModelStatisticMost> list) {
        ReturnJson returnJson = new ReturnJson("Memory", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                DataModelStatisticMost data_model_statistic_most = new DataModelStatisticMost();
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                // The group header is added before its rows, so the rows of every group follow its
                // title directly.
                data_model_statistic_most.setType("title");
                data_model_statistic_most.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                list.add(data_model_statistic_most);
                // A title with fewer than three non-space characters is dropped only when it is
                // the list's sole entry. Example: an empty list and title " a b " gives "ab" of
                // length 2 and size 1, so the header is removed; with one earlier entry the size
                // is 2 and it stays.
                if (data_model_statistic_most.getTitle().replaceAll(" ", "").length() < 3 && list.size() < 2)
                    list.remove(0);
                JSONArray JsonArrayItemsItem = returnJson.jsonObjectArray(jsonArrayA, "Items");
                if (JsonArrayItemsItem != null) {
                    // The type match ignores case, so "Pie" and "PIE" also build a pie entry; any
                    // other type, or none, builds cards.
                    if (returnJson.jsonObjectString(jsonArrayA, "Type").toLowerCase().equals("pie")) {
                        // One row per sub-item: column 0 holds the "Title" and column 1 the
                        // "Values" text, both kept as strings.
                        String[][] pie_data = new String[JsonArrayItemsItem.length()][2];
                        DataModelStatisticMost data_model_statistic_most_card = new DataModelStatisticMost();
                        for (int f = 0; f < JsonArrayItemsItem.length(); f++) {
                            JSONObject jsonArrayB = returnJson.jsonArrayItemObject(JsonArrayItemsItem, f);
                            data_model_statistic_most_card.setType("pie");
                            pie_data[f][0] = returnJson.jsonObjectString(jsonArrayB, "Title");
                            pie_data[f][1] = returnJson.jsonObjectString(jsonArrayB, "Values");
                        }
                        data_model_statistic_most_card.setArray_value(pie_data);
                        list.add(data_model_statistic_most_card);
                    } else {
                        // Each sub-item becomes its own card, its "Values" text carried in the
                        // subject.
                        for (int f = 0; f < JsonArrayItemsItem.length(); f++) {
                            JSONObject jsonArrayB = returnJson.jsonArrayItemObject(JsonArrayItemsItem, f);
                            DataModelStatisticMost data_model_statistic_most_card = new DataModelStatisticMost();
                            data_model_statistic_most_card.setType("card");
                            data_model_statistic_most_card.setTitle(returnJson.jsonObjectString(jsonArrayB, "Title"));
                            data_model_statistic_most_card.setSubject(returnJson.jsonObjectString(jsonArrayB, "Values"));
                            list.add(data_model_statistic_most_card);
                        }
                    }

                }
            }
        }

    }

    /**
     * Syncs one node's memories the same way as favorites: deleted entries remove their rows by
     * Code, every row with the node's NC is then deleted, and the parsed memories are stored
     * through checkLisMemory. Nothing is returned.
     */
    public void parsJsonMemory(JSONObject jsonObjectR, String name_activityFather, String node_code) {
        ReturnJson returnJson = new ReturnJson("Memory Activity", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        List<DataModelMemories> list_memory = new ArrayList<>();
        if (JsonArrayItems != null) {
            SQLFragment sqlFragment = new SQLFragment(context);
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);

                if (returnJson.jsonObjectBoolean(jsonArrayA, "Deleted", false))
                    sqlFragment.delete("memory", "Id", new String[]{returnJson.jsonObjectString(jsonArrayA, "Code")});
                else {
                    DataModelMemories data_model_memory = new DataModelMemories();
                    data_model_memory.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                    // Most memory keys are lowercase ("type", "title", "text", "file", "date",
                    // "dead") while "Code", "Creator" and "Kind" are capitalised; the keys must
                    // match the server exactly.
                    data_model_memory.setType_id(returnJson.jsonObjectInt(jsonArrayA, "type"));
                    data_model_memory.setTitle(returnJson.jsonObjectString(jsonArrayA, "title"));
                    data_model_memory.setAuthor(returnJson.jsonObjectString(jsonArrayA, "Creator"));
                    data_model_memory.setContent(returnJson.jsonObjectString(jsonArrayA, "text"));
                    data_model_memory.setUrl(returnJson.jsonObjectString(jsonArrayA, "file"));
                    // Time and date are both derived from the one "date" string by Base.getTime
                    // and Base.getDate.
                    data_model_memory.setTime(Base.getTime(returnJson.jsonObjectString(jsonArrayA, "date")));
                    data_model_memory.setDate_memory(Base.getDate(returnJson.jsonObjectString(jsonArrayA, "date")));
                    data_model_memory.setShow_after_death(returnJson.jsonObjectBoolean(jsonArrayA, "dead", false));
                    data_model_memory.setType_Group(returnJson.jsonObjectInt(jsonArrayA, "Kind"));
                    // A null node_code becomes "" here, so kept memories never carry a null
                    // foreign key.
                    if (node_code == null) node_code = "";
                    data_model_memory.setFk(node_code);
                    list_memory.add(data_model_memory);
                }
            }
        }
        SQLFragment sqlFragment = new SQLFragment(context);
        // This clearing runs even when Items is missing, which removes all of the node's stored
        // memories.
        sqlFragment.delete("memory", "NC", new String[]{node_code});
        sqlFragment.checkLisMemory(list_memory);

    }


    /**
     * Flattens grouped "most" lists into the caller's list: a type 1 header per group followed by
     * its people as type 2 entries. Nothing is stored.
     */
    public void parsJsonMost(JSONObject jsonObjectResponse, String name_activityFather, List<DataModelMost> list_most) {
        ReturnJson returnJson = new ReturnJson("Memory Activity", name_activityFather, context);
        // Here "Result" is read as an array, not as an object as in the other methods.
        JSONArray JsonArrayResult = returnJson.jsonObjectArray(jsonObjectResponse, "Result");
        if (JsonArrayResult != null) {
            for (int i = 0; i < JsonArrayResult.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayResult, i);
                DataModelMost data_model_most = new DataModelMost();
                data_model_most.setName(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_most.setType(1);
                list_most.add(data_model_most);
                JSONArray jsonArrayValues = returnJson.jsonObjectArray(jsonArrayA, "Values");
                if (jsonArrayValues != null) {
                    List<DataModelMost> list_detail_most = new ArrayList<>();
                    for (int j = 0; j < jsonArrayValues.length(); j++) {
                        JSONObject jsonArrayIn = returnJson.jsonArrayItemObject(jsonArrayValues, j);
                        // The header variable is reused for each person; the header already added
                        // to list_most is not changed.
                        data_model_most = new DataModelMost();
                        data_model_most.setBirth_day(returnJson.jsonObjectString(jsonArrayIn, "NBD"));
                        data_model_most.setImg_url(returnJson.jsonObjectString(jsonArrayIn, "NImage"));
                        // First and last names are joined with two spaces here, not one as in the
                        // message and marker names.
                        data_model_most.setName(returnJson.jsonObjectString(jsonArrayIn, "FName") + "  " + returnJson.jsonObjectString(jsonArrayIn, "LName"));
                        data_model_most.setType(2);
                        list_detail_most.add(data_model_most);
                    }
                    // A group's people are added in one step after the loop, so they always follow
                    // their own header.
                    list_most.addAll(list_detail_most);
                }
            }
        }


    }

    /**
     * Returns the "Code" from Result as received.
     */
    public String parsInvented(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("Register Activity", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        return returnJson.jsonObjectString(JsonObjectResult, "Code");

    }

    /**
     * Builds one map marker per entry of Result "Items", carrying live and tomb coordinates, name,
     * image, phone, node code and gender; nothing is stored. The name joins "NFN" and "NLN" with
     * one space.
     */
    public List<DataModelPost> getMarker(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("Package", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        List<DataModelPost> data = new ArrayList<>();

        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null)
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelPost data_model_post = new DataModelPost();
                data_model_post.setLive_la(returnJson.jsonObjectDouble(jsonArrayA, "NLT"));
                data_model_post.setLive_lo(returnJson.jsonObjectDouble(jsonArrayA, "NLG"));
                data_model_post.setDeath_la(returnJson.jsonObjectDouble(jsonArrayA, "NDU"));
                data_model_post.setDeath_lo(returnJson.jsonObjectDouble(jsonArrayA, "NDG"));
                data_model_post.setFName_LName(returnJson.jsonObjectString(jsonArrayA, "NFN") + " " + returnJson.jsonObjectString(jsonArrayA, "NLN"));
                data_model_post.setImg_url(returnJson.jsonObjectString(jsonArrayA, "NIM"));
                data_model_post.setPhone_number(returnJson.jsonObjectString(jsonArrayA, "NMO"));
                data_model_post.setNode_code(returnJson.jsonObjectString(jsonArrayA, "NCD"));
                data_model_post.setGender(returnJson.jsonObjectBoolean(jsonArrayA, "NGE", true));
                data.add(data_model_post);

            }
        return data;

    }

    /**
     * Appends every package to list_pack and returns the one whose Id equals Result "Id", marked
     * as selected.
     */
    public DataModelPackage parsPackage(JSONObject jsonObjectResponse, String name_activityFather, List<DataModelPackage> list_pack) {
        ReturnJson returnJson = new ReturnJson("Package", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        // The current package's Id is read before the loop so that each item can be compared with
        // it.
        int id_package = returnJson.jsonObjectInt(JsonObjectResult, "Id");
        // Returned unchanged when no item matches, so the caller gets an empty model, not null.
        DataModelPackage data_model = new DataModelPackage();
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null)
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelPackage data_model_package = new DataModelPackage();
                data_model_package.setCap(returnJson.jsonObjectString(jsonArrayA, "Cap"));
                data_model_package.setId(returnJson.jsonObjectInt(jsonArrayA, "Id"));
                data_model_package.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Img"));
                data_model_package.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_package.setPrice(returnJson.jsonObjectString(jsonArrayA, "Price"));
                JSONArray jsonArrayValues = returnJson.jsonObjectArray(jsonArrayA, "Items");
                if (jsonArrayValues != null) {
                    // Attributes form an n-by-2 array: column 0 holds each sub-item's "Title",
                    // column 1 its "Value".
                    String[][] attribute = new String[jsonArrayValues.length()][2];
                    for (int j = 0; j < jsonArrayValues.length(); j++) {
                        JSONObject jsonArrayIn = returnJson.jsonArrayItemObject(jsonArrayValues, j);
                        attribute[j][0] = returnJson.jsonObjectString(jsonArrayIn, "Title");
                        attribute[j][1] = returnJson.jsonObjectString(jsonArrayIn, "Value");
                    }
                    data_model_package.setAttribute(attribute);
                }
                // When several items share the current Id, each is marked selected and the last
                // one read is returned.
                if (data_model_package.getId() == id_package) {
                    data_model_package.setSelect(true);
                    data_model = data_model_package;
                }
                list_pack.add(data_model_package);
            }
        return data_model;

    }

    /**
     * Sets the global edit permission for the viewed node from "Edit", passing false as the
     * default; parsJsonChart sets the same static field.
     */
    public void parsAccessNode(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("Profile", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        StaticFinal.OTHER_PERSON_EDIT = returnJson.jsonObjectBoolean(JsonObjectResult, "Edit", false);

    }

    /**
     * Fills the caller's application model with the upgrade address, force flag, version, name,
     * size and checksum, then saves it in preferences.
     */
    public void parseJsonApp(JSONObject jsonObjectResponse, String name_activityFather, DataModelApplication dma) {
        ReturnJson returnJson = new ReturnJson("update app", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        dma.setAddress(returnJson.jsonObjectString(JsonObjectResult, "UpgradeAddress"));
        dma.setDownload(returnJson.jsonObjectBoolean(JsonObjectResult, "UpgradeForce", false));
        dma.setVersion(returnJson.jsonObjectString(JsonObjectResult, "UpgradeVersion"));
        dma.setName(returnJson.jsonObjectString(JsonObjectResult, "UpgradeName"));
        dma.setSize(returnJson.jsonObjectInt(JsonObjectResult, "UpgradeSize"));
        dma.setMd4(returnJson.jsonObjectString(JsonObjectResult, "UpgradeMd5"));
        // Saving the whole model keeps the upgrade info available after this response has been
        // handled.
        prefManager.setApplication(dma);

    }


    /**
     * Stores non-deleted notifications, removes deleted ones by Code, and returns how many of the
     * stored ones have Kind 2.
     */
    public int parseJsonNotification(JSONObject jsonObjectResponse, String name_activityFather, String name_service) {
        SQLNotification sqlNotification = new SQLNotification(context);
        List<DataModelNotification> list_notification = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        int count =0;
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                // Deleted notifications neither count nor enter the stored list.
                if (returnJson.jsonObjectBoolean(jsonArrayA, "Deleted", false))
                    sqlNotification.delete("notification", "Id", new String[]{returnJson.jsonObjectString(jsonArrayA, "Code")});
                else {
                    DataModelNotification data_model_notification = new DataModelNotification();
                    // Example: kept items of kinds [2, 1, 2] return 2; a response without Items
                    // returns 0.
                    if(returnJson.jsonObjectInt(jsonArrayA, "Kind")==2)
                        count++;
                    data_model_notification.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                    data_model_notification.setType(returnJson.jsonObjectInt(jsonArrayA, "Kind"));
                    data_model_notification.setOrder(returnJson.jsonObjectInt(jsonArrayA, "Order"));
                    data_model_notification.setDate(returnJson.jsonObjectString(jsonArrayA, "Date"));
                    data_model_notification.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                    // The "Visit" flag, passed false as its default, fills the visible field.
                    data_model_notification.setVisible(returnJson.jsonObjectBoolean(jsonArrayA, "Visit", false));
                    data_model_notification.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Image"));
                    data_model_notification.setValue(returnJson.jsonObjectString(jsonArrayA, "Value"));
                    data_model_notification.setAuthor(returnJson.jsonObjectString(jsonArrayA, "Author"));
                    list_notification.add(data_model_notification);
                }
            }
        }
        // Called even when Items is missing, in which case an empty list is passed.
        sqlNotification.addListNotification(list_notification);
        return count;
    }

    /**
     * Appends search results to the caller's follow list; nothing is stored. The node's code,
     * names and image come from "Node"-prefixed keys.
     */
    public void parsJsonSearch(JSONObject jsonObjectResponse, String name_activityFather, List<DataModelFollow> list_follow) {
        ReturnJson returnJson = new ReturnJson("SearchFragment", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelFollow data_model_follow = new DataModelFollow();
                data_model_follow.setCode(returnJson.jsonObjectString(jsonArrayA, "NodeCode"));
                data_model_follow.setFname(returnJson.jsonObjectString(jsonArrayA, "NodeFName"));
                data_model_follow.setLname(returnJson.jsonObjectString(jsonArrayA, "NodeLName"));
                data_model_follow.setImg_url(returnJson.jsonObjectString(jsonArrayA, "NodeImage"));
                data_model_follow.setNname(returnJson.jsonObjectString(jsonArrayA, "NodeNiName"));
                list_follow.add(data_model_follow);
            }
        }

    }

    /**
     * Replaces the whole "renmezo" table. A null where clause deletes every row, so a response
     * without Items leaves it empty.
     */
    public void parsJsonListRenmezo(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("My Renmezo", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        List<DataModelRenmezo> list_renmezo = new ArrayList<>();
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelRenmezo data_model_renmezo = new DataModelRenmezo();
                data_model_renmezo.setName(returnJson.jsonObjectString(jsonArrayA, "Title"));
                // "Default" is kept as a string, not parsed as a boolean.
                data_model_renmezo.setMy_renmezo(returnJson.jsonObjectString(jsonArrayA, "Default"));
                data_model_renmezo.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                list_renmezo.add(data_model_renmezo);
            }
        }
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.delete("renmezo", null, new String[0]);
        sqlFragment.addRenmezoList(list_renmezo);


    }


    /**
     * Fills the caller's icon list and the father, mother and spouse lists from Result, and also
     * writes global state: a gender flag, the family name, the edit permission and the text of
     * lbl_name.
     */
    public void parsJsonChart(JSONObject jsonObjectR, String name_activityFather, List<DataModelSelect> list_select_icon, List<DataModelProfileSelect> list_father, List<DataModelProfileSelect> list_mother,
                              List<DataModelProfileSelect> list_spouse, TextView lbl_name) {
        ReturnJson returnJson = new ReturnJson("Register profile", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelSelect dropdown_icon = new DataModelSelect();
                dropdown_icon.setValue(returnJson.jsonObjectInt(jsonArrayA, "Id"));
                dropdown_icon.setTitle(returnJson.jsonObjectString(jsonArrayA, "Value"));
                dropdown_icon.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Icon"));
                list_select_icon.add(dropdown_icon);
            }
        }

        // Stores the inverse of "NGE": true in the response becomes false, and false becomes true.
        MainActivity.gender = !returnJson.jsonObjectBoolean(JsonObjectResult, "NGE", false);
        // lbl_name is an Android view, so this method must run on the thread that owns that view.
        lbl_name.setText(returnJson.jsonObjectString(JsonObjectResult, "FLN"));
        StaticFinal.last_name = returnJson.jsonObjectString(JsonObjectResult, "FamilyName");
        // Overwrites the same edit permission that parsAccessNode sets, so whichever response is
        // parsed last wins.
        StaticFinal.OTHER_PERSON_EDIT = returnJson.jsonObjectBoolean(JsonObjectResult, "Edit", false);
        JSONArray JsonArrayF = returnJson.jsonObjectArray(JsonObjectResult, "Father");
        JSONArray JsonArrayM = returnJson.jsonObjectArray(JsonObjectResult, "Mother");
        JSONArray JsonArrayS = returnJson.jsonObjectArray(JsonObjectResult, "Spouse");
        // Each relation is filled independently; a missing array leaves its list unchanged.
        fillListParent(JsonArrayF, returnJson, list_father);
        fillListParent(JsonArrayM, returnJson, list_mother);
        fillListParent(JsonArrayS, returnJson, list_spouse);
    }

    /**
     * Maps each person of one relation array to a select entry with first and last name, image and
     * node code, appending to list_parent in array order.
     */
    private void fillListParent(JSONArray JsonArrayParent, ReturnJson returnJson, List<DataModelProfileSelect> list_parent) {
        if (JsonArrayParent != null) {
            for (int i = 0; i < JsonArrayParent.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayParent, i);
                DataModelProfileSelect data_model_profile_select = new DataModelProfileSelect();
                data_model_profile_select.setFirst_name(returnJson.jsonObjectString(jsonArrayA, "NFN"));
                data_model_profile_select.setLast_name(returnJson.jsonObjectString(jsonArrayA, "NLN"));
                data_model_profile_select.setImg_url(returnJson.jsonObjectString(jsonArrayA, "NIM"));
                data_model_profile_select.setNode_code(returnJson.jsonObjectString(jsonArrayA, "NCD"));
                list_parent.add(data_model_profile_select);
            }
        }
    }

    /**
     * Splits the follow data into three lists and then replaces the whole follow table with all
     * three. "Followwait" fills the other-follow and request lists, and "Follow" fills the friends
     * list.
     */
    public void parsFollow(JSONObject jsonObjectResponse, String name_activityFather, List<DataModelFollow> list_follow_firend, List<DataModelFollow> list_other_follow, List<DataModelFollow> list_follow_request) {
        ReturnJson returnJson = new ReturnJson("FollowActivity", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayFollowReq = returnJson.jsonObjectArray(JsonObjectResult, "Followwait");
        JSONArray JsonArrayFollow = returnJson.jsonObjectArray(JsonObjectResult, "Follow");
        // Pending follows: items sent by this user go to list_other_follow as type 3, the rest go
        // to list_follow_request as type 4.
        fillListFollow(JsonArrayFollowReq, list_other_follow, list_follow_request, false);
        // The second list is null here because with flag1 true fillListFollow only ever adds to
        // the first list.
        fillListFollow(JsonArrayFollow, list_follow_firend, null, true);
        SQLFragment sqlFragment = new SQLFragment(context);
        // The delete passes a null where clause, so it removes every follow row before the three
        // lists are added back.
        sqlFragment.delete("follow", null, new String[0]);
        sqlFragment.checkLisFollow(list_follow_firend);
        sqlFragment.checkLisFollow(list_follow_request);
        sqlFragment.checkLisFollow(list_other_follow);

    }

    /**
     * Maps follow items into models and marks each item's notification as seen. With flag1 true,
     * items go to the first list as type 1 when "Active" and type 2 otherwise; with flag1 false,
     * sent items go to the first list as type 3 and received ones to the second as type 4.
     */
    private void fillListFollow(JSONArray JsonArrayFollow, List<DataModelFollow> list_other_follow, List<DataModelFollow> list_follow_request, boolean flag1) {
        // Uses its own ReturnJson with a fixed service label rather than the caller's.
        ReturnJson returnJson = new ReturnJson("FollowActivity", "fill list follow", context);
        if (JsonArrayFollow != null) {
            SQLNotification sqlNotification = new SQLNotification(context);
            for (int i = 0; i < JsonArrayFollow.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayFollow, i);
                DataModelFollow data_model_follow = new DataModelFollow();
                data_model_follow.setCode(returnJson.jsonObjectString(jsonArrayA, "FollowCode"));
                data_model_follow.setFname(returnJson.jsonObjectString(jsonArrayA, "NodeFName"));
                data_model_follow.setLname(returnJson.jsonObjectString(jsonArrayA, "NodeLName"));
                data_model_follow.setNname(returnJson.jsonObjectString(jsonArrayA, "RenmezoTitle"));
                data_model_follow.setImg_url(returnJson.jsonObjectString(jsonArrayA, "NodeImage"));
                data_model_follow.setDate_follow(returnJson.jsonObjectString(jsonArrayA, "Date"));
                // Marks the notification whose Id is "NotifId" as seen by setting "Vi" to 1; this
                // happens for every item, before its list is chosen.
                sqlNotification.updateTable("notification", new String[][]{{"Id", returnJson.jsonObjectString(jsonArrayA, "NotifId")}},
                        new String[][]{{"Vi", String.valueOf(1)}});
                if (flag1) {
                    if (returnJson.jsonObjectBoolean(jsonArrayA, "Active", false))
                        data_model_follow.setType_follow(1);
                    else data_model_follow.setType_follow(2);
                    list_other_follow.add(data_model_follow);
                } else if (returnJson.jsonObjectBoolean(jsonArrayA, "Sender", false)) {
                    data_model_follow.setType_follow(3);
                    list_other_follow.add(data_model_follow);
                } else {
                    data_model_follow.setType_follow(4);
                    list_follow_request.add(data_model_follow);
                }
            }

        }
    }

    /**
     * Each entry of "All" gives one renmezo row, and its Items become member rows that carry that
     * renmezo's Code as their foreign key.
     */
    public void parsJsonMyRenmezo(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("My Renmezo", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        ArrayList<DataModelProfileMyRenmezo> list = new ArrayList<>();
        List<DataModelRenmezo> list_renmezo = new ArrayList<>();
        JSONArray JsonArrayItemsAll = returnJson.jsonObjectArray(JsonObjectResult, "All");
        if (JsonArrayItemsAll != null) {
            for (int i = 0; i < JsonArrayItemsAll.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItemsAll, i);
                DataModelRenmezo data_model_renmezo = new DataModelRenmezo();
                data_model_renmezo.setName(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_renmezo.setMy_renmezo(returnJson.jsonObjectString(jsonArrayA, "Default"));
                data_model_renmezo.setCode(returnJson.jsonObjectString(jsonArrayA, "Code"));
                list_renmezo.add(data_model_renmezo);

                if (jsonArrayA != null) {
                    JSONArray JsonArrayItems = returnJson.jsonObjectArray(jsonArrayA, "Items");
                    fillListMyRenmezo(JsonArrayItems, returnJson, list, data_model_renmezo.getCode());
                }
            }
        }

        SQLFragment sqlFragment = new SQLFragment(context);
        // Both tables are cleared before inserting, so the stored data matches this response
        // alone; without "All", both tables end up empty.
        sqlFragment.delete("my_renmezo", null, new String[0]);
        sqlFragment.delete("renmezo", null, new String[0]);
        sqlFragment.addListMyRenmezo(list);
        sqlFragment.addRenmezoList(list_renmezo);
    }

    /**
     * Passes a null code so that each member takes its foreign key from its own RenmezoCode.
     * Nothing is stored.
     */
    public List<DataModelProfileMyRenmezo> parsJsonSearch(JSONObject jsonObjectResponse, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("My Renmezo", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        ArrayList<DataModelProfileMyRenmezo> list = new ArrayList<>();
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        fillListMyRenmezo(JsonArrayItems, returnJson, list, null);
        return list;
    }


    /**
     * Null items are skipped. NodePrivate is stored through setFavoriteRenmezo.
     */
    private void fillListMyRenmezo(JSONArray JsonArrayRenmezo, ReturnJson returnJson, List<DataModelProfileMyRenmezo> list, String node_code) {
        if (JsonArrayRenmezo != null) {
            for (int s = 0; s < JsonArrayRenmezo.length(); s++) {
                JSONObject jsonArrayIn = returnJson.jsonArrayItemObject(JsonArrayRenmezo, s);
                if (jsonArrayIn != null) {
                    DataModelProfileMyRenmezo data_model_myRenmezo = new DataModelProfileMyRenmezo();
                    data_model_myRenmezo.setN_name(returnJson.jsonObjectString(jsonArrayIn, "RenmezoTitle"));
                    data_model_myRenmezo.setImg_url(returnJson.jsonObjectString(jsonArrayIn, "NodeImage"));
                    data_model_myRenmezo.setLast_name(returnJson.jsonObjectString(jsonArrayIn, "NodeLName"));
                    data_model_myRenmezo.setFirst_name(returnJson.jsonObjectString(jsonArrayIn, "NodeFName"));
                    data_model_myRenmezo.setNode_code(returnJson.jsonObjectString(jsonArrayIn, "NodeCode"));
                    data_model_myRenmezo.setBirth_date(returnJson.jsonObjectString(jsonArrayIn, "BirthDate"));
                    data_model_myRenmezo.setGender(returnJson.jsonObjectBoolean(jsonArrayIn, "NodeGen", false));
                    data_model_myRenmezo.setFavoriteRenmezo(returnJson.jsonObjectBoolean(jsonArrayIn, "NodePrivate", false));
                    // When a code is passed, every member gets it as the foreign key and any
                    // "RenmezoCode" in the item is ignored.
                    if (node_code != null) data_model_myRenmezo.setFk(node_code);
                    else data_model_myRenmezo.setFk(returnJson.jsonObjectString(jsonArrayIn, "RenmezoCode"));
                    list.add(data_model_myRenmezo);
                }
            }
        }
    }

    /**
     * Returns admins followed by non-admins in one list, told apart by type 10 for admins and 0
     * for the rest.
     */
    public List<DataModelFollow> getListAdmin(JSONObject jsonObjectResponse, String name_activityFather) {
        ArrayList<DataModelFollow> list_follow = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson("FollowActivity", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayAdmin = returnJson.jsonObjectArray(JsonObjectResult, "Admin");
        JSONArray JsonArrayNotAdmin = returnJson.jsonObjectArray(JsonObjectResult, "NotAdmin");
        // Admins are filled first, so they precede non-admins in the returned list.
        fillListAdmin(JsonArrayAdmin, list_follow, 10);
        fillListAdmin(JsonArrayNotAdmin, list_follow, 0);
        return list_follow;
    }

    /**
     * Maps each entry to a follow model whose type is is_Admin; the entries are only read, never
     * stored.
     */
    private void fillListAdmin(JSONArray JsonArrayFollow, List<DataModelFollow> list_follow, int is_Admin) {
        ReturnJson returnJson = new ReturnJson("FollowActivity", "fill list follow", context);
        if (JsonArrayFollow != null) {
            for (int i = 0; i < JsonArrayFollow.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayFollow, i);
                DataModelFollow data_model_follow = new DataModelFollow();
                // This key is "Nodecode" with a lowercase c, unlike the "NodeCode" read by
                // parsJsonSearch.
                data_model_follow.setCode(returnJson.jsonObjectString(jsonArrayA, "Nodecode"));
                data_model_follow.setFname(returnJson.jsonObjectString(jsonArrayA, "NodeFName"));
                data_model_follow.setLname(returnJson.jsonObjectString(jsonArrayA, "NodeLName"));
                data_model_follow.setNname(returnJson.jsonObjectString(jsonArrayA, "RenmezoTitle"));
                data_model_follow.setImg_url(returnJson.jsonObjectString(jsonArrayA, "NodeImage"));
                data_model_follow.setType_follow(is_Admin);
                list_follow.add(data_model_follow);
            }

        }
    }

    /**
     * Parses two arrays of service update times and hands both to the store. Rows from "Items"
     * reach addListUpdateServicePrivet and rows from "Total" reach addListUpdateServicePublic; the
     * local list names are crossed relative to those calls, so go by the calls.
     */
    public void parsJsonServiceUpdate(JSONObject jsonObjectResponse, String name_service, String name_activityFather) {
        ArrayList<DataModelUpdateService> list_update_service = new ArrayList<>();
        ArrayList<DataModelUpdateService> list_update_service_public = new ArrayList<>();

        ReturnJson returnJson = new ReturnJson(name_activityFather, name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayTotal = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        JSONArray JsonArrayServicePublic = returnJson.jsonObjectArray(JsonObjectResult, "Total");
        fillListServiceUpdate(returnJson, JsonArrayTotal, list_update_service_public);
        fillListServiceUpdate(returnJson, JsonArrayServicePublic, list_update_service);
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.addListUpdateServicePublic(list_update_service);
        sqlFragment.addListUpdateServicePrivet(list_update_service_public);


    }

    /**
     * Maps each entry to a service update row tagged with the current node, appending to the given
     * list.
     */
    private void fillListServiceUpdate(ReturnJson returnJson, JSONArray JsonArrayTotal, List<DataModelUpdateService> list_update_service_public) {
        // Rows are tagged with the viewed person's node code while OTHER_PERSON is set and with ""
        // otherwise, so the user's own rows carry an empty node code.
        String node = StaticFinal.OTHER_PERSON ? StaticFinal.node_code : "";
        if (JsonArrayTotal != null) {
            for (int i = 0; i < JsonArrayTotal.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayTotal, i);
                DataModelUpdateService dmus = new DataModelUpdateService();
                dmus.setNode_code(node);
                // Date and service name are lowercased so that later comparisons ignore case.
                dmus.setDate_update(returnJson.jsonObjectString(jsonArrayA, "Date").toLowerCase());
                dmus.setTitle_service(returnJson.jsonObjectString(jsonArrayA, "Name").toLowerCase());
                list_update_service_public.add(dmus);
            }

        }
    }

    /**
     * Fills the caller's dmo with the request code, the owner flag and a message naming the
     * requester, the relation and the connected person; it returns that same object.
     */
    public DataModelOwner parseConnectBetween(JSONObject jsonObjectR, String name_activityFather, DataModelOwner dmo) {
        ReturnJson returnJson = new ReturnJson("Profile Fragment", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        dmo.setRequest_code(returnJson.jsonObjectString(JsonObjectResult, "Code"));
        dmo.setOwner(returnJson.jsonObjectBoolean(JsonObjectResult, "Owner", false));
        // The owner and non-owner branches join the names and the relation word with different
        // sets of string resources, and each reads "RelKind" through getRelation.
        if (returnJson.jsonObjectBoolean(JsonObjectResult, "Owner", false))
            dmo.setMassage(context.getResources().getString(R.string.lbl_subject_request_o_c_b)
                    +returnJson.jsonObjectString(JsonObjectResult, "RequestFullName")
                            +context.getResources().getString(R.string.lbl_subject_request_o_o_2)
                            +getRelation(returnJson.jsonObjectInt(JsonObjectResult, "RelKind"))
                    +returnJson.jsonObjectString(JsonObjectResult, "ConnectFullName")
                                +context.getResources().getString(R.string.lbl_subject_request_o_o_3));
        else dmo.setMassage(returnJson.jsonObjectString(JsonObjectResult, "RequestFullName")
                +context.getResources().getString(R.string.lbl_subject_request_c_b)
                + returnJson.jsonObjectString(JsonObjectResult, "SubjectFullName")
                +context.getResources().getString(R.string.lbl_subject_request_c_b2)
                +getRelation(returnJson.jsonObjectInt(JsonObjectResult, "RelKind"))
                +" "+context.getResources().getString(R.string.lbl_subject_request_c_b3)
                +returnJson.jsonObjectString(JsonObjectResult, "ConnectFullName")
                +context.getResources().getString(R.string.lbl_subject_request_c_b4));
        return dmo;

    }

    /**
     * Collects four event arrays into one list, stores it, and records the calendar update time
     * for the renmezo. Every event carries the Result "RenmezoCode".
     */
    public List<DataModelEvent> parsJsonCalendar(JSONObject jsonObjectR, String name_activityFather) {
        ReturnJson returnJson = new ReturnJson("Register Activity", name_activityFather, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        String renmezoCode = returnJson.jsonObjectString(JsonObjectResult, "RenmezoCode");
        List<DataModelEvent> list_event = new ArrayList<>();
        // Arrays are read in the order "Marrige", "Birthdate", "Death", "Event", so events keep
        // that grouping in the returned list; the key must stay spelled "Marrige" to match the
        // response.
        parsJsonEvent(returnJson.jsonObjectArray(JsonObjectResult, "Marrige"), returnJson, list_event, renmezoCode);
        parsJsonEvent(returnJson.jsonObjectArray(JsonObjectResult, "Birthdate"), returnJson, list_event, renmezoCode);
        parsJsonEvent(returnJson.jsonObjectArray(JsonObjectResult, "Death"), returnJson, list_event, renmezoCode);
        parsJsonEvent(returnJson.jsonObjectArray(JsonObjectResult, "Event"), returnJson, list_event, renmezoCode);
        SQLFragment sqlFragment = new SQLFragment(context);
        // Events are stored before the update time is recorded.
        sqlFragment.checkLisEvent(list_event);
        // The date goes into the third constructor slot and kind 2 is passed, while parsMassage
        // uses the second slot with kind 1.
        DataModelUpdateTime dmut = new DataModelUpdateTime(renmezoCode, "", returnJson.jsonObjectString(JsonObjectResult, "Date"));
        sqlFragment.checkRenmezoTime(dmut, 2);
        return list_event;


    }

    /**
     * Deletes events flagged Deleted and appends the rest to list_event only when their date
     * splits into year, month and day. The store helper is created even when the array is null.
     */
    private void parsJsonEvent(JSONArray jsonArrayM, ReturnJson returnJson, List<DataModelEvent> list_event, String renmezoCode) {
        SQLFragment sqlFragment = new SQLFragment(context);

        if (jsonArrayM != null) {
            for (int i = 0; i < jsonArrayM.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(jsonArrayM, i);
                DataModelEvent data_model_event = new DataModelEvent();
                data_model_event.setRenmezo_code(renmezoCode);
                // Deleted events are removed by "EventCode" and never reach the list.
                if (returnJson.jsonObjectBoolean(jsonArrayA, "Deleted", false)) {
                    sqlFragment.delete("event", "Id", new String[]{returnJson.jsonObjectString(jsonArrayA, "EventCode")});
                } else {
                    data_model_event.setCode(returnJson.jsonObjectString(jsonArrayA, "EventCode"));
                    data_model_event.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                    data_model_event.setDate(returnJson.jsonObjectString(jsonArrayA, "Date"));
                    data_model_event.setType_id(returnJson.jsonObjectInt(jsonArrayA, "Type"));
                    data_model_event.setUpdate(returnJson.jsonObjectBoolean(jsonArrayA, "MyEvent", false));
                    // Dates are expected as year/month/day; example "1399/05/12" splits into 1399,
                    // 5 and 12.
                    String[] arrayLine = data_model_event.getDate().split("/");

                    // A date with fewer than three parts, such as "1399/05" or "", is skipped. A
                    // part that is not a plain number throws NumberFormatException, which is not
                    // caught here.
                    if (arrayLine.length > 2) {
                        data_model_event.setYear(Integer.parseInt(arrayLine[0]));
                        data_model_event.setMoth(Integer.parseInt(arrayLine[1]));
                        data_model_event.setDay(Integer.parseInt(arrayLine[2]));
                        list_event.add(data_model_event);
                    }
                }
            }

        }
    }

    /**
     * Builds city models from Result "Items" with id, title, parent key "FK" and a capital flag;
     * nothing is stored.
     */
    public List<DataModelCity> parsJsonCSC(JSONObject jsonObjectResponse, String name_service) {
        ReturnJson returnJson = new ReturnJson("FollowActivity", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectResponse, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        List<DataModelCity> list_city = new ArrayList<>();
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelCity data_model_city = new DataModelCity();
                data_model_city.setId(returnJson.jsonObjectInt(jsonArrayA, "Id"));
                data_model_city.setCity_title(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_city.setFk(returnJson.jsonObjectInt(jsonArrayA, "FK"));
                // The capital flag comes from the "Order" key, read as a boolean with false as its
                // default.
                data_model_city.setCapital(returnJson.jsonObjectBoolean(jsonArrayA, "Order", false));
                list_city.add(data_model_city);
            }
        }
        return list_city;
    }

    /**
     * Builds event types from Result "Items" and replaces the stored event types only when Items
     * is present.
     */
    public List<DataModelEventType> parsJsonEventType(JSONObject jsonObjectR, String name_service) {

        List<DataModelEventType> list_event_type = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson("Register profile", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelEventType data_model_event_type = new DataModelEventType();
                data_model_event_type.setId(returnJson.jsonObjectInt(jsonArrayA, "Id"));
                data_model_event_type.setTitle(returnJson.jsonObjectString(jsonArrayA, "Value"));
                data_model_event_type.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Icon"));
                data_model_event_type.setRepeat(returnJson.jsonObjectBoolean(jsonArrayA, "Repeat", false));
                data_model_event_type.setSelect(returnJson.jsonObjectBoolean(jsonArrayA, "TypeShow", false));
                list_event_type.add(data_model_event_type);
            }
            // Sits inside the null check, so a response without Items keeps the old table and
            // returns an empty list.
            SQLFragment sqlFragment = new SQLFragment(context);
            sqlFragment.delete("event_type", null, new String[0]);
            sqlFragment.addListEventType(list_event_type);
        }
        return list_event_type;
    }

    /**
     * Replaces the stored help entries with Result "Items", each carrying a title, text, services
     * string and image.
     */
    public void parsJsonHelp(JSONObject jsonObjectR, String name_service) {
        ReturnJson returnJson = new ReturnJson("Help", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");
        List<DataModelHelp> list_help = new ArrayList<>();
        if (JsonArrayItems != null)
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelHelp data_model_help = new DataModelHelp();
                data_model_help.setTitle(returnJson.jsonObjectString(jsonArrayA, "Title"));
                data_model_help.setContent(returnJson.jsonObjectString(jsonArrayA, "Text"));
                data_model_help.setService(returnJson.jsonObjectString(jsonArrayA, "Services"));
                data_model_help.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Image"));
                list_help.add(data_model_help);
            }
        // Unlike parsJsonEventType, the table is cleared even without Items, leaving no help
        // entries stored.
        SQLFragment sqlFragment = new SQLFragment(context);
        sqlFragment.delete("help", null, new String[0]);
        sqlFragment.addListHelp(list_help);

    }

    /**
     * Builds select options from Result "Items" and replaces the caller-named table with them only
     * when Items is present.
     */
    public List<DataModelSelect> parsJsonSelect(JSONObject jsonObjectR, String name_service, String table_name_select) {
        List<DataModelSelect> list_select = new ArrayList<>();
        ReturnJson returnJson = new ReturnJson("Register profile", name_service, context);
        JSONObject JsonObjectResult = returnJson.jsonObjectObject(jsonObjectR, "Result");
        JSONArray JsonArrayItems = returnJson.jsonObjectArray(JsonObjectResult, "Items");

        if (JsonArrayItems != null) {
            for (int i = 0; i < JsonArrayItems.length(); i++) {
                JSONObject jsonArrayA = returnJson.jsonArrayItemObject(JsonArrayItems, i);
                DataModelSelect model_select = new DataModelSelect();
                model_select.setValue(returnJson.jsonObjectInt(jsonArrayA, "Id"));
                model_select.setTitle(returnJson.jsonObjectString(jsonArrayA, "Value"));
                model_select.setImg_url(returnJson.jsonObjectString(jsonArrayA, "Icon"));
                list_select.add(model_select);
            }
            // The table name comes from the caller, so one method serves several option tables;
            // without Items the named table is left untouched.
            SQLFragment sqlFragment = new SQLFragment(context);
            sqlFragment.delete(table_name_select, null, new String[0]);
            sqlFragment.CheckSelect(list_select, table_name_select);
        }
        return list_select;

    }
    /**
     * Returns the relation word spliced into the connect message, each word with a leading space
     * so it follows the previous text.
     */
    private String getRelation(int relKind) {
        String relation=" فرزند";
        // Kinds 1, 2 and 3 pick their own word; any other value, including 0, keeps the default
        // set above.
        switch (relKind){
            case 1:
                relation=" پدر";
                break;
            case 2:
                relation=" مادر";
                break;
            case 3:
                relation=" همسر";
                break;
        }
        return relation;
    }
}
