/*
 * Holds one memory entry's title, content, URL, time and date strings, author, code and fk, two
 * int type fields and a show_after_death flag. All of these are exposed through matching getters
 * and setters that do no validation.
 */
package ir.renmezo.main.data_model;

public class DataModelMemories {
    private String title, content, url, time, date_memory, author;
    private String code, fk;
    /**
     * type_Group and type_id are separate ints, both 0 until set; setting one never changes the
     * other.
     */
    private int type_Group, type_id;
    /**
     * show_after_death reads false until setShow_after_death(true) is called.
     */
    private boolean show_after_death;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public int getType_id() {
        return type_id;
    }

    public String getFk() {
        return fk;
    }

    public String getTime() {
        return time;
    }

    public String getCode() {
        return code;
    }

    public boolean isShow_after_death() {
        return show_after_death;
    }

    public String getTitle() {
        return title;
    }

    public int getType_Group() {
        return type_Group;
    }

    public String getDate_memory() {
        return date_memory;
    }

    public String getAuthor() {
        return author;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The parameter is named type but writes type_id, which getType_id reads back; only
     * setType_Group changes type_Group.
     */
    public void setType_id(int type) {
        this.type_id = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setShow_after_death(boolean show_after_death) {
        this.show_after_death = show_after_death;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType_Group(int type_Group) {
        this.type_Group = type_Group;
    }

    public void setDate_memory(String date_memory) {
        this.date_memory = date_memory;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
