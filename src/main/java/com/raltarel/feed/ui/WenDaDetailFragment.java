package com.raltarel.feed.ui;

public class WenDaDetailFragment extends com.raltarel.core.ui.Fragment {
}
