/*
 * Collects the details of a trip, parcel or ride posting and sends them to the server as a
 * PublishTraverParams object. The tabs pick the record type (1 to 3), the radio group picks pooled
 * or chartered, and the city, address and time pickers fill the shared params. Choosing both
 * addresses starts an asynchronous driving-route search. The route distance then triggers a price
 * request, whose results fill amountMap. Tab and radio changes re-read prices from that map
 * without a new request, and the publish button checks the fields before the publish request is
 * sent.
 */
package com.quaralix.axcx.traver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RouteSearch;
import com.quaralix.axcx.ChoosePosition;
import com.quaralix.axcx.R;
import com.quaralix.axcx.base.activity.MBaseActivity;
import com.quaralix.axcx.base.bean.BaseEvent;
import com.quaralix.axcx.base.bean.BaseHttpMsg;
import com.quaralix.axcx.bean.AMapCityBean;
import com.quaralix.axcx.bean.SystemContact;
import com.quaralix.axcx.city.CityPickCallback;
import com.quaralix.axcx.city.CityPickerDialog;
import com.quaralix.axcx.dialog.TagDialog;
import com.quaralix.axcx.listener.RouteListener;
import com.quaralix.axcx.traver.request.PublishRequest;
import com.quaralix.axcx.traver.request.AmountRequest;
import com.quaralix.axcx.traver.dialog.TraverAmountView;
import com.quaralix.axcx.traver.bean.TraverAmount;
import com.quaralix.axcx.traver.params.PublishTraverParams;
import com.quaralix.axcx.traver.params.TraverAmountParams;
import com.quaralix.axcx.utils.DateTimePickerDialog;
import com.quaralix.axcx.utils.DbInitializer;
import com.quaralix.axcx.utils.LogUtils;
import com.quaralix.axcx.utils.NumberPickDialog;
import com.quaralix.axcx.utils.RouteUtil;
import com.quaralix.axcx.utils.SnackbarUtils;
import com.quaralix.axcx.utils.ContactUtil;
import com.quaralix.axcx.utils.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Screen for publishing a trip; it also receives the price list through
 * TraverAmountView.setTraverAmount and the location and record-type events through EventBus
 * subscriptions.
 */
public class PublishTraverActivity extends MBaseActivity implements View.OnClickListener, TraverAmountView {

    private TabLayout tabLayout;
    private RelativeLayout rootLayout;


    /**
     * Both time labels show the picked time as MM/dd HH:mm, while startTimeValue and endTimeValue
     * keep the full picker string used for comparisons.
     */
    private TextView startTimeText,endTimeText;
    private TextView startCityText,startAddressText;
    private TextView endCityText,endAddressText;

    private LinearLayout peopleLayout;
    private RadioGroup peopleRadioGroup;
    /**
     * 人数显示
     */
    private LinearLayout addPeopleLayout,subPeopleLayout;
    private ImageButton addPeopleButton, subPeopleButton;


    private LinearLayout peopleNumLayout;
    /** 提示信息*/
    private TextView peopleTipText;

    private TextView peopleNumText;



    /**快递*/
    private LinearLayout consigneeLayout;
    private TextView contactText;
    private EditText consigneeNameEdit;
    private EditText consigneePhoneEdit;

    private LinearLayout amountLayout;
    private TextView amountText;

    private LinearLayout noteLayout;
    private TextView noteText;
    private EditText noteEdit;

    private Button publishButton;

    /**
     * Prices keyed by a local code: 1 city pooled, 2 city chartered, 3 intercity pooled, 4
     * intercity chartered, 5 parcel. It is rebuilt on every price response, so switching tabs or
     * the radio group can re-pick a price without another request.
     */
    HashMap<BigDecimal,TraverAmount> amountMap = new HashMap<>();

    /**
     * An empty string means no time has been picked yet; the pickers skip the order check against
     * the other time in that case.
     */
    private String startTimeValue = "";
    private String endTimeValue = "";

    /**
     * Returns null, so no custom title view is added; the title text is set in onActivityStart
     * instead.
     */
    @Override
    public View addTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }



    /**按行程类型切换显示内容*/
    public void setTabLayout(int tabPosition) {
        // The argument is the 1-based record type, so types 1 and 2 show the people count and
        // pooled/charter choice with the tag-based note, and type 3 shows the consignee fields
        // with a free-text note. The publish handler reads whichever note view is visible for that
        // type.
        if(tabPosition < 3){
            if(peopleNumLayout.getVisibility() != View.VISIBLE){
                peopleNumLayout.setVisibility(View.VISIBLE);
            }
            if(peopleLayout.getVisibility() != View.VISIBLE){
                peopleLayout.setVisibility(View.VISIBLE);
            }
            if(consigneeLayout.getVisibility() == View.VISIBLE){
                consigneeLayout.setVisibility(View.GONE);
            }
            noteText.setVisibility(View.VISIBLE);
            noteEdit.setVisibility(View.GONE);
        }else{
            if(peopleNumLayout.getVisibility() == View.VISIBLE){
                peopleNumLayout.setVisibility(View.GONE);
            }
            if(peopleLayout.getVisibility() == View.VISIBLE){
                peopleLayout.setVisibility(View.GONE);
            }
            if(consigneeLayout.getVisibility() != View.VISIBLE){
                consigneeLayout.setVisibility(View.VISIBLE);
            }
            noteText.setVisibility(View.GONE);
            noteEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout, binds views, and sets the initial tab from recordType, which is 1
     * unless a sticky BaseEvent<Integer> has already been delivered to getTypeEvent.
     */
    @NonNull
    @Override
    public View addCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_publish_traver,container,false);
        bindViews(view);

        //标签切换
        LogUtils.i("addCreateView: "+recordType);
        // params may already exist if the sticky location event arrived first; otherwise a default
        // instance is created here, and the record type is overwritten right after.
        if(params == null){
            params = new PublishTraverParams(new BigDecimal(2),new BigDecimal(1),1,1);
        }
        params.setRecordType(new BigDecimal(recordType));
        setTabLayout(recordType);

        // Tabs are added in order 1, 2, 3, so tab position plus one equals the record type; the
        // second argument selects the tab matching recordType.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_shinei),recordType == 1);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_chengji),recordType == 2);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.traver_type_jihuo),recordType == 3);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 becomes type 1, and so on. Only the price shown is re-picked from
                // amountMap; no new price request is sent.
                recordType = tab.getPosition() + 1;
                params.setRecordType(new BigDecimal(recordType));
                setTabLayout(recordType);
                updateAmountView();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /**
         * 转换拼车包车
         */

        peopleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pooled button sets pdFlag 1 and the charter button sets pdFlag 0. pickLabel
                // changes the wording used by the count and publish messages.
                switch (checkedId){
                    case R.id.rb_pinChe:
                        peopleTipText.setText("请确认人数");
                        pickLabel = "人数选择";
                        params.setPdFlag(1);
                        break;
                    case R.id.rb_baoChe:
                        peopleTipText.setText("请确认车辆");
                        pickLabel = "车辆选择";
                        params.setPdFlag(0);
                        break;
                }
                // Re-reads the price for the new pdFlag from amountMap, since the map already
                // holds both the pooled and the charter price.
                updateAmountView();
            }
        });

        return view;
    }

    /**
     * Picks the price for the current record type and pdFlag from amountMap, stores it in params,
     * and shows it. The amount row stays hidden until a price response has filled the map.
     */
    private void updateAmountView() {
        if(amountMap.isEmpty()){
            amountLayout.setVisibility(View.GONE);
        }else{
            // Example: record type 2 with pdFlag 0 reads key 4 (intercity chartered); record type
            // 3 ignores pdFlag and always reads key 5.
            switch (params.getRecordType().toString()){
                case "1":
                    switch (params.getPdFlag()){
                        case 0:
                            params.setBaoCheAmount(amountMap.get(new BigDecimal(2)).getTotalAmount());
                            params.setTraverAmount(amountMap.get(new BigDecimal(2)));
                            break;
                        case 1:
                            params.setBaoCheAmount(amountMap.get(new BigDecimal(1)).getTotalAmount());
                            params.setTraverAmount(amountMap.get(new BigDecimal(1)));
                            break;
                    }
                    break;
                case "2":
                    switch (params.getPdFlag()){
                        case 0:
                            params.setBaoCheAmount(amountMap.get(new BigDecimal(4)).getTotalAmount());
                            params.setTraverAmount(amountMap.get(new BigDecimal(4)));
                            break;
                        case 1:
                            params.setBaoCheAmount(amountMap.get(new BigDecimal(3)).getTotalAmount());
                            params.setTraverAmount(amountMap.get(new BigDecimal(3)));
                            break;
                    }
                    break;
                case "3":
                    params.setBaoCheAmount(amountMap.get(new BigDecimal(5)).getTotalAmount());
                    params.setTraverAmount(amountMap.get(new BigDecimal(5)));
                    break;
            }
            // Only shown once a price exists, so the row stays hidden before the first response
            // arrives.
            if(amountLayout.getVisibility() != View.VISIBLE){
                amountLayout.setVisibility(View.VISIBLE);
            }
            // Shows the stored price in large highlighted text followed by the currency unit.
            amountText.setText(Html.fromHtml("<font color='#Fe8a03'><big>"+params.getBaoCheAmount()+"</big></font> 元"));
        }
    }

    /**
     * Looks up every view by id and routes all their clicks to onClick; it must run before any
     * other method here touches a view field.
     */
    private void bindViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_content);

        startTimeText = (TextView) view.findViewById(R.id.tv_startTime);
        endTimeText = (TextView) view.findViewById(R.id.tv_endTime);
        startCityText = (TextView) view.findViewById(R.id.tv_start_city);
        startAddressText = (TextView) view.findViewById(R.id.tv_start_address);
        endCityText = (TextView) view.findViewById(R.id.tv_end_city);
        endAddressText = (TextView) view.findViewById(R.id.tv_end_address);

        peopleLayout = (LinearLayout) view.findViewById(R.id.ly_pinChe);
        peopleRadioGroup = (RadioGroup) view.findViewById(R.id.rg_pinChe);
        addPeopleLayout = (LinearLayout) view.findViewById(R.id.ly_addpeople);
        subPeopleLayout = (LinearLayout) view.findViewById(R.id.ly_subpeople);
        addPeopleButton = (ImageButton) view.findViewById(R.id.btn_addpeople);
        subPeopleButton = (ImageButton) view.findViewById(R.id.btn_subpeople);


        peopleNumLayout = (LinearLayout) view.findViewById(R.id.ly_peopleNum);
        peopleTipText = (TextView) view.findViewById(R.id.tv_peopleNum_tip);
        peopleNumText = (TextView) view.findViewById(R.id.tv_peopleNum);

        consigneeLayout = (LinearLayout) view.findViewById(R.id.ly_consignee);
        contactText = (TextView) view.findViewById(R.id.tv_contact);
        consigneeNameEdit = (EditText) view.findViewById(R.id.edt_consigneeName);
        consigneePhoneEdit = (EditText) view.findViewById(R.id.edt_consigneePhone);

        amountLayout = (LinearLayout) view.findViewById(R.id.ly_amount);
        amountText = (TextView) view.findViewById(R.id.tv_amount);

        noteLayout = (LinearLayout) view.findViewById(R.id.ly_note);
        noteText = (TextView) view.findViewById(R.id.tv_note);
        noteEdit = (EditText) view.findViewById(R.id.edt_note);

        publishButton = (Button) view.findViewById(R.id.btn_publish);

        // Each click on these views is dispatched by view id in onClick.
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        startCityText.setOnClickListener(this);
        startAddressText.setOnClickListener(this);
        endCityText.setOnClickListener(this);
        endAddressText.setOnClickListener(this);

        // Both the row layout and the button inside it are registered, so a tap on either changes
        // the count.
        addPeopleLayout.setOnClickListener(this);
        addPeopleButton.setOnClickListener(this);
        peopleNumLayout.setOnClickListener(this);
        subPeopleLayout.setOnClickListener(this);
        subPeopleButton.setOnClickListener(this);

        contactText.setOnClickListener(this);
        noteText.setOnClickListener(this);

        publishButton.setOnClickListener(this);
    }

    /**
     * Set from the sticky location event and shown by showCurrentCity; a district-level entry is
     * replaced by its parent before being stored.
     */
    private AMapCityBean currentCity;
    private DbInitializer dbInitializer;
    private CityPickerDialog cityDialog;

    /**
     * Preselected area code for the city picker; the location event overwrites it when the
     * location carries a non-empty area code.
     */
    private String cityAdcode = "340100";
    private TagDialog noteDialog;

    /**
     * Names what the count means in messages; it switches between a people count and a vehicle
     * count with the radio group.
     */
    private String pickLabel = "人数选择";

    /**
     * Handles every click registered in bindViews, switching on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_start_city:
                // The city dialog and the city database helper are created on first use and reused
                // for both the start and the end city.
                if(cityDialog == null){
                    cityDialog = new CityPickerDialog();
                    cityDialog.setHideCounty(true);
                }
                if(dbInitializer == null){
                    dbInitializer = new DbInitializer();
                }
                // Falls back to the default code if the field was cleared, so the dialog always
                // gets a code to preselect.
                cityAdcode = cityAdcode == null ? "340100" : cityAdcode;
                cityDialog.createDialog(this, cityAdcode, new CityPickCallback() {
                    @Override
                    public void sure(String[] cityCodes) {
                        // The second element of cityCodes is looked up as a city name; both
                        // elements must be non-null before the lookup.
                        if(cityCodes != null && cityCodes[0] != null && cityCodes[1] != null){
                            AMapCityBean city = dbInitializer.getByCityName(cityCodes[1]);
                            startCityText.setText(city.getName());
                            // A new city makes the old address invalid, so the address label and
                            // the reservation address are cleared; publish then rejects until a
                            // new address is chosen.
                            startAddressText.setText("");
                            params.setReservationAddress("");
                            LogUtils.i("sure: "+city);
                            params.setStartCity(city.getName());
                            params.setStartCityAdcode(city.getAdcode());
                        }
                    }
                });
                break;
            case R.id.tv_start_address:
                // Passes the current start city and its code to the position chooser, with fixed
                // defaults when none is set. The "choose" key is echoed back and checked in
                // onActivityResult.
                Bundle startBundle = new Bundle();
                startBundle.putString("choose","publish_start");
                startBundle.putString("city",params.getStartCity() != null ? params.getStartCity() : "合肥");
                startBundle.putString("adcode",params.getStartCityAdcode() != null ? params.getStartCityAdcode() : "340100");
                Intent startIntent = new Intent(this, ChoosePosition.class);
                startIntent.putExtra("bundle",startBundle);
                // Request code 1 matches the start-address branch in onActivityResult; the end
                // address uses 2.
                startActivityForResult(startIntent,1);
                break;
            case R.id.tv_end_city:
                if(cityDialog == null){
                    cityDialog = new CityPickerDialog();
                    cityDialog.setHideCounty(true);
                }
                if(dbInitializer == null){
                    dbInitializer = new DbInitializer();
                }
                cityAdcode = cityAdcode == null ? "340100" : cityAdcode;
                cityDialog.createDialog(this, cityAdcode, new CityPickCallback() {
                    @Override
                    public void sure(String[] cityCodes) {
                        if(cityCodes != null && cityCodes[0] != null && cityCodes[1] != null){
                            AMapCityBean city = dbInitializer.getByCityName(cityCodes[1]);
                            // Unlike the start-city callback, a failed name lookup is ignored here
                            // and leaves the end city unchanged.
                            if(city != null){
                                endCityText.setText(city.getName());
                                endAddressText.setText("");
                                params.setDestination("");
                                LogUtils.i("sure: "+city);
                                params.setEndCity(city.getName());
                                params.setEndCityAdcode(city.getAdcode());
                            }
                        }
                    }
                });
                break;
            case R.id.tv_end_address:
                Bundle endBundle = new Bundle();
                endBundle.putString("choose","publish_end");
                endBundle.putString("city",params.getEndCity() != null ? params.getEndCity() : "合肥");
                endBundle.putString("adcode",params.getEndCityAdcode() != null ? params.getEndCityAdcode() : "340100");
                Intent endIntent = new Intent(this, ChoosePosition.class);
                endIntent.putExtra("bundle",endBundle);
                startActivityForResult(endIntent,2);
                break;
            // A new picker dialog is built on every tap; its listener receives the time as a
            // yyyy-MM-dd HH:mm string.
            case R.id.tv_startTime:
                DateTimePickerDialog timePickDialog = new DateTimePickerDialog(mActivity, null, null);
                timePickDialog.dateTimePicKDialog();
                timePickDialog.setOnTimePickListener(new DateTimePickerDialog.PickListener() {
                    @Override
                    public void onPick(String time) {
                        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                        DateTime dateTime = DateTime.parse(time,format);
                        // When an end time already exists, a start later than it is rejected with
                        // a message, and neither the label nor the params change.
                        if(!endTimeValue.equals("")){
                            DateTime endTime = DateTime.parse(endTimeValue,format);
                            if(dateTime != null && endTime != null){
                                if(endTime.isBefore(dateTime)){
                                    SnackbarUtils.LongSnackbar(rootLayout,"结束时间不能先于开始时间").show();
                                    return;
                                }
                            }
                        }
                        // The label shows a short form, while params and startTimeValue keep the
                        // full string so later comparisons parse it with the same pattern.
                        startTimeText.setText(dateTime.toString("MM/dd HH:mm"));
                        params.setTimeStart(time);
                        startTimeValue = time;
                    }
                });
                break;
            case R.id.tv_endTime:
                DateTimePickerDialog endTimePickDialog = new DateTimePickerDialog(mActivity, null, null);
                endTimePickDialog.dateTimePicKDialog();
                endTimePickDialog.setOnTimePickListener(new DateTimePickerDialog.PickListener() {
                    @Override
                    public void onPick(String time) {
                        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                        DateTime dateTime = DateTime.parse(time,format);
                        // Mirrors the start-time check: an end earlier than the stored start is
                        // rejected. Equal times pass both checks because isBefore is strict.
                        if(!startTimeValue.equals("")){
                            DateTime startTime = DateTime.parse(startTimeValue,format);
                            if(startTime != null && dateTime != null){
                                if(dateTime.isBefore(startTime)){
                                    SnackbarUtils.LongSnackbar(rootLayout,"结束时间不能先于开始时间").show();
                                    return;
                                }
                            }

                        }
                        endTimeText.setText(dateTime.toString("MM/dd HH:mm"));
                        params.setTimeEnd(time);
                        endTimeValue = time;
                    }
                });
                break;
            // Type 0 adds one and type 1 subtracts one in changePeopleCount.
            case R.id.ly_addpeople:
            case R.id.btn_addpeople:
                changePeopleCount(0);
                break;
            case R.id.ly_subpeople:
            case R.id.btn_subpeople:
                changePeopleCount(1);
                break;
            case R.id.tv_contact:
                // When the permission is missing, this tap only asks for it and shows a notice;
                // the contact picker opens on a later tap once it has been granted.
                if(ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(mActivity,new String[]{Manifest.permission.READ_CONTACTS},0);
                    ToastUtils.show(mActivity,"请允许读取联系人的权限，否则将不能获取联系人信息");
                }else{
                    // Request code 15 routes the picked contact to the contact branch of
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent,15);
                }
                break;
            case R.id.tv_note:
                // The tag dialog is created once with noteText, and the chosen tags are read back
                // from that label at publish time.
                if(noteDialog == null){
                    noteDialog = new TagDialog(this,noteText);
                }
                noteDialog.show();
                break;
            case R.id.btn_publish:
                // Checks run in order: times, then addresses, then type-specific fields. The first
                // failure shows a message and leaves the switch without sending.
                if(params.getTimeStart().isEmpty() || params.getTimeEnd().isEmpty()){
                    SnackbarUtils.LongSnackbar(rootLayout,"请确认出发时间").show();
                    break;
                }
                if(params.getReservationAddress().isEmpty() || params.getDestination().isEmpty()){
                    SnackbarUtils.LongSnackbar(rootLayout,"地址不能为空").show();
                    break;
                }
                // Record type 3 needs a consignee name and phone, taken from the edit fields; its
                // note comes from the free-text field and is only set when not empty.
                if(params.getRecordType().compareTo(new BigDecimal(3)) == 0){//顺风快递
                    if(consigneeNameEdit.getText().toString().isEmpty()){
                        SnackbarUtils.LongSnackbar(rootLayout,"寄货人姓名不能为空").show();
                        break;
                    }
                    if(consigneePhoneEdit.getText().toString().isEmpty()){
                        SnackbarUtils.LongSnackbar(rootLayout,"寄货人号码不能为空").show();
                        break;
                    }
                    params.setConsigneeName(consigneeNameEdit.getText().toString());
                    params.setConsigneePhone(consigneePhoneEdit.getText().toString());
                    if(!noteEdit.getText().toString().isEmpty()){
                        params.setMess(noteEdit.getText().toString());
                    }
                }else{//其他
                    // The other types need a count of at least one, set through changePeopleCount;
                    // the message uses pickLabel, so it names people or vehicles to match the
                    // radio choice.
                    if(params.getPeopleNum() <= 0){
                        SnackbarUtils.LongSnackbar(rootLayout,"请进行"+pickLabel).show();
                        break;
                    }
                    if(!noteText.getText().toString().isEmpty()){
                        params.setMess(noteText.getText().toString());//选择的标签
                    }
                }
                // The publish request is created once and reused; success comes back through
                // showSucceed.
                if(publishRequest == null){
                    publishRequest = new PublishRequest(this);
                }
                // Called just before the request is sent to the server.
                showError(true);
                publishRequest.accessServer(params);
                break;
        }
    }

    /**
     * Reads the current count from the label, with an empty label counting as 0. It applies the
     * change only while the result stays within 1 to 4, and then asks for a new price.
     */
    private void changePeopleCount(int type){
        String peopleNum = peopleNumText.getText().toString();
        int num = 0;
        // Example: an empty label with type 0 gives 0 + 1 = 1, which is accepted.
        if(peopleNum != null && !peopleNum.isEmpty() && !peopleNum.equals("")){
            num = Integer.parseInt(peopleNum);
        }
        if(type == 0){
            num++;
        }else if(type == 1){
            num--;
        }
        // Out-of-range results only show a message. For example, "4" plus one gives 5 and "1"
        // minus one gives 0, and both leave the label and params unchanged.
        if(num <= 0){
            SnackbarUtils.LongSnackbar(rootLayout,pickLabel+"不能小于1").show();
        } else if(num > 4){
            SnackbarUtils.LongSnackbar(rootLayout,pickLabel+"不能大于4").show();
        }else {
            // The accepted count is written to the label and params before requestAmount, because
            // the price request reads it from params.
            peopleNumText.setText("" + num);
            params.setPeopleNum(num);
            requestAmount();
        }
    }


    /**
     * After the base handling, a response from the publish API posts the message on EventBus for
     * other listeners and closes this screen; responses from other APIs are ignored here.
     */
    @Override
    public void showSucceed(BaseHttpMsg httpMsg) {
        super.showSucceed(httpMsg);
        switch (httpMsg.getApi()){
            case "http://server.example/api/order/traver"://api/order/traver
                EventBus.getDefault().post(httpMsg);
                finish();
                break;
        }
    }

    PublishRequest publishRequest;
    /**
     * Shared state filled by the pickers, the location event, the route result and the price
     * result; created lazily by whichever of addCreateView or getAMapLocationEvent runs first.
     */
    private PublishTraverParams params;

    /**
     * Routes results by request code: 15 for a contact, 1 for the start address, and 2 for the end
     * address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("onActivityResult: "+requestCode+"//"+resultCode);
        // The helper is needed below for area-code lookups and may not exist yet if no city picker
        // has been opened.
        if(dbInitializer == null) dbInitializer = new DbInitializer();
        // A contact with neither a name nor phones produces a message asking for manual entry;
        // otherwise each part that exists is filled in.
        if(requestCode == 15){//联系人选择
            if(data != null){
                SystemContact contact = ContactUtil.getContact(mContext,data);
                if(contact != null){
                    if(contact.getName() == null && contact.getPhones() == null){
                        SnackbarUtils.LongSnackbar(rootLayout,"未获取到联系人信息，请手动添加").show();
                    }else{
                        if(contact.getName() != null){
                            consigneeNameEdit.setText(contact.getName());
                        }
                        // One number is filled in directly. Two or more open a picker dialog whose
                        // choice is written to the phone field.
                        if(contact.getPhones()!= null && contact.getPhones().size() > 0){
                            if(contact.getPhones().size() == 1){
                                consigneePhoneEdit.setText(contact.getPhones().get(0));
                            }else{
                                // Copies the phone list into an array, which is the form
                                // NumberPickDialog takes.
                                String[] items = new String[contact.getPhones().size()];
                                for (int i = 0; i < contact.getPhones().size(); i++) {
                                    items[i] = contact.getPhones().get(i);
                                }
                                NumberPickDialog dialog = new NumberPickDialog(mActivity);
                                dialog.numPickDialog(items);
                                dialog.setTitle("选择号码");
                                dialog.setOnNumPickListener(new NumberPickDialog.NumPickListener() {
                                    @Override
                                    public void onNumPicked(int position, String phone) {
                                        consigneePhoneEdit.setText(phone);
                                    }
                                });
                            }
                        }
                    }
                }else{
                    SnackbarUtils.LongSnackbar(rootLayout,"未获取到联系人信息，请手动添加").show();
                }
            }
        }else if(requestCode == 1){//出发地
            if(data != null){
                String key = data.getStringExtra("key");
                Bundle bundle = data.getBundleExtra("bundle");
                LogUtils.i("onActivityResult: "+key);
                // The key must match the "choose" value sent in the start bundle; the chosen POI
                // then sets the address title, coordinates and city.
                if(key.equals("publish_start")){
                    startPoi = bundle.getParcelable("PoiInfo");
                    startAddressText.setText(startPoi.getTitle());
                    params.setReservationAddress(startPoi.getTitle());
                    params.setStartLatitude(startPoi.getLatLonPoint().getLatitude());
                    params.setStartLongitude(startPoi.getLatLonPoint().getLongitude());
                    startCityText.setText(startPoi.getCityName());
                    params.setStartCity(startPoi.getCityName());

                    // A district-level area code is replaced by its parent code, so the stored
                    // code is at city level, matching what the city picker stores.
                    String cityCode = startPoi.getAdCode();
                    AMapCityBean cityBean = dbInitializer.getByAdcode(cityCode);
                    if(cityBean.getLevel().equalsIgnoreCase("district")){
                        cityCode = ""+cityBean.getParent();
                    }
                    LogUtils.i("start citycode: "+cityCode);
                    params.setStartCityAdcode(cityCode);

                    // Starts a route search; it only runs once both ends have coordinates, so the
                    // first address picked does nothing here.
                    routeSearch();
                }
            }
        }else if(requestCode == 2){//目的地
            if(data != null){
                String key = data.getStringExtra("key");
                Bundle bundle = data.getBundleExtra("bundle");
                if(key.equals("publish_end")){
                    endPoi = bundle.getParcelable("PoiInfo");
                    endAddressText.setText(endPoi.getTitle());
                    params.setDestination(endPoi.getTitle());
                    params.setEndLatitude(endPoi.getLatLonPoint().getLatitude());
                    params.setEndLongitude(endPoi.getLatLonPoint().getLongitude());
                    endCityText.setText(endPoi.getCityName());
                    params.setEndCity(endPoi.getCityName());

                    String cityCode = endPoi.getAdCode();
                    AMapCityBean cityBean = dbInitializer.getByAdcode(cityCode);
                    if(cityBean.getLevel().equalsIgnoreCase("district")){
                        cityCode = ""+cityBean.getParent();
                    }
                    LogUtils.i("end citycode: "+cityCode);
                    params.setEndCityAdcode(cityCode);

                    // Same as for the start: with both coordinates set, the route result leads to
                    // a new distance and price.
                    routeSearch();
                }
            }
        }
    }

    /**
     * Sticky subscription delivered on the main thread; it sets the record type that addCreateView
     * reads when choosing the first tab.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MainThread)
    public void getTypeEvent(BaseEvent<Integer> event){
        recordType = event.getContent();
        LogUtils.i("getType: "+recordType);
    }

    /**
     * 1-based record type: 1 and 2 use the people count and pooled/charter choice, 3 uses the
     * consignee fields.
     */
    private int recordType = 1;



    /**
     * Sets the title and progress style, shows the located city if one is known, and prepares the
     * route search that routeSearch depends on.
     */
    @Override
    public void onActivityStart() {
        setTitle("发布行程");
        setProgressType(3);
        showCurrentCity();
        initRouteSearch();
    }

    /**
     * Sticky location event on the main thread. It sets both the start and end city in params to
     * the located city, creating params first if needed.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MainThread)
    public void getAMapLocationEvent(AMapLocation aMapLocation){
        if(params == null){
            params = new PublishTraverParams(new BigDecimal(2),new BigDecimal(1),1,1);
        }
        // A null location or a missing area code leaves cityAdcode at its earlier value, so the
        // lookup below still runs with that value.
        if(aMapLocation != null && aMapLocation.getAdCode() != null && !aMapLocation.getAdCode().isEmpty()){
            cityAdcode = aMapLocation.getAdCode();
        }
        if(cityAdcode != null && !cityAdcode.isEmpty()){
            if(dbInitializer == null){
                dbInitializer = new DbInitializer();
            }
            currentCity = dbInitializer.getByAdcode(cityAdcode);
            // A district-level result is replaced by its parent entry, so a city-level name and
            // code are stored.
            if(currentCity.getLevel().equalsIgnoreCase("district")){
                currentCity = dbInitializer.getByAdcode(""+currentCity.getParent());
            }
            // The start and end are both set to the current city, so the address choosers open in
            // that city until the user picks another.
            params.setStartCity(currentCity.getName());
            params.setStartCityAdcode(currentCity.getAdcode());
            params.setEndCity(currentCity.getName());
            params.setEndCityAdcode(currentCity.getAdcode());
        }
    }

    /**
     * Copies the located city to both city labels; it does nothing if no location event has set
     * currentCity yet.
     */
    private void showCurrentCity() {
        if(currentCity != null){
            startCityText.setText(currentCity.getName());
            endCityText.setText(currentCity.getName());
        }
    }




    /**
     * Chosen POIs from the position chooser; their coordinates are copied into params when they
     * arrive.
     */
    PoiItem startPoi;
    PoiItem endPoi;
    private RouteSearch routeSearcher;
    private RouteListener routeListener;
    /**
     * Creates the route searcher and attaches a listener whose driving-path callback turns the
     * route into a distance and then a price request. It must run before routeSearch is called.
     */
    private void initRouteSearch() {
        routeSearcher = new RouteSearch(mContext);
        routeListener = new RouteListener(null,mContext);
        routeSearcher.setRouteSearchListener(routeListener);
        routeListener.getDrivePathListener(new RouteListener.DrivePathCallback() {
            @Override
            public void getDrivePath(DrivePath drivePath) {
                if(drivePath != null){
                    // The duration is formatted only for the log; only the distance in kilometres
                    // is stored in params.
                    float second = drivePath.getDuration();
                    String time = RouteUtil.getFriendlyTime((int) second);
                    LogUtils.i("getDrivePath: "+"预计行程花费 "+time+" 总距离："+RouteUtil.getKiloLength(drivePath.getDistance())+"千米");
                    params.setDistance(RouteUtil.getKiloLength(drivePath.getDistance()));

                    // A positive distance is shown and triggers a price request; zero only asks
                    // the user to pick other addresses and leaves the old price in place.
                    if(params.getDistance() > 0){
                        SnackbarUtils.LongSnackbar(rootLayout,"全程约"+params.getDistance()+"千米").show();
                        requestAmount();
                    }else {
                        SnackbarUtils.LongSnackbar(rootLayout,"距离过短，请重新选择地址").show();
                    }

                }
            }
        });
    }

    /**
     * Runs only when all four coordinates are non-zero, so it waits until both addresses have been
     * chosen.
     */
    public void routeSearch() {
        if(params != null && params.getStartLatitude() != 0 && params.getStartLongitude()!=0
                && params.getEndLatitude() != 0 && params.getEndLongitude() != 0){
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(params.getStartLatitude(),params.getStartLongitude()),
                    new LatLonPoint(params.getEndLatitude(),params.getEndLongitude()));
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
            // Asynchronous: the result arrives through the callback set in initRouteSearch, not as
            // a return value.
            routeSearcher.calculateDriveRouteAsyn(query);
        }
    }

    /**
     * Created on the first price request and reused; the progress setting is applied only at that
     * creation.
     */
    AmountRequest amountRequest;
    /**行程费用*/
    private void requestAmount() {
        // Sends nothing until a positive route distance exists, so count changes made before both
        // addresses are set send no request.
        if(params.getDistance() > 0){
            if(amountRequest == null){
                amountRequest = new AmountRequest(this,TraverAmount.class);
                amountRequest.showProgress(true);
            }
            if(params.getStartCityAdcode() != null && !params.getStartCityAdcode().isEmpty()){
                // Parcels (type 3) are priced without a count; the other types need a count above
                // zero. The request carries the start area code, the distance and the count.
                if((params.getRecordType().compareTo(new BigDecimal(3)) == 0 || params.getPeopleNum() > 0)){
                TraverAmountParams amountParams = new TraverAmountParams(params.getStartCityAdcode(),
                        new BigDecimal(params.getDistance()), new BigDecimal(params.getPeopleNum()));
                amountRequest.accessServer(amountParams);
                }
            }
        }
    }

    /**
     * Rebuilds amountMap from the server list, sorting each price by its type id and pooled flag
     * into keys 1 to 5. Entries with any other type id are skipped.
     */
    @Override
    public void setTraverAmount(List<TraverAmount> amounts) {
        // Cleared first, so prices from an older distance or count never mix with the new ones.
        amountMap.clear();
        for (int i = 0; i < amounts.size(); i++) {
            LogUtils.i("setTraverAmount: "+amounts.get(i));
            TraverAmount amount = amounts.get(i);
            // Any pdFlag other than 1 is stored as chartered. For example, type id 49 with pdFlag
            // 0 goes to key 2.
            if(amount.getTypeId().compareTo(new BigDecimal(49)) == 0){//49市内
                if(amount.getPdFlag().compareTo(new BigDecimal(1)) == 0){//1拼车
                    amountMap.put(new BigDecimal(1),amount);
                }else{//包车
                    amountMap.put(new BigDecimal(2),amount);
                }
            }else if(amount.getTypeId().compareTo(new BigDecimal(50)) == 0){//50城际
                if(amount.getPdFlag().compareTo(new BigDecimal(1)) == 0){//1拼车
                    amountMap.put(new BigDecimal(3),amount);
                }else{//包车
                    amountMap.put(new BigDecimal(4),amount);
                }
            }else if(amount.getTypeId().compareTo(new BigDecimal(51)) == 0) {//51快递
                amountMap.put(new BigDecimal(5), amount);



            }
        }
        // Shows the price that matches the current tab and radio choice from the new map.
        updateAmountView();
    }
}
