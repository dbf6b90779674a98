// Stand-in for the Tencent map SDK com.tencent.tencentmap.mapsdk.maps (served, but it needs
// Android native libraries that don't load under Robolectric): a plain, non-rendering map.
// This file: the fragment that shows the map (a grey panel saying "map", then the last fix).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private final TencentMap map = new TencentMap();

    /** The fragment's map; there from construction on. */
    public TencentMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout panel = new FrameLayout(inflater.getContext());
        panel.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(inflater.getContext());
        label.setText("map");
        label.setTextColor(Color.DKGRAY);
        map.panel = label;
        panel.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return panel;
    }
}
