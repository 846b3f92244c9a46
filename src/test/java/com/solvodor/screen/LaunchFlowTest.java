/*
 * Checks the first start of a fresh install by driving a Device the way a user would. Each test
 * launches its own Device, and @After stops that device's backend. The first test accepts the
 * agreement, goes through the three guide pages, and checks the tab buttons against the ViewPager
 * index. The second test refuses the agreement.
 */
package com.solvodor.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.ViewPagerGuidPage;
import com.solvodor.screen.utils.LoginJudge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private Device device;

    @After
    public void stopBackend() {
        device.backend.stop();
    }

    @Test
    public void freshInstallAgreesThenTheGuideLeadsToTheTabs() throws Exception {
        device = Device.launch();
        assertTrue(device.screen().contains("同意并继续"));
        device.exec("click 同意并继续");
        assertTrue(device.top() instanceof ViewPagerGuidPage);
        device.exec("click 下一页");
        device.exec("click 下一页");
        device.exec("click 开始体验");
        assertTrue(device.top() instanceof MainActivity);
        // Finishing the guide must clear the flag, or the next start would show the guide again.
        assertTrue(!LoginJudge.getInstance().isShowGuidePage(device.app));

        // The tab buttons map to pages 0, 1 and 2, and pressing 录屏 returns to page 0. Each click
        // is checked against this pager's current item.
        ViewPager tabs = device.top().findViewById(R.id.view_pager);
        assertEquals(0, tabs.getCurrentItem());
        device.exec("click 视频");
        assertEquals(1, tabs.getCurrentItem());
        device.exec("click 设置");
        assertEquals(2, tabs.getCurrentItem());
        device.exec("click 录屏");
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        device = Device.launch();
        device.exec("click 不同意并退出");
        // Refusing finishes every activity, so no activity is left on top.
        assertNull(device.top());
    }
}
