/*
 * Inflates the 我的 page and wires its feedback entry to start the FeedBack activity.
 */
package app.core.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meiz.donghua.FeedBack;
import meiz.donghua.R;

/**
 * The 我的 tab: one entry, which opens the feedback screen.
 */
public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the returned view to container itself, so
        // inflate must not add it.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        rootView.findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBack.class));
            }
        });
        return rootView;
    }
}
