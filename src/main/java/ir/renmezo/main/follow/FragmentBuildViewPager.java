/*
 * Builds one tab of the follow screen: a vertical RecyclerView whose adapter wraps the
 * FollowActivity list chosen by the page number in the fragment's arguments. Each created view
 * replaces the matching static adapter, which FollowActivity.setAction notifies after it changes a
 * list.
 */
package ir.renmezo.main.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.renmezo.R;
import ir.renmezo.main.follow.adapter.AdapterFollow;

public class FragmentBuildViewPager extends Fragment {

    int nPage;
    public static final String ARE_PAGE = "ARG_PAGE";
    public static AdapterFollow adapter_request, adapter_wait, adapter_friend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page number set by newInstance. A fragment built any other way has null
        // arguments and fails here.
        nPage = getArguments().getInt(ARE_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recycler, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Page 1 shows friends, 2 the wait list and 3 requests. Any other number leaves the
        // RecyclerView without an adapter.
        if (nPage == 1) {
            adapter_friend = new AdapterFollow(getContext());
            adapter_friend.addList(FollowActivity.list_friend);
            recyclerView.setAdapter(adapter_friend);
        }
        if (nPage == 2) {
            adapter_wait = new AdapterFollow(getContext());
            adapter_wait.addList(FollowActivity.list_wait);
            recyclerView.setAdapter(adapter_wait);
        }
        if (nPage == 3) {
            adapter_request = new AdapterFollow(getContext());
            adapter_request.addList(FollowActivity.list_request);
            recyclerView.setAdapter(adapter_request);
        }
        return view;
    }

    /**
     * The page number goes into the arguments Bundle rather than a field, so the fragment system
     * can recreate the fragment with it.
     */
    public static FragmentBuildViewPager newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARE_PAGE, page);
        FragmentBuildViewPager fragment = new FragmentBuildViewPager();
        fragment.setArguments(args);
        return fragment;
    }
}
