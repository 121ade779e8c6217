/*
 * Checks rating a driver after a trip. The trip is set up by calling the backend directly with the
 * logged-in session: the order is created, accepted, finished and paid. The rating screen is then
 * opened with the order's details, and it must refuse an empty comment, show the score for the
 * fourth star, and store the score and comment once confirmed.
 */
package com.quaralix.axcx.menuActivity.evaluate;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.MyEvaluateInfo;
import com.quaralix.axcx.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewMyEvaluateActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void ratingTheDriverNeedsACommentAndIsStored() {
        ServerRule.login();
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The session token and secret saved by login are read back from the "user" preferences
        // under the keys the app uses, so the backend calls act as the logged-in member.
        String token = user.getString("token", ""), secret = user.getString("sercet", "");
        Backend b = server.server.state();   // a trip ordered, driven and paid from the balance
        // createOrder returns the new order id in its msg field.
        String id = b.call("api/createOrder", "type", "2", "orderType", "40", "cityCode", "340100", "distance", "6.4",
                "startLatitude", "31.8206", "startLongitude", "117.2272", "endLatitude", "31.797955", "endLongitude", "117.289672",
                "reservationAddress", "合肥市人民政府", "destination", "合肥南站", "token", token, "secret", secret).getString("msg");
        // The driver side accepts and then finishes the order so that it can be paid.
        b.call("driver/accept", "orderId", id);
        b.call("driver/finish", "orderId", id);
        // The trip must be paid before it is rated, and a status other than OK stops the test
        // here.
        assertEquals("OK", b.call("api/payOrder", "orderId", id, "payType", "3", "couponId", "0", "token", token, "secret", secret).getString("status"));

        Bundle bundle = new Bundle();
        // The screen reads its order from a MyEvaluateInfo serialised into the bundle extra, built
        // from the order id and the driver's name and phone.
        bundle.putSerializable("myEvaluateInfo", new MyEvaluateInfo(Integer.parseInt(id), "郑师傅", "13955100008"));
        Activity e = Robolectric.buildActivity(NewMyEvaluateActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
        e.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) e.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        assertEquals("4.0分 (满意)", ((TextView) e.findViewById(R.id.tv_pinfen)).getText().toString());
        ((TextView) e.findViewById(R.id.edt_evaluate)).setText("司机很准时");
        e.findViewById(R.id.btn_confirm).performClick();
        assertTrue(ServerRule.waitFor(e::isFinishing));
        assertEquals("评价成功，感谢您的评价", ShadowToast.getTextOfLatestToast());
        // This test posts a single rating, so it is the first entry in evaluations.
        JSONObject rating = b.evaluations.get(0);
        assertEquals(4, rating.getIntValue("score"));
        assertEquals("司机很准时", rating.getString("content"));
    }
}
