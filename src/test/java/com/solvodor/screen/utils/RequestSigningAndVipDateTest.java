/*
 * Checks header signing, the VIP end-date rules in TimeUtil and the timestamp format, with no
 * backend involved. The signing test rebuilds the signed text from the headers the app returned,
 * so only the fixed parts are written out.
 */
package com.solvodor.screen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvodor.screen.utils.md5.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestSigningAndVipDateTest {

    @Test
    public void headersAreSignedOverTheSortedNonEmptyValues() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance().putSessionId(context, "s-42");
        Map<String, String> h = HttpHeaderUtils.getHeadersByDefault(context, null);

        // no oaid is stored, so it takes no part
        String plain = "channel=official&sessionid=s-42&system=" + h.get("system")
                + "&time=" + h.get("time") + "&version=1.3.5&key=YOUR_SIGN_KEY";
        // Keys go in alphabetical order, empty values are left out and the key pair comes last;
        // the upper-case MD5 of that text must equal the sign header. system and time are taken
        // from the returned headers because they vary by device and moment.
        assertEquals(MD5.MD5Encode(plain, "UTF-8").toUpperCase(), h.get("sign"));
        // an empty value takes no part, and no "&" is left at the end
        assertEquals("a=1&c=3", HttpHeaderUtils.getMapToString(Map.of("a", "1", "b", " ", "c", "3")));
    }

    @Test
    public void vipIsValidOnlyUntilTheDayBeforeItsEndDate() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Dates are made in the local zone as yyyy-MM-dd, like the stored VIP dates.
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = day.format(c.getTime());
        c.add(Calendar.YEAR, 21);
        String lifetime = day.format(c.getTime());

        TimeUtil t = TimeUtil.getInstance();
        // An empty date and today are both invalid and tomorrow is valid, so VIP holds only while
        // its end date is after today. Tomorrow plus 21 years counts as lifetime, while tomorrow
        // alone does not.
        assertFalse(t.compareVipIsValid(""));
        assertFalse(t.compareVipIsValid(today));
        assertTrue(t.compareVipIsValid(tomorrow));
        assertFalse(t.isForeverVip(tomorrow));
        assertTrue(t.isForeverVip(lifetime));
    }

    @Test
    public void theSystemTimeStampReadsAsNow() throws Exception {
        String stamp = TimeUtil.getInstance().getSystemTime();
        // The stamp is parsed with the same pattern in the local zone; the 2 s slack covers
        // truncation to whole seconds and the time between the two reads.
        long at = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(stamp).getTime();
        assertTrue(Math.abs(at - System.currentTimeMillis()) < 2000);
    }
}
