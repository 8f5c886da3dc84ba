/*
 * Collects buyer details for an invoice: a name field with autocomplete over saved consumers, a
 * tax number field, a list of saved mfu consumers, and email and checkbox controls whose
 * visibility depends on the invoice type in InvoiceApp.baseInfo. The view is inflated and wired
 * once, in onCreateView through initViews. That setup needs the activity stored by onAttach and
 * any consumer passed to setConsumer beforehand. Buyer, bank, address and remark values prefill
 * the invoice info dialog and are read back through the getters. onResume refreshes the invoice
 * code and number labels and may prompt once for the seller email.
 */
package com.bellaza.invoice.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;
import com.bellaza.invoice.adapter.ConsumerAdapter;
import com.bellaza.invoice.dao.ConsumerItem;
import com.bellaza.invoice.dao.ConsumerItemDao;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.MfuConsumer;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceConstants;
import com.bellaza.invoice.print.GbkLengthFilter;
import com.bellaza.invoice.ui.view.DialogBuilder;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReceiveInfoFragment extends Fragment implements AdapterView.OnItemClickListener
{
	AutoCompleteTextView nameInput;
	EditText taxNoInput;
	EditText addressInput;
	EditText emailInput;
	
	/**
	 * Created in initViews over mfuConsumers; refreshConsumers refills that list and then notifies
	 * this adapter.
	 */
	MfuConsumerAdapter consumerListAdapter;
	private ListView consumerListView;
	private List<MfuConsumer> mfuConsumers = new ArrayList<MfuConsumer>();
	/**
	 * Set on the first email prompt, so onResume asks at most once per fragment instance.
	 */
	private boolean emailPromptShown = false;
	/**
	 * Read only in initViews: when it is non-null, the name and tax fields are filled and locked.
	 */
	private String consumerName;
	private String consumerTaxNo;
	/**
	 * Cached so onCreateView inflates and initialises only once; later calls return the same view.
	 */
	private View rootView;
	private CheckBox serialCheckBox;
	Activity activity;
	private CheckBox mainCheckBox;
	ConsumerAdapter<ConsumerItem> autoCompleteAdapter;
	/**
	 * These start empty and prefill the invoice info dialog each time it opens.
	 */
	String buyerName = "";
	String buyerTaxNo = "";
	String buyerAddress = "";
	String buyerBankAccount = "";
	String remark = "";
	
	TextWatcher textWatcher = new LengthLimitWatcher(this);
	
	private void showEmailDialog(Context context, String titleString)
	{
		final DialogBuilder dialogBuilder = new DialogBuilder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogLayout = inflater.inflate(R.layout.layout_email_dialog, null);
		final EditText emailEdit = (EditText) dialogLayout.findViewById(R.id.dialog_email_input);
		emailEdit.setHint("请输入销方邮箱地址");
		
		final TextView subTitleTextView = (TextView) dialogLayout.findViewById(R.id.subtitle_label);
		subTitleTextView.setText(titleString);

		// Only a confirm button is wired, and it hands EmailSaveClickListener the input field and
		// the builder.
		dialogBuilder.setPositiveButton("确定", new EmailSaveClickListener(this, emailEdit, dialogBuilder));
		dialogBuilder.setCustomView(dialogLayout);
		dialogBuilder.show();
	}
	
	final void showInvoiceInfoDialog()
	{
		final DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogLayout = inflater.inflate(R.layout.layout_invoice_info_dialog, null);
		final EditText buyerNameEditText = (EditText) dialogLayout.findViewById(R.id.buyer_name_input);
		final EditText buyerTaxEditText = (EditText) dialogLayout.findViewById(R.id.buyer_tax_input);
		final EditText buyerBankEditText = (EditText) dialogLayout.findViewById(R.id.buyer_bank_input);
		final EditText buyerAddressEditText = (EditText) dialogLayout.findViewById(R.id.buyer_address_input);
		// The remark uses the layout's seller_tax_input field and seller_label title, which are
		// relabelled below.
		final EditText remarkEditText = (EditText) dialogLayout.findViewById(R.id.seller_tax_input);
		
		buyerNameEditText.setText(buyerName);
		buyerTaxEditText.setText(buyerTaxNo);
		buyerBankEditText.setText(buyerBankAccount);
		buyerAddressEditText.setText(buyerAddress);
		remarkEditText.setText(remark);
		final TextView buyerTitle = (TextView) dialogLayout.findViewById(R.id.name_label);
		final TextView remarkTitle = (TextView) dialogLayout.findViewById(R.id.seller_label);
		// Name and bank account are capped at 40 characters, while the remark uses GbkLengthFilter
		// with a limit of 80.
		buyerNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
		buyerBankEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
		remarkEditText.setFilters(new InputFilter[]{new GbkLengthFilter(remarkEditText, 80)});
		TextInputLayout remarkTextInputLayout = (TextInputLayout) dialogLayout.findViewById(R.id.seller_remark_layout);
		remarkTextInputLayout.setHint("请输入备注(选填)");
		buyerTitle.setText("请输入购方相关信息");
		remarkTitle.setText("请输入备注信息");
		
		// InputConfirmListener receives all five fields plus the builder; cancel goes to
		// DismissClickListener.
		dialogBuilder.setPositiveButton("确定", new InputConfirmListener(this, buyerNameEditText, buyerTaxEditText, buyerBankEditText, buyerAddressEditText, remarkEditText, dialogBuilder));
		
		
		dialogBuilder.setNegativeButton("取消", new DismissClickListener(this, dialogBuilder));
		
		dialogBuilder.setCustomView(dialogLayout);
		dialogBuilder.show();
		
	}
	
	private void initViews()
	{
		TextView codeEdit = (TextView)rootView.findViewById(R.id.invoice_code_print);
		// append adds to whatever text the layout already holds; onResume later replaces the code
		// and number labels with prefixed text.
		codeEdit.append(InvoiceConstants.currentInvoiceCode);
		TextView countEdit = (TextView)rootView.findViewById(R.id.invoice_count_print);
		countEdit.append(InvoiceConstants.currentInvoiceNumber);
		TextView taxNoEdit = (TextView)rootView.findViewById(R.id.invoice_tax_print);
		taxNoEdit.append(InvoiceConstants.taxpayerId);
		emailInput = (EditText) rootView.findViewById(R.id.email_input);
		mainCheckBox = (CheckBox) rootView.findViewById(R.id.main_check_box);
		FloatingActionButton submitButton = (FloatingActionButton) rootView.findViewById(R.id.fab_submit_online);
		// Invoice type 025 hides the online submit button; every other type gets a
		// SubmitClickListener.
		if(InvoiceApp.baseInfo.getInvoiceType().equals("025"))
		{
			submitButton.setVisibility(View.GONE);
		}
		else
		{
			submitButton.setOnClickListener(new SubmitClickListener(this));
			
		}
		LinearLayout itemQueue = (LinearLayout) rootView.findViewById(R.id.add_product_queue);
		itemQueue.setVisibility(View.GONE);
		serialCheckBox = (CheckBox) rootView.findViewById(R.id.serial_check_box);
		// The serial box starts checked when serial init has not succeeded, except for type 026.
		if(!InvoiceApp.bSerialInitOk && !InvoiceApp.baseInfo.getInvoiceType().equals("026"))
		{
			serialCheckBox.setChecked(true);
		}
		// Loaded before the adapter is built, so the list shows stored consumers on first display.
		loadMfuConsumers(activity.getApplication());
		consumerListView = (ListView) rootView.findViewById(R.id.consumer_list);
		
		autoCompleteAdapter = new ConsumerAdapter<ConsumerItem>(activity, R.layout.autocomplete_row, InvoiceApp.listConsumerData);

		nameInput = (AutoCompleteTextView) rootView.findViewById(R.id.name_input);
		
		taxNoInput = (EditText) rootView.findViewById(R.id.taxid_input);
		consumerListAdapter = new MfuConsumerAdapter(this, activity, R.layout.autocomplete_row, mfuConsumers);
		
		// Type 026 shows the email field and main checkbox and hides the serial box; other types
		// do the reverse.
		if(!InvoiceApp.baseInfo.getInvoiceType().equals("026"))
		{
			emailInput.setVisibility(View.GONE);
			mainCheckBox.setVisibility(View.GONE);
		}
		else
		{
			serialCheckBox.setVisibility(View.GONE);
		}
		
		// Runs after the type checks, so with bNp10c set the serial box always ends unchecked and
		// hidden.
		if(InvoiceApp.bNp10c)
		{
			serialCheckBox.setChecked(false);
			serialCheckBox.setVisibility(View.GONE);
		}
		if(consumerName==null)
		{
			nameInput.setAdapter(autoCompleteAdapter);
		}
		
		consumerListView.setAdapter(consumerListAdapter);
		
		// This fragment stays the list's click listener only when a preset consumer exists;
		// otherwise the call below replaces it with MfuConsumerSelectListener.
		consumerListView.setOnItemClickListener(this);
		
		nameInput.setFilters(new InputFilter[]{new GbkLengthFilter(nameInput,80)});
		// The drop-down height is in pixels, and suggestions start after one typed character.
		nameInput.setDropDownHeight(222);
		nameInput.setThreshold(1);
		nameInput.setOnItemClickListener(new ConsumerSelectListener(this));
		if(consumerName == null)
		{
			consumerListView.setOnItemClickListener(new MfuConsumerSelectListener(this));
		}
		// a preset consumer is shown read-only, with its stored email if any
		if(consumerName != null)
		{
			// Looks up the preset name in the consumer table. With several matches, the first
			// listed one supplies the email, and a null email leaves the field unchanged.
			QueryBuilder<ConsumerItem> consumerTaskQb = DbService.getInstance(getActivity().getApplication()).consumerDao.queryBuilder();
			consumerTaskQb.where(ConsumerItemDao.Properties.Name.eq(consumerName));
			if(consumerTaskQb.count() > 0)
			{
				ConsumerItem find = consumerTaskQb.list().get(0);
				if( find.getEmail() != null)
				{
					emailInput.setText(find.getEmail());
				}
			}
			nameInput.setText(consumerName);
			// Grey text and disabled inputs keep the preset consumer from being edited.
			nameInput.setTextColor(getResources().getColor(R.color.split_line));
			taxNoInput.setText(consumerTaxNo);
			nameInput.setEnabled(false);
			taxNoInput.setEnabled(false);
		}
		rootView.findViewById(R.id.id_body).setOnClickListener(new HideInputClickListener(this));
		
	}

	public String getBuyerBankAccount() {
		return buyerBankAccount;
	}

	/**
	 * Refills the existing list object in place instead of assigning a new one.
	 */
	public void loadMfuConsumers(Application application){
		
		DbService dbService = DbService.getInstance(application);
		
		
		mfuConsumers.clear();
		mfuConsumers.addAll(dbService.loadAllMfuConsumer());

		
	}
	/**
	 * Only initViews reads these values, so this must be called before the fragment's view is
	 * first created.
	 */
	public void setConsumer(String consumerName, String consumerTaxNo)
	{
		this.consumerName = consumerName;
		this.consumerTaxNo = consumerTaxNo;
	}
	/**
	 * Empty; it only receives list clicks when a preset consumer kept this fragment as the
	 * listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	public String getBuyerAddress()
	{
		return buyerAddress;
	}
	public String getBuyerTaxNo() {
		return buyerTaxNo;
	}
	public String getBuyerName() {
		return buyerName;
	}
	public boolean isSerialChecked() {
		// Returns false before the view exists, while serialCheckBox is still null.
		if(serialCheckBox != null)
		{
			return serialCheckBox.isChecked();
		}
		else
		{
			return false;
		}
	}
	public String getRemark()
	{
		// Line breaks become spaces, so a remark typed on two lines comes back as one.
		return remark.replace("\n", " ");
	}
	public void refreshConsumers() {
		
		
	    // Needs onAttach and initViews to have run, because it uses activity and
	    // consumerListAdapter.
	    DbService dbService = DbService.getInstance(activity.getApplication());
		
		
		mfuConsumers.clear();
		mfuConsumers.addAll(dbService.loadAllMfuConsumer());
		consumerListAdapter.notifyDataSetChanged();
	}
	public String getConsumerName()
	{
		// Read straight from the input, so this needs the view and returns either the typed text
		// or the preset consumer.
		return nameInput.getText().toString();
	}
	public String getTaxNo()
	{
		return taxNoInput.getText().toString();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for initViews and refreshConsumers, which both need the activity before any view
		// work.
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_info, null);	
			initViews();
		}
		return rootView;
	}
	public String getEmail() {
		// Returns the field text even for types where setup hid the field.
		return emailInput.getText().toString();
	}
	public boolean isMainChecked() {
		// Needs the view to exist, because mainCheckBox is only assigned in initViews.
		return mainCheckBox.isChecked();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		TextView codeEdit = (TextView)rootView.findViewById(R.id.invoice_code_print);
		// setText replaces the text appended in initViews, so after each resume the labels hold
		// the current code and number with their prefixes.
		codeEdit.setText("发票代码:"+InvoiceConstants.currentInvoiceCode);
		TextView countEdit = (TextView)rootView.findViewById(R.id.invoice_count_print);
		countEdit.setText("发票号码:"+InvoiceConstants.currentInvoiceNumber);
		// ask for the seller email when it is still missing
		if(InvoiceApp.baseInfo.getInvoiceType().equals("026"))
		{
			// Prompts once while the email is null or empty.
			if(!emailPromptShown && (InvoiceApp.getUserEmail() == null || InvoiceApp.getUserEmail().length()<=0))
			{
				emailPromptShown = true;
				showEmailDialog(rootView.getContext(), "销方邮箱地址");
			}
		}
	}
}
