package ir.renmezo.data_model;

/**
 * Describe one help text. Fields stay null until set, so a help that was not found has a null
 * title.
 */
public class DataModelHelp {
    private String title, content, service, img_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getService() {
        return service;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
