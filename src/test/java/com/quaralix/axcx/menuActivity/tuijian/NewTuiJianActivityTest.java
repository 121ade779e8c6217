/*
 * Tests the referral screen. A share must carry the member's referral link, and the QR dialog's
 * image must decode, using ZXing, back to exactly that link; the menu then opens the list of
 * referred people. The second test rebinds a used row to a referee with no name or avatar, so that
 * nothing from the previous person stays on it.
 */
package com.quaralix.axcx.menuActivity.tuijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.qrcode.QRCodeReader;
import com.quaralix.axcx.R;
import com.quaralix.axcx.menuActivity.tuijian.tuijianpeople.TuiJianPeopleActivity;
import com.quaralix.axcx.testutil.ServerRule;
import com.quaralix.axcx.testutil.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewTuiJianActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void shareLinkQrCodeAndReferredPeople() throws Exception {
        ServerRule.login();
        NewTuiJianActivity a = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), NewTuiJianActivity.class));
        assertTrue(ServerRule.waitFor(() -> a.qrBitmap != null));   // the member's avatar, fetched for the QR code
        // The exact referral link that both the share text and the QR code must contain.
        String link = "http://rideshare.example/share?phone=13800138000&type=2";
        a.findViewById(R.id.ly_share).performClick();
        // The started intent is a chooser; the actual send intent is inside it under EXTRA_INTENT.
        Intent share = ServerRule.nextScreen(a).getParcelableExtra(Intent.EXTRA_INTENT);
        // Compares only the end, since the share text may put words before the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        a.findViewById(R.id.btn_qrCode).performClick();
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.img_qrcode);
        // Waits until the QR bitmap has been set on the dialog's image view.
        assertTrue(ServerRule.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable));
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies every ARGB pixel in row-major order, using the bitmap width as the stride.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Binarizes the pixels and decodes them as a QR code; the text must equal the link
        // exactly.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // Selects the menu item through the activity's shadow, as a tap on the toolbar would.
        shadowOf(a).clickMenuItem(R.id.item_tuijian);
        Activity people = ServerRule.open(ServerRule.nextScreen(a));
        RecyclerView rows = Views.first(people.getWindow().getDecorView(), RecyclerView.class);
        // The seed holds two referred members for the logged-in member.
        assertTrue(ServerRule.waitFor(() -> rows.getChildCount() == 2));
        assertEquals("李四", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13600136000", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnReferee() {
        ServerRule.login();
        // Referrer 1 puts the new member among the logged-in member's referees.
        server.server.state().members.add(new JSONObject().fluentPut("id", 4).fluentPut("phone", "13700137000")   // referred, no name or avatar yet
                .fluentPut("real_name", "").fluentPut("head_portrait", "").fluentPut("referrer", 1));
        Activity people = ServerRule.open(new Intent(RuntimeEnvironment.getApplication(), TuiJianPeopleActivity.class));
        RecyclerView rows = Views.first(people.getWindow().getDecorView(), RecyclerView.class);
        // The two seeded referees plus the one just added.
        assertTrue(ServerRule.waitFor(() -> rows.getChildCount() == 3));
        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(0));   // 李四, with an avatar
        rows.getAdapter().bindViewHolder(row, 2);   // the row scrolled onto the new referee
        // An empty name must clear the previous row's name, not leave it in place.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13700137000", ((TextView) row.itemView.findViewById(R.id.tv_phone)).getText().toString());
        // With no avatar the row falls back to the default image, checked through the resource id
        // the drawable came from.
        assertEquals(R.mipmap.img_head_menuinfo, shadowOf(((ImageView) row.itemView.findViewById(R.id.img_head)).getDrawable()).getCreatedFromResId());
    }
}
