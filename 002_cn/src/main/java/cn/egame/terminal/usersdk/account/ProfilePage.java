/*
 * Profile editing page. onShow asks for the user record, and onUserInfoLoaded fills the fields
 * from it. The save button, or the confirm button of the discard prompt, builds the form pairs in
 * save and posts them through submitInfo. Birthday, area and school are picked in dialogs. The
 * area and school pickers first send a province request, then read the province list from
 * provinces, and their item listeners write the choices back through the package-private fields.
 * The editing flag decides whether back leaves at once or asks to save first.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ProfilePage extends BaseLoginView implements
		OnClickListener {
	private static ProfilePage instance;
	/**
	 * Returns the single cached page. A new one is built only when the activity's window manager
	 * differs from the one the cached page was built with, so otherwise the fields and userId
	 * carry over between showings.
	 */
	public static ProfilePage getInstance(Activity activity) {
		// 共用的activity可能已由其它面板换成新的Activity, 以本页面的窗口判断
		if (instance == null||instance.windowManager!=activity.getWindowManager()) {
			instance = new ProfilePage(activity);
		}
		return instance;
	}

	private TextView backButton;
	private ImageView avatarView;
	private EditText nicknameInput;
	/**
	 * These three are package-private because the picker listeners write into them;
	 * CityItemListener sets areaView, for example.
	 */
	TextView birthdayView;
    TextView areaView;
    TextView schoolView;	
	private EditText companyInput;	
	private RelativeLayout birthdayLayout;
	private RelativeLayout areaLayout;
	private RelativeLayout schoolLayout;
	
	private TextView boyView;
	private TextView girlView;
	/**
	 * Gender code sent as "sex": 1 for the boy view, 2 for the girl view. It defaults to 1.
	 */
	private int gender=1;

	private TextView saveView;	
	/** 本次显示后上传成功的头像地址: 上传前发出的用户信息应答晚到时不再换回旧头像 */
	private String uploadedAvatar;

	protected ProfilePage(Activity activity) {
		super(activity);
	}

	@Override
	public void onViewAttached(View view) {
		this.rootView = view;
		// Order matters: bindClicks and initHints use the views that findViews has just looked up.
		findViews();
		bindClicks();
		initHints();
		initImageLoader();
	}
	private void findViews(){
		backButton = (TextView) findViewByName("back");
		avatarView = (ImageView) findViewByName("bottom");
		nicknameInput = (EditText) findViewByName("nickname");
		birthdayView = (TextView) findViewByName("birthday");
		areaView = (TextView) findViewByName("area");
		schoolView = (TextView) findViewByName("school");
		companyInput = (EditText) findViewByName("company");	
		birthdayLayout=(RelativeLayout) findViewByName("ll_birthday");
		areaLayout=(RelativeLayout) findViewByName("ll_area");
		schoolLayout=(RelativeLayout) findViewByName("ll_school");
		boyView=(TextView) findViewByName("boy");
		girlView=(TextView) findViewByName("girl");		
		saveView=(TextView) findViewByName("save");
		
		// The whole row reacts to taps as well as its text, and onClick treats the row and the
		// text alike.
		birthdayLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);

	}
	/**
	 * A value equal to the literal below selects the boy view and code 1. Any other non-empty
	 * value selects girl and code 2. Null or empty falls back to boy.
	 */
	private void setGenderSelected(String gender) {
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("男")) {
				boyView.setSelected(true);
				girlView.setSelected(false);
				this.gender=1;
			} else {
				girlView.setSelected(true);
				boyView.setSelected(false);			
				this.gender=2;
			}
		} else {
			boyView.setSelected(true);
			girlView.setSelected(false);
			this.gender=1;
		}
	}
	private void bindClicks() {
		backButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nicknameInput.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		schoolView.setOnClickListener(this);
		companyInput.setOnClickListener(this);	
		boyView.setOnClickListener(this);	
		girlView.setOnClickListener(this);	
		saveView.setOnClickListener(this);
	}

	public void onShow() {
		// Marks this page as current; onUserInfoLoaded makes the page visible only while this
		// marker is still set.
		AppConfig.currentView="GameAccountDetialsView";
		// Cleared on each showing, so the record's avatar is used until an upload happens during
		// this showing.
		uploadedAvatar = null;
		loadUserInfo();
	}

	@Override
	protected void onUserInfoLoaded(UserInfo info) {
		// A local upload made during this showing wins over the avatar in the loaded record.
		String headUrl = uploadedAvatar != null ? uploadedAvatar : info.headUrl;
		String nickname = info.nickname;
		String gender = info.gender;
		String birthday = info.birthday;
		String province = info.province;			
		String school = info.school;					
		String company = info.company;		
		// The phone number becomes the preference key under which uploadAvatar stores the avatar
		// path.
		userId = info.phone;
		
		this.imageLoader.displayImage(headUrl, avatarView,AccountHelper.userAvatarOptions);
		nicknameInput.setText(nickname);
		birthdayView.setText(birthday);
		areaView.setText(province);
		schoolView.setText(school);
		companyInput.setText(company);	
		setGenderSelected(gender);
		
		// Each watcher gets a length (16 for the nickname, 20 for the company) and the message
		// resource for overlong text.
		nicknameInput.addTextChangedListener(new TextInputWatcher(activity, 16,nicknameInput, ResourceHelper.getStringId("egame_myinfo_nameTooLong", activity)));
		companyInput.addTextChangedListener(new TextInputWatcher(activity, 20,companyInput, ResourceHelper.getStringId("egame_myinfo_companyTooLong", activity)));
		// If another view has replaced the currentView marker while the request was pending, the
		// fields are filled but the page stays hidden.
		if(AppConfig.currentView.equals("GameAccountDetialsView")){
			makeVisible();
		}		
	}

	public void uploadAvatar(String avatarPath) {
		// Stores the path under the userId key, shows it at once and remembers it, so a late
		// user-info reply keeps this avatar.
		AccountHelper.saveStringPref(activity,userId, avatarPath);
		uploadedAvatar = avatarPath;
		imageLoader.displayImage(avatarPath,avatarView, AccountHelper.userAvatarOptions);
	}

	@Override
	public void onShown() {
	}

	public void initHints(){
		// One size span (16 dip, because the flag is true) and one color span are attached to all
		// five hints.
		AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(16, true);
		ForegroundColorSpan colorSize = new ForegroundColorSpan(
				activity.getResources().getColor(ResourceHelper.getColorId("egame_index_normal", activity)));
		
		
		//设置输入框提示文字的字号和颜色
		SpannableString nickHint =new SpannableString(activity.getString(ResourceHelper.getStringId("egame_nick_hint", activity)));
		SpannableString birthdayHint =new SpannableString(activity.getResources().getString(ResourceHelper.getStringId("egame_birthday_hint", activity)));
		SpannableString areaHint =new SpannableString(activity.getResources().getString(ResourceHelper.getStringId("egame_area_hint", activity)));
		SpannableString schoolHint =new SpannableString(activity.getResources().getString(ResourceHelper.getStringId("egmae_school_hint", activity)));
		SpannableString companyHint =new SpannableString(activity.getResources().getString(ResourceHelper.getStringId("egame_company_hint", activity)));				
		nickHint.setSpan(spanSize, 0, nickHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nickHint.setSpan(colorSize, 0, nickHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		birthdayHint.setSpan(spanSize, 0, birthdayHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		birthdayHint.setSpan(colorSize, 0, birthdayHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		areaHint.setSpan(spanSize, 0, areaHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		areaHint.setSpan(colorSize, 0, areaHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		schoolHint.setSpan(spanSize, 0, schoolHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		schoolHint.setSpan(colorSize, 0, schoolHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		companyHint.setSpan(spanSize, 0, companyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		companyHint.setSpan(colorSize, 0, companyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		
		nicknameInput.setHint(new SpannableString(nickHint));
		birthdayView.setHint(new SpannableString(birthdayHint));
		areaView.setHint(new SpannableString(areaHint));
		schoolView.setHint(new SpannableString(schoolHint));	
		companyInput.setHint(new SpannableString(companyHint));					

	
	}
	@Override
	public void onClick(View view){
		// editing stays true until one of the tracked fields is tapped, so until then back leaves
		// at once; after that the save-or-discard prompt appears.
		if (view == backButton) {
			if (!editing) {
				showDiscardDialog();
			}else{
				exit();
			}
		} else if (view == avatarView) {
			showPhotoDialog();
		}else if (view == nicknameInput){
			editing = false;
		}else if(view==birthdayView||view==birthdayLayout){
			editing = false;	
			// The picker always opens at these fixed values, not at the current birthday text.
			String year="1985";
			String month="1";
			String day="1";
			showBirthdayPicker(year, month,day);
		}else if(view == areaView||view==areaLayout){
			editing = false;	
			// Both area and school go through the province request; the flag, true for school, is
			// handed to the callback.
			loadProvinces(false);
		}else if(view==schoolView||view==schoolLayout){
			editing = false;	
			loadProvinces(true);
		}else if(view==boyView){
			editing = false;
			gender=1;
			boyView.setSelected(true);
			girlView.setSelected(false);
		}else if(view==girlView){
			editing = false;
			gender=2;		
			boyView.setSelected(false);
			girlView.setSelected(true);
		}else if(view==saveView){
			// isTips is false here and true when the discard prompt's confirm button saves.
			save(false);
		}
	
	}
	
	/**
	 * Starts true. It is set false by taps on the nickname, birthday, area, school and gender
	 * views, and DiscardConfirmListener flips it.
	 */
	public boolean editing = true;
	private String userId;
	public void showDiscardDialog(){
    	
    	new PopupDialogBuilder(activity)
    	.setTitle(activity.getString(ResourceHelper.getStringId("egame_menu_soft_tip", activity)))
    	.setMessage(activity.getString(ResourceHelper.getStringId("egame_myinfo_whether_save", activity)))
    	.setNegativeButton(ResourceHelper.getStringId("egame_save_giveup", activity), new DiscardCancelListener(this))
    	.setPositiveButton(ResourceHelper.getStringId("egame_myinfo_save", activity), new DiscardConfirmListener(this))
    	.buildCommonDialog().show();
    }
	
	/**
	 * Confirm handler of the discard prompt: it dismisses the prompt, flips editing, then saves
	 * with isTips true.
	 */
	static class DiscardConfirmListener implements PopupCallback{
		final ProfilePage owner;
		DiscardConfirmListener(ProfilePage owner){
			this.owner=owner;
		}
		@Override
		public void onAction(CustomDialog dialog) {
			dialog.dismiss();
			owner.editing=!owner.editing;
			owner.save(true);
		}
	}
	
	private void save(boolean isTips) {
		// Checks run in order, and the first one that fails shows a toast and returns without
		// sending: first the network, then a nickname that is blank after trimming.
		if (!PhoneVerifier.checkNetworkAvailable(activity)) {
			ToastUtil.showShortResource(ResourceHelper.getStringId("egame_loading_err2", activity));
			return;
		}
		if (TextUtils.isEmpty(nicknameInput.getText().toString().trim())) {
			ToastUtil.showShortResource(ResourceHelper.getStringId("egame_title_userName_none", activity));
			return;
		}
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("access_token", AppConfig.token));
		pairs.add(new BasicNameValuePair("nickname",nicknameInput.getText()
						.toString().trim()));
		
		// Sent as text, for example "1" or "2".
		pairs.add(new BasicNameValuePair("sex", gender+""));
		String birth=birthdayView.getText().toString().trim();
		// Birthday is sent only when it is non-empty, while school and company are always sent,
		// even when empty.
		if (!TextUtils.isEmpty(birth)) {
			pairs.add(new BasicNameValuePair("birthday", birth));
		}
		String address=areaView.getText().toString();
		if (!TextUtils.isEmpty(address)) {
			// Only text with exactly one hyphen is split: "P-C" sends province P and city C, while
			// text with no hyphen or with several hyphens sends neither.
			String[] args=address.split("-");
			if(args.length==2){
				pairs.add(new BasicNameValuePair("province",args[0]));			
				pairs.add(new BasicNameValuePair("city",args[1]));			
			}
		}
		pairs.add(new BasicNameValuePair("school",schoolView.getText().toString().trim()));			
		pairs.add(new BasicNameValuePair("company",companyInput.getText().toString().trim()));		
		
		submitInfo(isTips, pairs);
	}
	
	private void submitInfo(final boolean isTips, List<BasicNameValuePair> pairs) {	   
		// addCommonParams merges the shared parameters into the pairs, and SaveCallback receives
		// the reply.
		HttpRequest request=new RequestBuilder().setMethod(1).setParams(addCommonParams(activity, pairs)).setClientId("YOUR_CLIENT_ID").setHeaders(AppConfig.getCommonHeaders(activity)).build();
		NetworkClient.getInstance().send(getUpdateUrl(),request,new SaveCallback(this));
	}
	private String getUpdateUrl(){
		return ApiUrls.scheme+ApiUrls.apiHost+"/api/v1/user/update_info.json";
	}
	/**
	 * Cleared each time the birthday picker opens.
	 */
	boolean pendingChange;

	public void showBirthdayPicker(String year, String month, String day) {
		pendingChange = false;
		int y = 1985, m = 1, d = 1;
		try {
			y = Integer.parseInt(year);
			// Month is lowered by one, so "1" becomes 0. A parse failure keeps the initial values
			// for the fields not yet parsed.
			m = Integer.parseInt(month) - 1;
			d = Integer.parseInt(day);
		} catch (Exception e) {

		}
		DateTitleDialog dialog = new DateTitleDialog(this, activity, new BirthdayDateSetListener(this), y, m, d);
		dialog.setOnKeyListener(new BirthdayBackKeyListener(this, dialog));
		dialog.show();
	}

	public void exit() {
		// Hides this page and brings back the account view through GameBottomView.
		hide();
		GameBottomView.getInstance(activity).showAccountView();
	}
	//获得省列表
	private void loadProvinces(final boolean isShowSchoolDialog) {		
		ProgressDialog pd=new ProgressDialog(activity);
		pd.setCancelable(true);
		pd.setMessage(activity.getString(ResourceHelper.getStringId("egame_menu_qsh", activity)));
		// A failure to show the progress dialog is ignored, so the province request is still sent.
		try {
			pd.show();
		} catch (Exception e) {

		}
		HttpRequest request=new RequestBuilder().setMethod(0).setClientId("YOUR_CLIENT_ID").setHeaders(AppConfig.getCommonHeaders(activity)).build();
		// The callback receives the progress dialog and the school flag along with this page.
		NetworkClient.getInstance().send(ApiUrls.getProvinceUrl(),request,new ProvinceCallback(this,pd,isShowSchoolDialog));
	}

	/**
	 * Province list read by both pickers and by ProvinceItemListener. It must be filled before a
	 * province is tapped, because the listener indexes it by position.
	 */
	List<ProvinceInfo> provinces;
	/**
	 * Selections written by the picker listeners; for example, CityItemListener sets selectedCity
	 * and ProvinceItemListener sets selectedProvince.
	 */
	String selectedProvince;
	String selectedCity;
	String selectedSchool;
	String schoolDialogLevel;
	CityListAdapter adapter;

	/**
	 * Builds the school picker. It opens on the province grid with the province title and a
	 * visible header, and RegionSwitchListener and ProvinceItemClickListener receive the grids,
	 * titles and dialog that the later steps use.
	 */
	final void showSchoolDialog() {	
		String str_path =activity.getResources().getString(ResourceHelper.getStringId("egame_myinfo_select_school_province", activity));
		String str_captain =activity.getResources().getString(ResourceHelper.getStringId("egame_myinfo_select_school_captain", activity));
		String str_school =activity.getResources().getString(ResourceHelper.getStringId("egame_myinfo_select_school", activity));
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("egame_sns_select_school_dialog", activity), null);		
		TextView m_title = (TextView) layout.findViewById(ResourceHelper.getIdId("title", activity));		
		TextView m_right_text=(TextView) layout.findViewById(ResourceHelper.getIdId("m_showSchool", activity));
		GridView provinceGrid = (GridView) layout.findViewById(ResourceHelper.getIdId("m_province_listview", activity));
		GridView captainGrid = (GridView) layout.findViewById(ResourceHelper.getIdId("m_captain_listview", activity));
		ListView schoolGrid = (ListView) layout.findViewById(ResourceHelper.getIdId("m_school_listview", activity));
		TextView m_back=(TextView) layout.findViewById(ResourceHelper.getIdId("cancel", activity));
		DialogFactory factory = new DialogFactory(activity);
		factory.setClickListener("sd", new RegionSwitchListener(this, provinceGrid, captainGrid, m_back, m_title, str_path, schoolGrid, str_captain));
		Dialog d = factory.createDialog(10000, 0, layout);
		DialogUtil.adjustDialog(d, activity);
		d.show();	
		
		 m_title.setText(str_path);
		 m_right_text.setVisibility(View.VISIBLE);
		  //得到省份城市数据
		 provinceGrid.setAdapter(new CityListAdapter(this,activity, provinces));
		 provinceGrid.setOnItemClickListener(new ProvinceItemClickListener(this, m_back, m_title, str_captain, m_right_text, captainGrid, provinceGrid, str_school, schoolGrid, d));
	}
	/**
	 * One argument (province id) requests the initials list, and two arguments (province id and
	 * initial) request the school list, each as a query string on the URL. isLastLevel becomes the
	 * callback's shortNameMode, and the results are appended to listAdapter.
	 */
	public void loadSchools(final CityListAdapter listAdapter, final boolean isLastLevel, final String... args) {
		String url = "";
		ParamBuilder params = new ParamBuilder();
		if (args.length == 1) {
			params.put("province_id", args[0]);
			url = ApiUrls.getSchoolInitialsUrl() + "?" + params.toString();
		} else if (args.length == 2) {
			params.put("province_id", args[0]);
			params.put("school_initial", args[1]);
			url = ApiUrls.getSchoolListUrl() + "?" + params.toString();
		}
		HttpRequest request=new RequestBuilder().setMethod(0).setClientId("YOUR_CLIENT_ID").setHeaders(AppConfig.getCommonHeaders(activity)).build();
		NetworkClient.getInstance().send(url, request,new SchoolListCallback(this,isLastLevel,args,listAdapter));
		
	}
	/**
	 * Builds the area picker showing the province grid; ProvinceItemListener then swaps it for the
	 * city grid of the tapped province.
	 */
	final void showCityDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId("egame_myinfo_city_dialog", activity), null);
		GridView provinceGrid = (GridView) layout.findViewById(ResourceHelper.getIdId("m_province_listview", activity));
		GridView cityGrid = (GridView) layout.findViewById(ResourceHelper.getIdId("m_city_listview", activity));
		TextView m_right_text=(TextView) layout.findViewById(ResourceHelper.getIdId("m_show", activity));
		TextView m_back=(TextView) layout.findViewById(ResourceHelper.getIdId("cancel", activity));
		DialogFactory factory = new DialogFactory(activity);
		factory.setClickListener("sd", new BackClickListener(this, m_back, provinceGrid, cityGrid));
		Dialog d = factory.createDialog(10000, 0, layout);
		DialogUtil.adjustDialog(d, activity);
		d.show();

		//得到省份城市数据
		provinceGrid.setAdapter(new CityListAdapter(this,activity, provinces));
		provinceGrid.setOnItemClickListener(new ProvinceItemListener(this, m_back, m_right_text, provinceGrid, cityGrid, d));
	}

	/**
	 * Both options receive the dialog along with this page, and a tap outside the dialog cancels
	 * it.
	 */
	public void showPhotoDialog() {
		View view = activity.getLayoutInflater().inflate(ResourceHelper.getLayoutId("egame_choice_photo_resource_diloag", activity), null);
		CustomDialog dialog = new PopupDialogBuilder(activity).setCustomView(view).buildCommonDialog();
		TextView cameraView = (TextView) view.findViewById(ResourceHelper.getIdId("camera", activity));
		TextView photoView = (TextView) view.findViewById(ResourceHelper.getIdId("photo", activity));
		cameraView.setOnClickListener(new CameraClickListener(this, dialog));
		photoView.setOnClickListener(new PhotoClickListener(this, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
