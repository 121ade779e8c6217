/*
 * Exercises the profile editor. All tests but one reach it from the profile screen through
 * openEditor, change fields or the avatar, tap save, and then check both the stored member record
 * and what the restarted profile shows. The profile controller and its nickname view are kept in
 * fields so a test can restart the profile after the editor finishes. Region wheels are turned by
 * calling NumberPicker's private setValueInternal with notify set, which fires the change listener
 * as a real turn would. The avatar tests hand a bitmap back as the camera result and wait for the
 * upload's reply before saving.
 */
package com.quaralix.axcx.menuActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.db.CityDbHelper;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.testutil.ServerRule;

import java.util.Arrays;

import server.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MenuModifyInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by openEditor and restarted by tests once the editor closes; it stays null in the test
     * that opens the editor directly.
     */
    ActivityController<MenuInfoActivity> profile;
    TextView nick;

    /** The profile screen (from the drawer avatar), then 修改资料 on it. */
    MenuModifyInfoActivity openEditor() {
        profile = MenuInfoActivityTest.openProfile();
        nick = profile.get().findViewById(R.id.tv_nick_name);
        // Waiting for the nickname means the editor is opened from a profile that has finished
        // loading the member.
        assertTrue(ServerRule.waitFor(() -> "测试乘客".equals(nick.getText().toString())));
        profile.get().findViewById(R.id.tv_modifyInfo).performClick();
        MenuModifyInfoActivity a = ServerRule.open(ServerRule.nextScreen(profile.get()));
        // Stopping the profile puts it in the background while the editor is in front, so a later
        // restart runs its start and resume steps again.
        profile.pause().stop();
        return a;
    }

    @Test
    public void editedProfileIsStoredAndShownOnTheProfile() {
        MenuModifyInfoActivity a = openEditor();
        ((EditText) a.findViewById(R.id.edt_nickName)).setText("新昵称");
        ((EditText) a.findViewById(R.id.edt_gender)).setText("女");
        ((EditText) a.findViewById(R.id.edt_email)).setText("new@example.com");
        ((EditText) a.findViewById(R.id.edt_address)).setText("包河大道2号");
        ((EditText) a.findViewById(R.id.edt_postCode)).setText("230001");
        a.findViewById(R.id.tv_city).performClick();   // the picker opens at 安徽省 合肥市 蜀山区
        Dialog picker = ShadowDialog.getLatestDialog();
        // setValueInternal is not public, so it is reached by reflection; the index is looked up
        // by display name so the test doesn't depend on the county order.
        NumberPicker county = picker.findViewById(R.id.npCounty);
        ReflectionHelpers.callInstanceMethod(county, "setValueInternal",   // the user turns the county wheel
                ClassParameter.from(int.class, Arrays.asList(county.getDisplayedValues()).indexOf("包河区")), ClassParameter.from(boolean.class, true));
        picker.findViewById(R.id.tvSure).performClick();
        // The city field joins province, city and county with single spaces.
        assertEquals("安徽省 合肥市 包河区", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());

        a.findViewById(R.id.tv_modify).performClick();
        // The editor finishing is the signal that the save round trip has completed.
        assertTrue(ServerRule.waitFor(a::isFinishing));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        JSONObject m = server.server.state().member("13800138000");
        // Gender 女 is stored as 2, and only the county name from the picked region lands in the
        // county column.
        assertEquals(Arrays.asList("新昵称", 2, "new@example.com", "包河区", "包河大道2号", "230001"), Arrays.asList(m.getString("nick_name"),
                m.getIntValue("gender"), m.getString("email"), m.getString("county"), m.getString("address"), m.getString("post_code")));
        profile.restart().start().resume();
        // The nickname is polled because the restarted profile fills it asynchronously.
        assertTrue(ServerRule.waitFor(() -> "新昵称".equals(nick.getText().toString())));
    }

    @Test
    public void aProvinceWithoutCitiesIsPickedWithoutTheLastCounty() {
        MenuModifyInfoActivity a = openEditor();
        new DbInitializer(a).getProvinces();   // the region table is in; 台湾省 is listed without cities
        // The extra province row is inserted after the table is filled, so the picker lists it
        // with nothing under it.
        new CityDbHelper(a, "dbcity", null, 1).insert(new AMapCityBean(58, "台湾省", "710000", "", "province", 100000));
        a.findViewById(R.id.tv_city).performClick();   // the picker opens at 安徽省 合肥市 蜀山区
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker province = picker.findViewById(R.id.npProvince);
        ReflectionHelpers.callInstanceMethod(province, "setValueInternal",   // the user turns the province wheel
                ClassParameter.from(int.class, Arrays.asList(province.getDisplayedValues()).indexOf("台湾省")), ClassParameter.from(boolean.class, true));
        picker.findViewById(R.id.tvSure).performClick();
        // With no city or county to pick, each empty slot shows as a dash, and the previously
        // selected county 蜀山区 is not carried over.
        assertEquals("台湾省 - -", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void avatarUploadedBeforeTheMemberLoadedGoesUpWithTheProfile() {
        // Opened without a member record, and its own fetch fails too (no session yet).
        MenuModifyInfoActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), MenuModifyInfoActivity.class).putExtra("bundle", new Bundle()));
        // The avatar is uploaded while the editor has no member yet; the reply must still set
        // headPortrait and keep it until the later save.
        a.findViewById(R.id.img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        Backend state = server.server.state();
        assertTrue(ServerRule.waitFor(() -> a.headPortrait != null));   // the upload's reply is in
        // The first stored file key is taken as the uploaded avatar's path.
        String path = state.files.keySet().iterator().next();

        ServerRule.login();   // the member can be fetched now
        a.findViewById(R.id.tv_modify).performClick();
        // The first save is refused with a toast because the member has still not been fetched.
        assertEquals("未获取到信息，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Once client is set the member counts as loaded, and the second save goes through.
        assertTrue(ServerRule.waitFor(() -> a.client != null));
        a.findViewById(R.id.tv_modify).performClick();
        assertTrue(ServerRule.waitFor(a::isFinishing));
        // The saved member carries the avatar path that was uploaded before the member was loaded.
        assertEquals(path, state.member("13800138000").getString("head_portrait"));
    }

    @Test
    public void cameraPictureBecomesTheAvatar() {
        MenuModifyInfoActivity a = openEditor();
        a.findViewById(R.id.img_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The camera is requested with the standard image-capture action, and the bitmap comes
        // back in the result's data extra.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Backend state = server.server.state();
        assertTrue(ServerRule.waitFor(() -> !state.files.isEmpty()));
        String path = state.files.keySet().iterator().next();
        // 0x89 is the first byte of the PNG signature, so the stored bytes are an encoded PNG
        // rather than raw pixels.
        assertEquals(0x89, state.files.get(path)[0] & 0xff);   // the saved PNG went up
        assertTrue(ServerRule.waitFor(() -> a.headPortrait != null));   // the upload's reply is in

        a.findViewById(R.id.tv_modify).performClick();
        assertTrue(ServerRule.waitFor(a::isFinishing));
        assertEquals(path, state.member("13800138000").getString("head_portrait"));
        profile.restart().start().resume();
        // After the restart the profile requests the image at the new path, which shows the stored
        // avatar is the one it now displays.
        assertTrue(ServerRule.waitFor(() -> state.requests.stream().anyMatch(r -> r.startsWith(path))));
    }
}
