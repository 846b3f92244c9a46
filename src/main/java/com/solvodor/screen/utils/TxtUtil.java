/*
 * Builds styled text for dialogs and labels: each SpannableString method joins a fixed prefix to a
 * variable part and colors, or makes clickable, the range that starts at the prefix length and
 * ends after the variable part. The other helpers act directly on their inputs. They bold a
 * TextView's paint, copy to the clipboard with a toast, mask a phone number, URL-encode a string
 * and strip a character from a sign name. copyWechat ties the two kinds together, since its
 * clickable span calls copy. Every method is static and no state is kept.
 */
package com.solvodor.screen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvodor.screen.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TxtUtil {

    /***
     * 匹配字体加粗
     */
    public static void setTextStyle(TextView view) {
        //设置字体加粗
        TextPaint textPaint = view.getPaint();
        // Fake bold changes the view's own paint, so it applies to all the text in that TextView
        // rather than to a span.
        textPaint.setFakeBoldText(true);
    }

    /***
     * 匹配TextView 某个字体为某种颜色
     */
    public static SpannableString clickStr(Context context) {
        String content1 = context.getString(R.string.dialog_statement_content_1);
        String content2 = context.getString(R.string.dialog_statement_content_2);
        String content3 = context.getString(R.string.dialog_statement_content_3);
        String userAgreementText = content1 + content2;
        String privacyPolicyText = content1 + content3;
        // k1 is where both spans start, and k2 and k3 end them after the second and third strings.
        // Each gray span therefore covers exactly the appended part: with lengths 10 and 4, the
        // range runs from 10 to 14.
        int k1 = content1.length();
        int k2 = content2.length() + k1;
        int k3 = content3.length() + k1;

        SpannableString spannableString = new SpannableString(userAgreementText);
        SpannableString spannableString2 = new SpannableString(privacyPolicyText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first keeps the default link styling, such as the underline, and
                // then only the color is overridden to gray.
                ds.setColor(Color.GRAY);
            }

            @Override
            public void onClick(View widget) {

            }
        }, k1, k2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.GRAY);
            }

            @Override
            public void onClick(View widget) {

            }
        }, k1, k3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }



    /**
     * 广告解锁VIP，匹配天数颜色
     */
    public static SpannableString vipUnlock(String days){
        String key = "本日任务完成，获得";
        String dateContent = key+days+"天VIP特权!";
        SpannableString spannableString = new SpannableString(dateContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // start is the prefix length, 9 characters, so for days = "15" the red span runs from 9 to
        // 11 and covers only the number.
        int start = key.length();
        int end = start + days.length();
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /***
     * 支付成功时 部分字体显示不同颜色
     */
    public static SpannableString setForegroundColor(String str){
        String key = "恭喜您，本次成功开通";
        String guide_content = key+str+"会员！";
        SpannableString spannableString = new SpannableString(guide_content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // With the 10-character prefix and str = "年度", the span covers indices 10 to 12, which is
        // just the plan name and not the trailing suffix.
        int start = key.length();
        int end = start + str.length();
        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString copyWechat(final Context context) {
        // The stored contact id is final so the click handler can copy it later, and the span from
        // start to end covers exactly that id.
        final String wechat = SharedPreferencesUtil.getInstance().getWechat(context);
        String key = "查询无付费成功记录，有疑问请联系微信客服:";
        String guide = key+wechat;
        int start = key.length();
        final int end = start+wechat.length();
        SpannableString spannableString = new SpannableString(guide);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                copy(context, wechat);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Red marks the id as the tappable part. Tapping it goes through copy, which also
                // shows a toast.
                ds.setColor(Color.RED);
            }
        };
        spannableString.setSpan(clickableSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    public static void copy(Context context, String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed and only content goes onto the clipboard, replacing the previous
        // primary clip.
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        Toast.makeText(context, " 已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * 替换手机号
     */
    public static void setTelNumber(String phone, TextView textView) {
        // Null or empty input leaves the TextView unchanged.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Expects at least 11 characters. The first three and the characters at 8 to 10 stay, and
        // five stars replace positions 3 to 7, so 13812345678 becomes 138*****678.
        String substring1 = phone.substring(0, 3);
        String substring2 = phone.substring(8, 11);
        String result = substring1 + "*****" + substring2;
        textView.setText(result);
    }
    public static String getUtf_8(String namePhoneType) {
        String username = null;
        try {
            // Uses form-style URL encoding in UTF-8, so spaces become + and non-ASCII characters
            // become percent-encoded bytes. Null is returned only if the encoding exception is
            // caught.
            username = URLEncoder.encode(namePhoneType, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return username;
    }

    /*
    *  匹配星座
    * */
    public static String starMatcher(String content){
        // Starts empty, so input without the character returns an empty string rather than the
        // input.
        String starSign="";

        try {

        if (content.contains("座")){
            // replace removes every occurrence, so 白羊座 becomes 白羊. A null content throws inside
            // the try and also yields the empty string.
            starSign=content.replace("座","");
            LogUtils.e("tag匹配星座--->加工后，星座名称-->"+starSign);
        }

        } catch (Exception e) {
            e.printStackTrace();
        }

    return starSign;
    }

}
