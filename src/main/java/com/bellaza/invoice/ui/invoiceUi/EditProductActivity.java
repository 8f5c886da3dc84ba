/*
 * Edits one invoice line, or a saved product when the "isProduct" extra is set, and returns the
 * result by broadcast. initView wires filters and listeners, picks a default tax rate, loads
 * related products for autocomplete in invoice mode, and then pre-fills from a JSON
 * InvoiceLineItem extra. On confirm, validateAndSubmit copies the fields into invoiceItem,
 * recomputes amounts and sends an ".editproduct" or "saveproduct" broadcast. A product picked
 * through onActivityResult or the autocomplete list fills the name, spec, unit, rate and price
 * fields. The field names do not match the item slots they map to, so follow saveInputsToItem for
 * the mapping.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.invoice.R;
import com.bellaza.invoice.adapter.ProductAdapter;
import com.bellaza.invoice.dao.DbService;
import com.bellaza.invoice.dao.ProductItem;
import com.bellaza.invoice.dao.RelatedProductItem;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.message.InvoiceContext;
import com.bellaza.invoice.print.DecimalDigitsFilter;
import com.bellaza.invoice.print.GbkLengthFilter;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.base.InvoiceLineItem;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EditProductActivity extends BaseBackActivity {
	/**
	 * Static, so it outlives this screen within the process. It is saved on each successful
	 * invoice-mode submit and pre-filled into a new blank line.
	 */
	private static String lastDiscountRate = "";
	protected ImageView iconOne,
			iconTwo,
			iconThree;

	protected AutoCompleteTextView nameInput;

	protected EditText quantityInput,
			priceInput,
			unitInput,
			discountRateInput,
			discountAmountInput,
			amountInput,
			standardsInput;

	protected TextView taxRateView;

	protected AlertDialog dialog;

	protected boolean productMode;

	protected Button confirmButton,
			deleteButton;

	protected boolean editMode;

	/**
	 * Index into InvoiceApp.listRatio that is pre-checked in the rate dialog. selectRatio and the
	 * dialog callback both update it.
	 */
	protected int selectedRatioIndex = 0;
	protected int defaultRatioIndex = 0;
	/**
	 * When true, the amount field is treated as tax-inclusive in recalculateAmounts. It defaults
	 * to true when the "withTax" extra is absent.
	 */
	protected boolean withTax = true;

	protected LinearLayout discountRateRow,
			discountAmountRow;

	protected View ratioSelector;

	/**
	 * 选择的税率的字符串
	 *
	 * @param ratioString
	 * @return
	 */
	private boolean selectRatio(String ratioString) {
		// A zero rate is matched numerically, so "0" finds a list entry of "0.00". Any other rate
		// needs an exact string match, so "0.13" does not match "0.130". The method returns false
		// and leaves the index unchanged when nothing matches.
		if (Double.valueOf(ratioString) == 0) {
			// 原始税率为0
			int size = InvoiceApp.listRatio.size();
			for (int idx = 0; idx < size; idx++) {
				if (Double.valueOf(InvoiceApp.listRatio.get(idx).getRatio()) == 0) {
					selectedRatioIndex = idx;
					return true;
				}
			}

		} else {
			int size = InvoiceApp.listRatio.size();
			for (int idx = 0; idx < size; idx++) {
				if (ratioString.equals(InvoiceApp.listRatio.get(idx).getRatio())) {
					selectedRatioIndex = idx;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 装载已经输入的内容
	 */
	private void loadInvoiceItem() {
		if (getIntent() != null) {
			String jsonItem = getIntent().getStringExtra("invoiceItem");
			// When nothing is parsed, invoiceItem stays null and the else branch below creates a
			// blank item.
			invoiceItem = new Gson().fromJson(jsonItem, InvoiceLineItem.class);
		}

		if (invoiceItem != null) {

			ProductItem productItem = invoiceItem.getProductItem();
			final DecimalFormat df = new DecimalFormat("#0.000");

			// import price if present.
			if (productItem != null) {
				priceInput.setText(""
						+ df.format(productItem.getPrice()));
			} else {
				priceInput.setText(invoiceItem.getAmount());
			}

			// The item's quantity slot holds the discount rate text, its price slot holds the
			// discount amount, and its spec slot holds the amount. This is the reverse of
			// saveInputsToItem.
			discountRateInput.setText(invoiceItem.getQuantity());
			discountAmountInput.setText(invoiceItem.getPrice());

			amountInput.setText(invoiceItem.getSpec());

			// The rate text is shown only if it matches a configured rate, so the dialog's checked
			// index and the label stay in step.
			if (selectRatio(invoiceItem.getDiscount()))
				taxRateView.setText(invoiceItem.getDiscount());

			unitInput.setText(invoiceItem.getRemark());

			standardsInput.setText(invoiceItem.getTaxCode());

		} else {
			discountRateInput.setText(lastDiscountRate);
			invoiceItem = new InvoiceLineItem(null);
		}

		// The quantity field reads and writes the item's unit slot, and runs for both loaded and
		// blank items.
		quantityInput.setText(invoiceItem.getUnit());

		if (invoiceItem.getProductName() != null
				&& invoiceItem.getProductName().length() > 0) {
			nameInput.setText(invoiceItem.getProductName());
			// Setting text on the autocomplete view can open the suggestion list, so it is closed
			// at once.
			nameInput.dismissDropDown();

			// 延时
			Message msg5 = new Message();
			msg5.what = 2;
			// The 100 ms delay gives the view time to settle before handler5 moves focus to the
			// quantity field.
			handler5.sendMessageDelayed(msg5, 100);
		}
	}

	List<String> listRatioStrings() {
		List<String> strings = new ArrayList<String>();

		int size = InvoiceApp.listRatio.size();
		for (int idx = 0; idx < size; idx++) {
			strings.add(InvoiceApp.listRatio.get(idx).getRatio());
		}

		return strings;
	}

	/**
	 * 加载相关商品
	 */
	private void loadRelatedProducts() {
		LogUtil.logLong("onAttachedToWindow");
		// Each related product is copied into a ProductItem so that the adapter and
		// fillFromProduct work with a single type. Items are appended to productItems, which is
		// never cleared here.
		relatedProducts = (ArrayList<RelatedProductItem>) DbService
				.getInstance(getApplication()).loadAllRelatedProduct();
		for (RelatedProductItem p : relatedProducts) {
			ProductItem item = new ProductItem();
			item.setName(p.getName());
			item.setStandards(p.getStandards());
			item.setUnit(p.getUnit());
			item.setTaxRatio(p.getTaxRatio());
			item.setPrice(p.getPrice());
			productItems.add(item);
		}

		productAdapter = new ProductAdapter<ProductItem>(this,
				R.layout.auto_product_name, productItems);

		nameInput.setAdapter(productAdapter);
		// A threshold of 1 shows suggestions after the first typed character.
		nameInput.setThreshold(1);
		nameInput.setOnItemClickListener(new ProductItemClickListener(this));
		nameInput.addTextChangedListener(new ProductNameWatcher(this));
	}

	protected InvoiceLineItem invoiceItem;

	private void saveInputsToItem() {
		// A lone "." or any value that parses to zero, such as "0.000", is stored as an empty
		// string. An empty quantity therefore means "not entered", and recalculateAmounts then
		// uses a quantity of 0.
		if (quantityInput.getText().toString().equals(".") || (quantityInput.getText().length() > 0 && Double.valueOf(quantityInput.getText().toString()) == 0))
			invoiceItem.setUnit("");
		else
			invoiceItem.setUnit(quantityInput.getText().toString());

		invoiceItem.setPrice(discountAmountInput.getText().toString());

		invoiceItem.setQuantity(discountRateInput.getText().toString());

		invoiceItem.setSpec(amountInput.getText().toString());

		invoiceItem.setProductName(nameInput.getText().toString());

		if (priceInput.getText().toString().equals(".") || (priceInput.getText().length() > 0 && Double.valueOf(priceInput.getText().toString()) == 0))
			invoiceItem.setAmount("");
		else
			invoiceItem.setAmount(priceInput.getText().toString());

		invoiceItem.setDiscount(taxRateView.getText().toString());

		invoiceItem.setTaxCode(standardsInput.getText().toString());

		invoiceItem.setRemark(unitInput.getText().toString());
	}

	/**
	 * Matches the case label in onActivityResult. It must equal the request code used when the
	 * product picker is started.
	 */
	private final int productRequestCode = 1;

	/**
	 * The broadcasts here always carry isRemove=true, so this is the delete path wired to
	 * removeButton. In invoice mode the current field values go along as JSON so the receiver can
	 * identify the line.
	 */
	public void submitResult() {
		saveInputsToItem();

		Gson gson = new Gson();

		if (!productMode) {
			Intent intent = new Intent(getPackageName() + ".editproduct");
			intent.putExtra("invoiceItem", gson.toJson(invoiceItem));
			intent.putExtra("isRemove", true);
			sendBroadcast(intent);
			finish();
		} else {
			Intent intent = new Intent("saveproduct");
			intent.putExtra("isRemove", true);
			sendBroadcast(intent);
			finish();
		}

	}

	ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();
	ArrayList<RelatedProductItem> relatedProducts;
	private final int itemRequestCode = 1;
	private final int otherRequestCode = 2;
	ProductAdapter<ProductItem> productAdapter;

	/**
	 * 选择商品 设置信息
	 *
	 * @param product
	 */
	void fillFromProduct(ProductItem product) {
		// getStandards is read as the index inside the product name where the spec begins. The
		// text before it is the name, and the text between it and the last character is the spec.
		// For example, "Pen(A4)" with index 3 gives the name "Pen" and the spec "A4".
		int standStart = product.getStandards() != null ? product.getStandards() : 0;

		if (standStart <= 0) {
			nameInput.setText(product.getName());
			standardsInput.setText("");
		} else {
			nameInput.setText(product.getName().substring(0, standStart));
			standardsInput.setText(product.getName().substring(standStart + 1,
					(int) (product.getName().length() - 1)));
		}
	}

	/**
	 * These are written by recalculateAmounts, and validateAndSubmit reads netAmount right after
	 * it to check the per-invoice limit.
	 */
	Double grossAmount,
			taxAmount,
			netAmount = null,
			grossUnitPrice,
			netUnitPrice = null;

	/**
	 * 计算output input输入结果
	 *
	 * @param invoiceItem 当前录入对象
	 */
	void recalculateAmounts(InvoiceLineItem invoiceItem) {
		Double quantity = 0.0;
		if (invoiceItem.getUnit().length() > 0 && !invoiceItem.getUnit().equals(".")) {
			quantity = Double.valueOf(invoiceItem.getUnit());
		}

		if (withTax) {
			grossAmount = Double.valueOf(invoiceItem.getSpec());

			if (invoiceItem.getAmount().length() > 0 && !invoiceItem.getAmount().equals("."))
				grossUnitPrice = Double.valueOf(invoiceItem.getAmount());

			netAmount = grossAmount / (1 + Double.valueOf(invoiceItem.getDiscount()));
			taxAmount = grossAmount - netAmount;

			if (quantity > 0) {
				netUnitPrice = netAmount / quantity;
			}
		} else {
			netAmount = Double.valueOf(invoiceItem.getSpec());

			if (invoiceItem.getAmount().length() > 0 && !invoiceItem.getAmount().equals("."))
				netUnitPrice = Double.valueOf(invoiceItem.getAmount());

			taxAmount = netAmount * Double.valueOf(invoiceItem.getDiscount());
			grossAmount = netAmount + taxAmount;

			if (quantity > 0)
				grossUnitPrice = grossAmount / quantity;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case productRequestCode:
				if (resultCode == Activity.RESULT_OK) {

					// The picker returns the product as JSON under "ITEM". The product is also
					// stored on invoiceItem, and loadInvoiceItem prefers its price over the typed
					// one when the item is reopened.
					ProductItem product = new Gson().fromJson(data.getStringExtra("ITEM"), ProductItem.class);

					fillFromProduct(product);

					nameInput.dismissDropDown();
					unitInput.setText(product.getUnit());

					taxRateView.setText("" + product.getTaxRatio());
					DecimalFormat df = new DecimalFormat("#0.000");
					priceInput.setText("" + df.format(product.getPrice()));
					// Focus moves to quantity, which is the next field to fill after a product is
					// picked.
					quantityInput.requestFocus();
					quantityInput.requestFocusFromTouch();
					quantityInput.performClick();

					InvoiceApp.showInput(this, quantityInput);

					// 选中的商品
					invoiceItem.setProductItem(product);
				}

				break;
			default:
				break;
		}
	}

	Handler handler5 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Quantity is focused only if it is still empty, so a line reopened with a quantity
			// keeps its cursor where it was.
			if (quantityInput.getText().length() == 0) {
				quantityInput.requestFocus();
				quantityInput.requestFocusFromTouch();
				quantityInput.performClick();

				InvoiceApp.showInput(EditProductActivity.this, quantityInput);
			}
			return false;
		}
	});

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// In invoice mode with no name yet, the suggestion list opens straight away so a related
		// product can be picked.
		if (!productMode) {
			if (nameInput.getText().length() == 0) {
				LogUtil.logLong("onAttachedToWindow showInput");
				nameInput.showDropDown();

			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.positiveButton) {
				validateAndSubmit();
			} else if (v.getId() == R.id.iconOne) {
				nameInput.setText("");
				showIconTwo();
			} else if (v.getId() == R.id.iconThree) {

				nameInput.requestFocus();
				nameInput.requestFocusFromTouch();
				nameInput.performClick();

				InvoiceApp.showInput(EditProductActivity.this,
						nameInput);

				nameInput.showDropDown();
			} else if (v.getId() == R.id.iconTwo) {
				nameInput.setText("");
				showIconOne();
			} else if (v.getId() == R.id.removeButton) {
				submitResult();
			} else if (v.getId() == R.id.ratioSelector) {
				// 选择税率
				final List<String> ratioStrings = listRatioStrings();
				// Choosing an entry updates both the index and the label, so the next dialog opens
				// on the last choice.
				dialog = new AlertDialog.Builder(EditProductActivity.this)
						.setSingleChoiceItems(ratioStrings.toArray(new String[0]), selectedRatioIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface d, int which) {
										selectedRatioIndex = which;
										taxRateView.setText(ratioStrings.get(which));
										d.dismiss();
									}
								}).create();
				dialog.show();
			}

		}
	};

	protected void validateAndSubmit() {
		// The checks run in order, and only the first failure is shown. Several of them call
		// Double.valueOf on field text that the DecimalDigitsFilter inputs are expected to keep
		// numeric.
		if (nameInput.getText().toString().equals("")) {
			Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (!Charset.forName("GBK").newEncoder().canEncode(nameInput.getText().toString())) {
			Toast.makeText(this, "名称包含非法字符", Toast.LENGTH_SHORT).show();

		} else if (!productMode && (amountInput.getText().toString().equals("") || (amountInput.getText().length() == 1 && amountInput.getText().toString().equals(".")))) {
			Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();

		} else if (productMode && (priceInput.getText().length() == 0 || (priceInput.getText().length() == 1 && priceInput.getText().toString().equals(".")) || Double.valueOf(priceInput.getText().toString()) == 0)) {
			Toast.makeText(this, "单价不能为0或为空", Toast.LENGTH_SHORT).show();

		} else if (!productMode && Double.valueOf(amountInput.getText().toString()) < 0.01) {
			Toast.makeText(this, "金额小于0.01元", Toast.LENGTH_SHORT).show();

		} else if (!Charset.forName("GBK").newEncoder().canEncode(nameInput.getEditableText().toString())) {
			Toast.makeText(this, "商品名称包含有非法字符", Toast.LENGTH_SHORT).show();

		} else if (!productMode && Double.valueOf(amountInput.getEditableText().toString()) > 1000000000) {
			showToast("金额超长，请调整输入");
		} else if (discountRateInput.getEditableText() != null && discountRateInput.getEditableText().length() > 0 && Double.valueOf(discountRateInput.getEditableText().toString()) > 0 && discountAmountInput.getEditableText() != null && discountAmountInput.getEditableText().length() > 0 && Double.valueOf(discountAmountInput.getEditableText().toString()) < 0.01) {
			showToast("折扣金额小于0.01元，请调整折扣率");
		} else if (!productMode && discountAmountInput.getEditableText() != null && discountAmountInput.getEditableText().length() > 0 && Double.valueOf(discountAmountInput.getEditableText().toString()) > Double.valueOf(amountInput.getEditableText().toString())) {
			showToast("折扣金额大于金额，请调整折扣金额");
		} else {
			Intent intent = null;
			if (!productMode) {// 非商品界面
				intent = new Intent(getPackageName() + ".editproduct");

				saveInputsToItem();
				// The amounts must be recomputed from the just-saved fields before the limit
				// check, because netAmount is otherwise left over from an earlier call.
				recalculateAmounts(invoiceItem);
				// 超限提示
				if (!productMode && netAmount > Double.valueOf(InvoiceContext.electronicLimit)) {
					showToast("金额超过单张开票限额，请调整输入");
					return;
				}
				// This value is remembered only after every check has passed, so a rejected entry
				// does not become the next default.
				lastDiscountRate = discountRateInput.getEditableText().toString();
				Gson gson = new Gson();
				String item = gson.toJson(invoiceItem);

				intent.putExtra("invoiceItem", item);
				intent.putExtra("isRemove", false);

			} else {
				String name = nameInput.getText().toString();
				String price = priceInput.getText().toString();
				String taxRadio = taxRateView.getText().toString();
				String unit = unitInput.getText().toString();
				String standars = standardsInput.getText().toString();

				// 发送广播
				intent = new Intent("saveproduct");
				intent.putExtra("name", name);
				intent.putExtra("price", price);
				intent.putExtra("taxRadio", taxRadio);
				intent.putExtra("unit", unit);
				intent.putExtra("standars", standars);
				intent.putExtra("isRemove", false);

				// "ischange" is added only when name, price, rate, unit and spec all equal the
				// loaded item. Price and rate are compared numerically, so "5" equals "5.000".
				// When it is absent, the receiver has to supply its own default.
				if (invoiceItem.getAmount().length() > 0 && invoiceItem.getDiscount().length() > 0 && name.equals(invoiceItem.getProductName()) &&
						Double.valueOf(price).doubleValue() == Double.valueOf(invoiceItem.getAmount()).doubleValue()
						&& Double.valueOf(taxRadio).doubleValue() == Double.valueOf(invoiceItem.getDiscount()).doubleValue()
						&& unit.equals(invoiceItem.getRemark())
						&& standars.equals(invoiceItem.getTaxCode())) {// 修改商品
					intent.putExtra("ischange", false);// 如果没修改，修改状态为false
				}
			}

			sendBroadcast(intent);
			InvoiceApp.hideInput(this);

			finish();
		}
	}

	/**
	 * Only one of the three icons is visible at a time. iconOne and iconTwo both clear the name
	 * and switch to each other, and iconThree opens the keyboard and the suggestion list.
	 */
	public void showIconOne() {
		iconOne.setVisibility(View.VISIBLE);
		iconTwo.setVisibility(View.GONE);
		iconThree.setVisibility(View.GONE);
	}

	public void showIconTwo() {
		iconOne.setVisibility(View.GONE);
		iconTwo.setVisibility(View.VISIBLE);
		iconThree.setVisibility(View.GONE);
	}

	public void showIconThree() {
		iconOne.setVisibility(View.GONE);
		iconTwo.setVisibility(View.GONE);
		iconThree.setVisibility(View.VISIBLE);
	}

	public void hideIcons() {
		iconOne.setVisibility(View.GONE);
		iconTwo.setVisibility(View.GONE);
		iconThree.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_editproduct);

		nameInput = (AutoCompleteTextView) findViewById(R.id.name);
		discountRateRow = (LinearLayout) findViewById(R.id.discount_rate_row);

		discountAmountRow = (LinearLayout) findViewById(R.id.discount_amount_row);
		discountAmountInput = (EditText) findViewById(R.id.discount_amount);
		discountRateInput = (EditText) findViewById(R.id.discount_rate);
		priceInput = (EditText) findViewById(R.id.price);
		iconOne = (ImageView) findViewById(R.id.iconOne);

		quantityInput = (EditText) findViewById(R.id.unit);
		iconThree = (ImageView) findViewById(R.id.iconThree);
		unitInput = (EditText) findViewById(R.id.remark);
		standardsInput = (EditText) findViewById(R.id.taxCode);

		confirmButton = (Button) findViewById(R.id.positiveButton);
		deleteButton = (Button) findViewById(R.id.removeButton);

		taxRateView = (TextView) findViewById(R.id.discount);
		amountInput = (EditText) findViewById(R.id.amount);
		iconTwo = (ImageView) findViewById(R.id.iconTwo);

		// 名称
		nameInput.setFilters(new InputFilter[]{new GbkLengthFilter(nameInput, 20)});
		standardsInput.setFilters(new InputFilter[]{new GbkLengthFilter(standardsInput, 10)});
		unitInput.setFilters(new InputFilter[]{new GbkLengthFilter(unitInput, 6)});

		//折扣率 3位整数 三位小数
		discountRateInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(discountRateInput, 3, 3)});

		// 折扣额 9位整数  2位小数
		discountAmountInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(discountAmountInput, 9, 2)});

		//单价
		priceInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(priceInput, 8, 3)});

		//数量
		quantityInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(quantityInput, 8, 3)});

		//金额
		amountInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(amountInput, 9, 2)});

		// Skips the leading zero rates to start on the first non-zero one. If the list is all zero,
		// the first rate is used, and an empty list leaves the text unset.
		int idx = 0;
		// For example, rates ["0", "0.03", "0.13"] start on "0.03". Parsing with parseDouble means
		// every configured rate must be numeric.
		while (idx < InvoiceApp.listRatio.size()) {
			if (Double.parseDouble(InvoiceApp.listRatio.get(idx).getRatio()) == 0) {
				idx++;
			} else {
				break;
			}
		}

		if (idx >= InvoiceApp.listRatio.size()) {
			idx = 0;
		}

		// 初始为第一个非零税率
		if (idx < InvoiceApp.listRatio.size()) {
			taxRateView.setText(InvoiceApp.listRatio.get(idx).getRatio());
		}

		ratioSelector = findViewById(R.id.ratioSelector);
		ratioSelector.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		iconThree.setOnClickListener(clickListener);
		iconOne.setOnClickListener(clickListener);
		iconTwo.setOnClickListener(clickListener);

		// The default rate is set before loadInvoiceItem, so an edited line's own rate replaces
		// it.
		editMode = getIntent().getBooleanExtra("isEdit", false);

		//是否是选择商品进来的
		productMode = getIntent().getBooleanExtra("isProduct", false);

		withTax = getIntent().getBooleanExtra("withTax", true);

		if (!editMode) {
			deleteButton.setVisibility(View.GONE);
		}

		if (!productMode) {
			// Related products and their listeners must be attached before loadInvoiceItem sets
			// the name, because that text triggers the autocomplete.
			loadRelatedProducts();
		} else {
			// In product mode the price field's keyboard action is "done".
			priceInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		//加载开票项内容
		loadInvoiceItem();

		hideIcons();
	}
}
