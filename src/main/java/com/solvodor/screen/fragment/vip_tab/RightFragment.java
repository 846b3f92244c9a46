package com.solvodor.screen.fragment.vip_tab;

import androidx.fragment.app.Fragment;

import com.solvodor.screen.R;

/**
 * The "用户评价" tab of the VIP page (built by VipTabAdapter); its text is in its layout.
 */
public class RightFragment extends Fragment {

    public RightFragment() {
        super(R.layout.fragment_vip_right);
    }
}
