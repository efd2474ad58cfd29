package ir.renmezo.library;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells the calendar when its month strip stops scrolling: interfaceRecTow(20, -1), after which
 * the calendar settles on the previous, the same or the next month.
 */
public class CustomScrollListener extends RecyclerView.OnScrollListener {

    private static final int COD_CALL_BACK_SCROLL_END = 20;
    private static final int CONDITION_SCROLL = -1;

    private final InterFaceClass.InterfaceRecTow interfaceRecTow;

    public CustomScrollListener(InterFaceClass.InterfaceRecTow interfaceRecTow) {
        this.interfaceRecTow = interfaceRecTow;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            interfaceRecTow.interfaceRecTow(COD_CALL_BACK_SCROLL_END, CONDITION_SCROLL);
    }
}
