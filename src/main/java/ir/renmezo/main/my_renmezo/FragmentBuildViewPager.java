/*
 * Builds one page of the view pager: a vertical list whose data depends on the page number in its
 * arguments. Page 1 shows MyRenmezoActivity.list_privet and page 2 list_family, each in a new
 * AdapterMyRenmezo kept in a static field so the activity can refresh it. The activity's static
 * activity, interfaceRecTow and lists must be set before the view is created.
 */
package ir.renmezo.main.my_renmezo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;

public class FragmentBuildViewPager extends Fragment {

    public static final String ARE_PAGE = "ARG_PAGE";
    int nPage;
    /**
     * Static so MyRenmezoActivity can notify them directly. Each stays null until its page's view
     * has been created.
     */
    public static AdapterMyRenmezo adapter_family, adapter_privet;
    private View view;
    private RecyclerView recycler_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Needs the arguments bundle that newInstance supplies; a missing key yields 0, which
        // matches neither page and leaves the list without an adapter.
        nPage = bundle.getInt(ARE_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_recycler, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each view creation replaces that page's static adapter, so the activity notifies the
        // adapter of the most recently built view.
        if (nPage == 1) {
            adapter_privet = new AdapterMyRenmezo(getContext(), MyRenmezoActivity.interfaceRecTow, MyRenmezoActivity.activity);
            adapter_privet.addList(MyRenmezoActivity.list_privet);
            recycler_view.setAdapter(adapter_privet);
        }
        if (nPage == 2) {
            adapter_family = new AdapterMyRenmezo(getContext(), MyRenmezoActivity.interfaceRecTow, MyRenmezoActivity.activity);
            adapter_family.addList(MyRenmezoActivity.list_family);
            recycler_view.setAdapter(adapter_family);
        }

        return view;
    }

    /**
     * Stores nPage under ARE_PAGE in the arguments, which the framework keeps when it re-creates
     * the fragment.
     */
    public static FragmentBuildViewPager newInstance(int nPage) {
        Bundle args = new Bundle();
        args.putInt(ARE_PAGE, nPage);
        FragmentBuildViewPager fragment = new FragmentBuildViewPager();
        fragment.setArguments(args);
        return fragment;
    }

}
