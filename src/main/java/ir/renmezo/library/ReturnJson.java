/*
 * Null-tolerant accessors for org.json objects and arrays that return a fallback value instead of
 * throwing. Each object getter tries the key as given and then its lowercase form. A JSONException
 * is printed, and in most getters it is also passed to ExceptionHandler with the page name and
 * service given to the constructor, before the fallback is returned. The three fields hold only
 * that reporting context.
 */
package ir.renmezo.library;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnJson {
    private String name_page,service;
    private Context context;

    public ReturnJson(String name_page, String service, Context context) {
        this.name_page = name_page;
        this.service = service;
        this.context = context;
    }

    /**
     * Returns an empty string when res is null or neither the key nor its lowercase form is
     * present. When both forms exist, the exact key wins.
     */
    public String jsonObjectString(JSONObject res,String item){
        String info = "";
        if(res!=null){
            try {
                if(res.has(item))info = res.getString(item);
                else if(res.has(item.toLowerCase()))info = res.getString(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }

    /**
     * Unlike the other getters, a failure here is only printed and not sent to ExceptionHandler.
     * Null is returned for a null object, a missing key or a non-array value.
     */
    public JSONArray jsonObjectArray(JSONObject res,String item){
        JSONArray info = null;
        if(res!=null){
            try {
                if(res.has(item))info = res.getJSONArray(item);
                else if(res.has(item.toLowerCase()))info = res.getJSONArray(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }
    /**
     * An index out of range, or an element that is not an array, throws JSONException, which is
     * reported and yields null.
     */
    public JSONArray jsonArrayItemArray(JSONArray res,int pos){
        JSONArray info = null;
        if(res!=null){
            try {
                info = res.getJSONArray(pos);
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * Returns null for a null array, an index out of range or an element that is not an object.
     */
    public JSONObject jsonArrayItemObject(JSONArray jsonArray, int i){
        JSONObject info = null;
        if(jsonArray!=null){
            try {
                info = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * The fallback is null here, not the empty string that jsonObjectString returns.
     */
    public String jsonArrayItemString(JSONArray jsonArray, int i){
        String info = null;
        if(jsonArray!=null){
            try {
                info = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }

    /**
     * Returns null when res is null, the key is absent in both forms, or the value is not an
     * object.
     */
    public JSONObject jsonObjectObject(JSONObject res,String item){
        JSONObject info = null;
        if(res!=null){
            try {
                if(res.has(item))info = res.getJSONObject(item);
                else if(res.has(item.toLowerCase()))info = res.getJSONObject(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * The fallback is -1, so a stored -1 cannot be told apart from a missing key or a failed
     * conversion.
     */
    public double jsonObjectDouble(JSONObject res, String item){
        double info = -1;
        if(res!=null){
            try {
                if(res.has(item))info = res.getDouble(item);
                else if(res.has(item.toLowerCase()))info = res.getDouble(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * The fallback is 0, so a stored 0 looks the same as a missing key or a failed read.
     */
    public int jsonObjectInt(JSONObject res, String item){
        int info = 0;
        if(res!=null){
            try {
                if(res.has(item))info = res.getInt(item);
                else if(res.has(item.toLowerCase()))info = res.getInt(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * Same lookup and 0 fallback as jsonObjectInt, but for a long value.
     */
    public long jsonObjectLong(JSONObject res, String item){
        long info = 0;
        if(res!=null){
            try {
                if(res.has(item))info = res.getLong(item);
                else if(res.has(item.toLowerCase()))info = res.getLong(item.toLowerCase());
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }
    /**
     * The value is read as a string and parsed, so JSON numbers and numeric strings both work. A
     * non-numeric string raises NumberFormatException, which is reported, and 0 is returned.
     */
    public float jsonObjectfloat(JSONObject res, String item){
        float info = 0.0f;
        if(res!=null){
            try {
                if(res.has(item))info = Float.parseFloat(res.getString(item));
                else if(res.has(item.toLowerCase()))info = Float.parseFloat(res.getString(item.toLowerCase()));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
            }
        }
        return info;
    }

    /**
     * The value is read as text and lowercased, so "TRUE" or "True" gives true, and any case of
     * "false" gives false. Any other text, including the empty string left when the key is
     * missing, returns s_default. A null res or a JSONException returns false whatever s_default
     * is.
     */
    public Boolean jsonObjectBoolean(JSONObject res, String item,boolean s_default){
        Boolean info = false;
        if(res!=null){
            try {
                String ss="";
                if(res.has(item))ss = res.getString(item).toLowerCase();
                else if(res.has(item.toLowerCase()))ss = res.getString(item.toLowerCase()).toLowerCase();
                if(ss.toLowerCase().equals("true"))return true;
                else if(ss.toLowerCase().equals("false"))return info;
                else return s_default;
            } catch (JSONException e) {
                e.printStackTrace();
                new ExceptionHandler(context).uncaughtException(name_page,service,e.getMessage());
                return info;
            }
        }
        return info;
    }
    public Boolean jsonObjectBoolean58(JSONObject res, String item){
        Boolean info = false;
        String ss=info?"true":"false";
        if(ss.equals("true"))info = true;
        return info;
    }
}
