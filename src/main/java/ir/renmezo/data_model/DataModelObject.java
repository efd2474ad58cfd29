/*
 * Mutable holder for one object entry: seven text fields (action, type, title, page_return,
 * img_url, service, service_back) and an integer father, set and read through plain accessors with
 * no validation or defaults beyond the language's.
 */
package ir.renmezo.data_model;

public class DataModelObject {
    /**
     * Describe object model
     */
        private String action,type,title,page_return,img_url,service,service_back;

        /**
         * father defaults to 0 until setFather is called.
         */
        private int father;

        public void setAction(String action) {
                this.action = action;
        }

        public void setType(String type) {
                this.type = type;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public void setPage_return(String page_return) {
                this.page_return = page_return;
        }

        public void setImg_url(String img_url) {
                this.img_url = img_url;
        }

        public void setFather(int father) {
                this.father = father;
        }

        public String getAction() {
                return action;
        }

        public String getType() {
                return type;
        }

        public String getTitle() {
                return title;
        }

        public String getPage_return() {
                return page_return;
        }

        public String getImg_url() {
                return img_url;
        }

        public int getFather() {
                return father;
        }

        /**
         * The parameter is named action, but only the service field is written; the action field
         * is left unchanged.
         */
        public void setService(String action) {
                this.service = action;
        }

        public void setService_back(String service_back) {
                this.service_back = service_back;
        }

        public String getService() {
                return service;
        }

        public String getService_back() {
                return service_back;
        }
}
