/*
 * Groups the values of one favorite entry behind getter and setter pairs that store and return
 * values without checks: codes, title, content, author, image URL, an int point and a download
 * flag.
 */
package ir.renmezo.main.data_model;

public class DataModelFavorite {
    /**
     * No field is initialized, so the String getters return null, getPoint returns 0 and
     * isDownload returns false until the matching setter runs.
     */
    private String code;
    private String fk;
    private String data;
    private boolean download;
    private String content;
    private String title;
    private int point;
    private String img_url, author;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getPoint() {
        return point;
    }

    public String getCode() {
        return code;
    }

    public String getFk() {
        return fk;
    }

    public String getData() {
        return data;
    }

    public boolean isDownload() {
        return download;
    }

    public String getAuthor() {
        return author;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any int is accepted, including negatives; for example, setPoint(-5) makes getPoint return
     * -5.
     */
    public void setPoint(int point) {
        this.point = point;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFk(String fk) {
        this.fk = fk;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
