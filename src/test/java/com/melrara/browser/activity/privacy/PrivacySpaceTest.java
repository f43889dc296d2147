package com.melrara.browser.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.run.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8: the privacy space, started by its intent (the home's own buttons for it show only on other channels). */
@RunWith(RobolectricTestRunner.class)
public class PrivacySpaceTest {

    private static PrivacyActivity open() {
        return AppStart.<PrivacyActivity>start(new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class)).get();
    }

    private static void type(PrivacyActivity a, String code) {
        ((EditText) AppStart.find(a, "pcv_password")).setText(code);
        AppStart.idle(300);
    }

    private static void more(PrivacyActivity a, String item) throws Exception {
        ViewGroup bar = (ViewGroup) AppStart.find(a, "tbv_password");
        bar.getChildAt(bar.getChildCount() - 2).performClick();
        AppStart.idle(300);
        com.melrara.browser.activity.settings.SettingsSteps.inWindows(a, item).performClick();
        AppStart.idle(300);
    }

    @Test
    public void registerLoginChangeQuestionsAndReset() throws Exception {
        AppStart.browser();
        PrivacyActivity a = open();
        type(a, "1234");
        type(a, "1234");
        AppStart.idle(1500);
        assertEquals("1234", SpUtils2.getString3("key_privacy_user"));
        assertEquals("1234", LoginState.currentUser);
        assertTrue(a.isFinishing());

        a = open();
        type(a, "9999");
        TextView dec = (TextView) AppStart.find(a, "tv_input_password_dec");
        assertEquals(a.getString(R.string.privacy_v2_input_password_error), dec.getText().toString());
        assertEquals(View.VISIBLE, dec.getVisibility());
        type(a, "1234");
        AppStart.idle(1500);
        assertTrue(a.isFinishing());

        a = open();
        more(a, "tv_privacy_v2_pop_1");
        type(a, "1234");
        type(a, "5678");
        type(a, "5678");
        AppStart.idle(1500);
        assertEquals("5678", SpUtils2.getString3("key_privacy_code"));

        a = open();
        more(a, "tv_privacy_v2_pop_3");
        type(a, "5678");
        ((EditText) AppStart.find(a, "et_birth_city")).setText("杭州");
        ((EditText) AppStart.find(a, "et_lucky_num")).setText("7");
        AppStart.find(a, "btn_secret_submit").performClick();
        AppStart.idle(500);
        com.alibaba.fastjson.JSONObject questions = com.alibaba.fastjson.JSON.parseObject(SpUtils2.getString3("key_privacy_question"));
        assertEquals("杭州", questions.getString("birth_city"));
        assertEquals("7", questions.getString("lucky_num"));

        a = open();
        more(a, "tv_privacy_v2_pop_2");
        type(a, "5678");
        com.melrara.browser.activity.settings.SettingsSteps.confirmDialog(a);
        AppStart.idle(500);
        assertEquals("", SpUtils2.getString3("key_privacy_user"));
        assertEquals("", SpUtils2.getString3("key_privacy_question"));
    }
}
