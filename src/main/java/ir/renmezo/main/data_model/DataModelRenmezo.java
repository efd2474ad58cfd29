/*
 * Holds a name, a code and a my_renmezo string, with the setters listed before the getters. Each
 * value is stored and returned unchanged, and setCode writes the capitalized Code field.
 */
package ir.renmezo.main.data_model;

public class DataModelRenmezo {
    private String name, Code, my_renmezo;

    public void setCode(String code) {
        Code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMy_renmezo(String my_renmezo) {
        this.my_renmezo = my_renmezo;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return name;
    }

    public String getMy_renmezo() {
        return my_renmezo;
    }
}
