package ir.renmezo.library;

/**
 * Shared callback interfaces between adapters/dialogs and the screens that host them.
 */
public class InterFaceClass {

    /** A row was chosen: the id (or position) of that row. */
    public interface InterfaceRec {
        void interfaceRec(int id_rec);
    }

    /** A row was chosen: its position and a caller-defined condition or callback code. */
    public interface InterfaceRecTow {
        void interfaceRecTow(int cod_call_back, int condition);
    }

    /** A request row was chosen: its code and its type. */
    public interface InterfaceService {
        void interfaceService(String url, int cod_call_back);
    }

    /** SetDate returns the picked Solar Hijri date with the code the caller gave it. */
    public interface InterfaceSetDate {
        void interfaceSetDate(int cod_call_back, int year, int month, int day);
    }
}
