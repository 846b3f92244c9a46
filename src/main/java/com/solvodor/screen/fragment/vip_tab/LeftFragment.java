package com.solvodor.screen.fragment.vip_tab;

import androidx.fragment.app.Fragment;

import com.solvodor.screen.R;

/**
 * The "VIP特权" tab of the VIP page (built by VipTabAdapter); its text is in its layout.
 */
public class LeftFragment extends Fragment {

    public LeftFragment() {
        super(R.layout.fragment_vip_left);
    }
}
