/*
 * Runs the app's main menu screen: a five-page ViewPager kept in step with five radio buttons,
 * plus action bar icons for settings, print control and an invoice-type picker. onCreate builds
 * the pages, wires the radios, selects the first tab, and may then raise the seller-info and
 * certificate-password dialogs. handleMenuAction turns a menu entry id, or for other ids the
 * checked radio, into a permission-checked launch of an issue, query, tax-report, distribution,
 * statistics, customer, product, red-letter or blank-cancel screen. Most of the state it reads and
 * writes is static on InvoiceApp (baseInfo, curAuth and the paper and certificate flags).
 */
package com.bellaza.invoice.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.message.InvoiceRecord;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.invoiceUi.InvoiceCancelBlank;
import com.bellaza.invoice.ui.invoiceUi.InvoiceDistributeActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceIssueActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceQueryActivity;
import com.bellaza.invoice.ui.invoiceUi.InvoiceRed;
import com.bellaza.invoice.ui.invoiceUi.InvoiceStaticActivity;
import com.bellaza.invoice.ui.sysSettingUi.ConsumerEncodingSetTab;
import com.bellaza.invoice.ui.sysSettingUi.PrintControl;
import com.bellaza.invoice.ui.sysSettingUi.ProductEncodingSetTab;
import com.bellaza.invoice.ui.sysSettingUi.Settings;
import com.bellaza.invoice.ui.taxReportUi.InvoiceTaxNetReportTab;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * The activity is its own checked-change listener, so one onCheckedChanged serves all five radio
 * buttons.
 */
public class InvoiceMenu extends BaseBackActivity implements
		View.OnFocusChangeListener 
    , CompoundButton.OnCheckedChangeListener 
    {
    public static String printDialogTitle;
    public static String printDialogMessage;
    public static int initialPage = 0;
    public static int maxPageCount = 2;
    /**
     * Holds the five menu pages; createPages needs it set, so onCreate looks it up first.
     */
    private ViewPager pager;

    RadioButton issueRadio;
    RadioButton queryRadio;
    RadioButton reportRadio;
    RadioButton distributeRadio;
    RadioButton moreRadio;
    
    Button actionButton;
  
    List<InvoiceRecord> invoiceRecords;
    
    ScheduledFuture<?> scheduledTask;
    final int printMenuItemId = 1;
    final int invoiceTypeMenuItemId = 3;
    final int settingsMenuItemId = 4;
    final int extraMenuItemId = 5;

    /**
     * onCreate sends message 2 to this handler after the report broadcast.
     */
    Handler handler = new MenuHandler(this);
    
    /**
     * Shows the seller-information form unless the invoice type is "025", and only when the saved
     * address is empty or force is true. Example: with force false and an empty address the form
     * opens with only a confirm button; with a saved address and force false the method returns at
     * once.
     */
    static public void showBuyerInfoDialog(final Activity activity, boolean force){
    	if(InvoiceApp.baseInfo.getInvoiceType().equals("025"))
    		return;
    	boolean needInput = false;
    	if(InvoiceApp.baseInfo.getAddr().length()<=0)
    		needInput = true;
    	if(!needInput && !force)
    		return;
    	final DialogBuilder dlg = new DialogBuilder(activity);
    	LayoutInflater factory = LayoutInflater.from(activity);
    	View vDlg = factory.inflate(R.layout.layout_company_info, null);
    	final EditText e1 = (EditText) vDlg.findViewById(R.id.edt_addr);
    	final EditText e2 = (EditText) vDlg.findViewById(R.id.edt_pb);
    	final EditText e3 = (EditText) vDlg.findViewById(R.id.edt_bank);
    	final EditText e4 = (EditText) vDlg.findViewById(R.id.edt_account);
    	final EditText e5 = (EditText) vDlg.findViewById(R.id.edt_email);
    	e1.setText(InvoiceApp.baseInfo.getAddr());
    	e2.setText(InvoiceApp.baseInfo.getPb());
    	e3.setText(InvoiceApp.baseInfo.getBank());
    	e4.setText(InvoiceApp.baseInfo.getAccount());
    	e5.setText(InvoiceApp.getUserEmail());
    	TextView t1 = (TextView) vDlg.findViewById(R.id.buyerInfo_title);
    	TextView t2 = (TextView) vDlg.findViewById(R.id.buyerInfo_tip);

    	// Address and bank fields accept at most 40 characters; the other fields get no length cap
    	// here.
    	e1.setFilters(new InputFilter[]{
    		    new android.text.InputFilter.LengthFilter(40),
    		});
    	e3.setFilters(new InputFilter[]{
    		    new android.text.InputFilter.LengthFilter(40),
    		});
    		
    	t1.setText("请输入销方相关信息");
    	t2.setVisibility(View.GONE);

    	// The email field stays visible only for invoice type "026".
    	if(!InvoiceApp.baseInfo.getInvoiceType().equals("026"))
    		e5.setVisibility(View.GONE);
    	dlg.setPositiveButton("确定",new BuyerInfoSaveListener(e1, activity, e2, e3, e4, e5, dlg));

    	// Without a saved address, or when not forced, the form gets no cancel button.
    	if(InvoiceApp.baseInfo.getAddr().length()>0 && force)
    	dlg.setNegativeButton("取消",new DialogCancelListener(dlg));
    	dlg.setCustomView(vDlg);
    	dlg.show();


    }
    
    /**
     * Builds five pages in a fixed order that must match the indices selectTab passes to the
     * pager: 0 issue, 1 query, 2 report, 3 distribute, 4 more. The first four reuse one layout
     * with an image, a description and a title; the fifth uses a layout with six clickable
     * entries.
     */
    private void createPages(){
        List<View> pageViews = new ArrayList<View>();
        
    LayoutInflater inflater = LayoutInflater.from(this);
    View view1 = inflater.inflate(R.layout.menu_item, null);
    ImageView iv = (ImageView)view1.findViewById(R.id.menuImage);
    iv.setImageResource(R.drawable.menu_kaipiao);
    TextView tv = (TextView)view1.findViewById(R.id.menuText);
    tv.setText("完成发票信息填写及修改,并打印发票。\n注意:请确认印刷发票号码与机打发票号码一致");
    TextView menu_main = (TextView)view1.findViewById(R.id.menu);
    menu_main.setText("开票");
    view1.setOnClickListener(clickListener);
    view1.setOnTouchListener(touchListener);
    
    pageViews.add(view1);
    
    View view2 = inflater.inflate(R.layout.menu_item, null);
    iv = (ImageView)view2.findViewById(R.id.menuImage);
    iv.setImageResource(R.drawable.menu_chaxun);
    tv = (TextView)view2.findViewById(R.id.menuText);
    tv.setText("按时间段或者号码段查询已填开的发票信息,可执行发票重签、发票上传及作废操作。");
    menu_main = (TextView)view2.findViewById(R.id.menu);
    menu_main.setText("查询");
    view2.setOnClickListener(clickListener);
    view2.setOnTouchListener(touchListener);
    pageViews.add(view2);
    
    View view3 = inflater.inflate(R.layout.menu_item, null);
    iv = (ImageView)view3.findViewById(R.id.menuImage);
    iv.setImageResource(R.drawable.menu_caobao);
    tv = (TextView)view3.findViewById(R.id.menuText);
    tv.setText("实现“网上抄报”,并进行“清零解锁”。若未进行“清零解锁”操作,可能影响正常开票。");
    menu_main = (TextView)view3.findViewById(R.id.menu);
    menu_main.setText("抄税");
    view3.setOnClickListener(clickListener);
    view3.setOnTouchListener(touchListener);
    pageViews.add(view3);
    
    View view4 = inflater.inflate(R.layout.menu_item, null);
    iv = (ImageView)view4.findViewById(R.id.menuImage);
    iv.setImageResource(R.drawable.menu_lingou);
    tv = (TextView)view4.findViewById(R.id.menuText);
    tv.setText("实现“网络领取”发票,并进行“购票解锁”。若未进行“购票解锁”操作,可能影响正常开票。");
    menu_main = (TextView)view4.findViewById(R.id.menu);
    menu_main.setText("领购");
    view4.setOnClickListener(clickListener);
    view4.setOnTouchListener(touchListener);
    pageViews.add(view4);
    
    // handleMenuAction has a case for each of these entry ids; ids it does not list go to its
    // default branch, which acts on the checked radio instead.
    View view5 = inflater.inflate(R.layout.menu_set, null);
    view5.setOnClickListener(clickListener);
    LinearLayout menu_item = (LinearLayout)view5.findViewById(R.id.menu_hongchong);
    menu_item.setOnClickListener(clickListener);
    view5.setOnTouchListener(touchListener);

    menu_item = (LinearLayout)view5.findViewById(R.id.menu_tongji);
    menu_item.setOnClickListener(clickListener);
    menu_item = (LinearLayout)view5.findViewById(R.id.menu_kehu);
    menu_item.setOnClickListener(clickListener);
    menu_item = (LinearLayout)view5.findViewById(R.id.menu_shangpin);
    menu_item.setOnClickListener(clickListener);
    menu_item = (LinearLayout)view5.findViewById(R.id.menu_zuofei);
    menu_item.setOnClickListener(clickListener);
    menu_item = (LinearLayout)view5.findViewById(R.id.menu_kongbai_zuofei);
    menu_item.setOnClickListener(clickListener);
    pageViews.add(view5);

    MenuPagerAdapter mpa = new MenuPagerAdapter(this,pageViews);
    pager.setAdapter(mpa);
    pager.addOnPageChangeListener(new PageChangeListener(this));
    }
	

    @Override
    protected void initData() {
    }
    
    @Override
    protected void initView() {
    }
    
    /**
     * Both listeners are instance fields, set when the activity is constructed, so they already
     * exist when onCreate calls createPages.
     */
    View.OnTouchListener touchListener = new NoOpTouchListener(this);
    
    View.OnClickListener clickListener = new MenuItemClickListener(this);
    
    void onNp10cReady() {
    }
    
	/**
	 * Each entry of the more page checks its flag on InvoiceApp.curAuth and shows a short toast
	 * (duration 0) when it is missing. Otherwise it writes an operation log entry and opens its
	 * screen. The default branch acts on whichever radio is checked; with the more radio checked
	 * it does nothing.
	 */
	void handleMenuAction(int menuId){
		Intent it;
		switch(menuId){
		case R.id.menu_hongchong:
			if (!InvoiceApp.curAuth.isRed()) {
				Toast.makeText(this, "无发票冲红权限", 0).show();
			}else{
				// While InvoiceApp.bPaperOut is set, the pairing dialog is shown and the method
				// returns before logging or opening anything.
				if(InvoiceApp.bPaperOut){
					showPairingDialog(this);
					return;
				}
				InvoiceApp.addOperLog("发票冲红");
				it = new Intent(this,InvoiceRed.class);
				it.putExtra("oper", "冲红");
				startActivity(it);
			}
			break;
			
		case R.id.menu_zuofei:
			if (!InvoiceApp.curAuth.isCancel())
				Toast.makeText(this,"无发票作废权限",0).show();
			else{
			    // For type "026" the blank-cancel screen is refused even when permission is
			    // granted.
			    if(InvoiceApp.baseInfo.getInvoiceType().equals("026"))
			    	Toast.makeText(this,"增值税普通电子发票不允许空白作废",0).show();
			    else{
				InvoiceApp.addOperLog("空白发票作废");
				it = new Intent(this,InvoiceCancelBlank.class);
				startActivity(it);
			    }
			}
			break;
			case R.id.menu_kongbai_zuofei:
			{
				
			
			}
			break;
			
		case R.id.menu_tongji:
			if (!InvoiceApp.curAuth.isStaticData())
			Toast.makeText(this,"无统计查询权限",0).show();
			else{
				InvoiceApp.addOperLog("统计查询");
				it = new Intent(this,InvoiceStaticActivity.class);
				startActivity(it);
			}
			break;
			
		case R.id.menu_kehu:
			if (!InvoiceApp.curAuth.isConsumerSet())
				Toast.makeText(this,"无客户信息管理权限",0).show();
			else{
				InvoiceApp.addOperLog("客户信息");
				it = new Intent(this,ConsumerEncodingSetTab.class);
				startActivity(it);	
			}
			break;
			
		case R.id.menu_shangpin:
			if (!InvoiceApp.curAuth.isProductSet())
				Toast.makeText(this,"无商品信息管理权限",0).show();
			else{
				InvoiceApp.addOperLog("商品信息");
				it = new Intent(this,ProductEncodingSetTab.class);
				startActivity(it);
			}
			break;
		default:
			if(issueRadio.isChecked()){
				if (!InvoiceApp.curAuth.isIssue()) {
					Toast.makeText(this, "无开票权限", 0).show();
				}else{
					if(InvoiceApp.bPaperOut){
						showPairingDialog(this);
						return;
					}
					// A null or empty limit leaves 0; any other text goes through Double.valueOf
					// and throws NumberFormatException if it is not a number.
					String sLimit = InvoiceContext.electronicLimit;
					Double fLimit = 0d;
					if (sLimit != null && sLimit.length() != 0){
						fLimit = Double.valueOf(sLimit);
					}
					
					// While the certificate still needs setting, the password prompt replaces the
					// issue screen; this branch writes no operation log entry.
					if(InvoiceApp.bNeedSetCa){
						promptCertPassword();
					}else{
					it = new Intent(this,InvoiceIssueActivity.class);
					startActivity(it);
					LogUtil.logLong("InvoiceIssueActivity");
					}
				}
			}else if(queryRadio.isChecked()){
				if (!InvoiceApp.curAuth.isSearch()) {
					Toast.makeText(this, "无查询权限", 0).show();
				}else{
					InvoiceApp.addOperLog("发票查询");
					it = new Intent(this,InvoiceQueryActivity.class);
					startActivity(it);
				}
			}else if(reportRadio.isChecked()){
				if (!InvoiceApp.curAuth.isReport()) {
					Toast.makeText(this, "无抄报权限", 0).show();
				}else{
					InvoiceApp.addOperLog("抄税管理");
					it = new Intent(this,InvoiceTaxNetReportTab.class);
					startActivity(it);
				}
			}
			else if(distributeRadio.isChecked()){
				if (!InvoiceApp.curAuth.isDistribute()) {
					Toast.makeText(this, "无领购权限", 0).show();
				}else{
					InvoiceApp.addOperLog("发票领购");
					it = new Intent(this,InvoiceDistributeActivity.class);
					startActivity(it);
				}
			}
			break;
		}
	}
	
	
	/**
	 * Acts only while InvoiceApp.bNeedSetCa is set. It clears the first-login flag and stores
	 * baseInfo through DbService before the dialog is shown, so the stored flag changes even if
	 * the dialog is never answered. The dialog gets a single button and no cancel button.
	 */
	void promptCertPassword(){
		if(InvoiceApp.bNeedSetCa){
		DbService dbService = DbService.getInstance(this.getApplication());
	    	InvoiceApp.baseInfo.setFirstLogin(false);
	    	dbService.updateBaseInfo(InvoiceApp.baseInfo);
	    	final DialogBuilder dlg = new DialogBuilder(this);
		    dlg.setTitle("证书密码设置");
		    dlg.setMessage("当前证书密码为初始密码，无法开具发票，请修改密码");
		    dlg.addButton("立刻修改",new PwdChangeClickListener(this,dlg));
		    dlg.show();
		}

	}
	
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP: if InvoicePhoneActivity is already in the task, the activities
	 * above it are finished instead of a new copy being stacked on top.
	 */
	void openPhoneActivity() {
    	Intent it = new Intent(getApplicationContext(),InvoicePhoneActivity.class);
    	it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(it);
    	
    }
	

	/**
	 * Maps a radio id to its pager index and action button label; any other id changes nothing.
	 * Both pager and actionButton must already be set.
	 */
	private void selectTab(View v) {
		switch (v.getId()) {
		case R.id.invoiceMenu_issue:
			pager.setCurrentItem(0);
			actionButton.setText("开票");
			break;
		case R.id.invoiceMenu_query:
			pager.setCurrentItem(1);
			actionButton.setText("查询");
			break;
		case R.id.invoiceMenu_report:
			pager.setCurrentItem(2);
			actionButton.setText("抄税");
			break;
		case R.id.invoiceMenu_distribute:
			pager.setCurrentItem(3);
			actionButton.setText("领购");
			break;
		case R.id.invoiceMenu_more:
			pager.setCurrentItem(4);
			actionButton.setText("更多");
			break;
		default:
			break;
		}
	}
    
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected radio also fires this callback, with false; only the
		// newly checked one moves the pager.
		if(isChecked){
			selectTab(buttonView);
		}
		
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logLong("InvoiceMenu onCreate:"+InvoiceApp.curAuth);
        // The layout must be set before any findViewById, and pager must be found before
        // createPages uses it.
        setContentView(R.layout.activity_main);
        pager = (ViewPager) findViewById(R.id.menuPage);
        
        createPages();
    issueRadio = (RadioButton) findViewById(R.id.invoiceMenu_issue);
    queryRadio = (RadioButton) findViewById(R.id.invoiceMenu_query);
    reportRadio = (RadioButton) findViewById(R.id.invoiceMenu_report);
    distributeRadio = (RadioButton) findViewById(R.id.invoiceMenu_distribute);
    moreRadio = (RadioButton) findViewById(R.id.invoiceMenu_more);
    
    // Listeners are attached before issueRadio.setChecked(true), so that call can run selectTab
    // and show page 0.
    issueRadio.setOnCheckedChangeListener(this);
    queryRadio.setOnCheckedChangeListener(this);
    reportRadio.setOnCheckedChangeListener(this);
    distributeRadio.setOnCheckedChangeListener(this);
    moreRadio.setOnCheckedChangeListener(this);
    
    // actionButton must be assigned before the setChecked call below, because selectTab writes its
    // label when that call changes the check state; swapping these lines gives a
    // NullPointerException.
    actionButton = (Button)findViewById(R.id.menu);
    issueRadio.setChecked(true);
    
    
    	ActionBar ab = getSupportActionBar();
    	ab.setTitle("增值税发票系统");
    	ab.setDisplayHomeAsUpEnabled(false);
    	
    	// Compares the first 8 characters of InvoiceConstants.currentDate numerically with
    	// InvoiceContext.applyEndDate. A shorter string or non-digit characters throw here and abort
    	// onCreate.
    	if(InvoiceApp.bTaxInit && (Integer.valueOf(InvoiceConstants.currentDate.substring(0,8)) > Integer.valueOf(InvoiceContext.applyEndDate))){
        	// When the date check holds, a broadcast with this action string is sent and message 2
        	// goes to the handler.
        	Intent it = new Intent("action.intent.crv.reportNotification");
        	LogUtil.logLong("send InvoiceApp.ACTION_CRV_REPORT_NOTIFICATION");
			sendBroadcast(it);
			handler.sendEmptyMessage(2);
    	}
	// Called with force false, so the seller form appears only when the saved address is empty.
	showBuyerInfoDialog(this,false);
	// promptCertPassword returns at once unless bNeedSetCa is set.
	promptCertPassword();
	// Without the bNp10c flag, roll mode and paper-in are forced on.
	if(!InvoiceApp.bNp10c){
    	InvoiceApp.baseInfo.setBRoll(true);
        InvoiceApp.bPaperIn = true;
	}
    
        if (InvoiceApp.bNp10c) 
        onNp10cReady();
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The add order differs from the display order: the order argument places id 2 (settings
    	// icon) first, then print, then invoice type. Titles are null, so only icons appear.
    	MenuItem item = menu.add(0, invoiceTypeMenuItemId, 2, null); 
        MenuItem item1 = menu.add(0, printMenuItemId, 1, null);
        MenuItem item0 = menu.add(0, 2, 0, null);
        // setShowAsAction is only called on API level 14 and above.
        if(Build.VERSION.SDK_INT>=14)
        {
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item0.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); 
        }
        item1.setIcon(R.drawable.printer_24);
        item0.setIcon(R.drawable.settings_24);
        item.setIcon(R.drawable.doc_edit_24);
        
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the task if it is running; the reference is then cleared.
        if(scheduledTask!=null){
        scheduledTask.cancel(true);
        scheduledTask = null;
        }
        LogUtil.logLong("InvoiceMenu onDestroy:"+this);
    } 

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	LogUtil.logLong("view:"+v+" hasFocus:"+hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home returns true at once; the other handled ids still reach super after their break,
        // and its result is returned.
        switch (item.getItemId()) {
        case android.R.id.home: {
        	return(true);
        }
        // Id 2 is the settings icon item added with a literal id in onCreateOptionsMenu.
        case 2:
            startActivity(new Intent(this, Settings.class));
            break;
        case printMenuItemId: {
            startActivity(new Intent(this, PrintControl.class));
            break;
        }
        case invoiceTypeMenuItemId: {
        	// Both lists are rebuilt on every open and filled in step, so a label and its code
        	// share an index. The order is 025, 026, 007, each only if listed in
        	// InvoiceConstants.invoiceTypes.
        	invoiceTypeCodes.clear();
        	invoiceTypeLabels.clear();
        	if(InvoiceConstants.invoiceTypes!=null){
        		if(InvoiceConstants.invoiceTypes.contains("025")){
        			invoiceTypeLabels.add("增值税普通发票(卷式)");
        			invoiceTypeCodes.add("025");
        		}
        		if(InvoiceConstants.invoiceTypes.contains("026")){
        			invoiceTypeLabels.add("增值税普通电子发票");
        			invoiceTypeCodes.add("026");
        		}
        		if(InvoiceConstants.invoiceTypes.contains("007")){
        			invoiceTypeLabels.add("增值税普通发票");
        			invoiceTypeCodes.add("007");
        		}        		
        	}

            // Finds the position of the current invoice type among the codes. If no code matches,
            // invoiceTypeIndex keeps its value from the previous opening, 0 the first time.
            // Example: invoiceTypes holding 025 and 007 with current type 007 give codes [025,
            // 007] and index 1.
            int index = 0;
            for (final String ic : invoiceTypeCodes) {
            	if(InvoiceApp.baseInfo.getInvoiceType().equals(ic))
            		invoiceTypeIndex = index;
            	++index;
            }
            LogUtil.logLong("getInvoiceType:"+InvoiceApp.baseInfo.getInvoiceType()+" invoiceSelect:"+invoiceTypeIndex);
            // The wheel starts at invoiceTypeIndex; the returned dialog is kept in
            // invoiceTypeDialog.
            invoiceTypeDialog = DialogUtil.showWheelDialogNoTitle(this, invoiceTypeLabels,
            		new TypeSelectListener(this), 
            		new InvoiceTypeConfirmListener(this),
            		invoiceTypeIndex);
            break;
        }      
        }
        

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logLong("InvoiceMenu onPause\n");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logLong("InvoiceMenu onRestart\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar settings are applied again on every resume, with an elevation of 10
        // pixels.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setElevation(10);
        LogUtil.logLong("InvoiceMenu onResume\n");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
	
	/**
	 * These fields outlive a single picker opening: the index keeps its last value, while both
	 * lists are cleared and refilled each time the invoice-type item is chosen.
	 */
	int invoiceTypeIndex = 0;
	List<String> invoiceTypeLabels = new ArrayList<String>();
	List<String> invoiceTypeCodes = new ArrayList<String>();
	AlertDialog invoiceTypeDialog;
}
