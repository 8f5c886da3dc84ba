/*
 * Edits one invoice line whose quantity, unit price, amount, discount money and discount ratio
 * fields are linked. initView attaches the watchers and a shared focus listener through
 * loadRelatedProducts. saveInputsToItem works out quantity or price from the amount, and the
 * recalcPending, priceSet and amountSet flags choose which field it derives. It detaches all five
 * watchers before writing any field and reattaches them through addWatchers on every path, so its
 * own setText calls don't fire them. validateAndSubmit runs this step before the parent's
 * validation, and loadInvoiceItem separately derives discount money from amount and ratio.
 */
package com.bellaza.invoice.ui.invoiceUi;

import android.text.TextWatcher;
import android.view.View;

import com.bellaza.invoice.R;
import com.bellaza.invoice.print.LogUtil;

import java.text.DecimalFormat;

public class InvoiceProjectEdit extends EditProductActivity {
	
	/**
	 * Two-decimal format for money values such as discount money; it is null until initView runs.
	 */
	DecimalFormat amountFormat;
	/**
	 * Three-decimal format for quantity and unit price output; it is also null before initView.
	 */
	DecimalFormat priceFormat;
	
	/**
	 * Set when unit price is to be derived from amount and quantity; it is cleared at the end of
	 * each non-pending pass of saveInputsToItem.
	 */
	boolean priceSet = false;
	boolean amountSet = false;
	/**
	 * When true, the next saveInputsToItem derives quantity from amount and price, ignoring the
	 * other two flags, and then clears it.
	 */
	boolean recalcPending = false;
	
    /**
     * Watcher for unit price input
     * */
    TextWatcher amountWatcher = new PriceWatcher(this);

    /**
     * Watcher for quantity input
     * */
    TextWatcher priceWatcher = new AmountWatcher(this);

    /**
     * Watcher for sum (amount) input
     * */
    TextWatcher sumWatcher = new SumWatcher(this);

    /**
     * Watcher for discount money input
     * */
    TextWatcher discountMoneyWatcher = new DiscountMoneyWatcher(this);
	
    /**
     * Watcher for discount ratio input
     * */
    TextWatcher discountRatioWatcher = new DiscountRatioWatcher(this);

	/**
	 * One listener shared by the amount, quantity and price inputs.
	 */
	View.OnFocusChangeListener focusListener = new ProjectFocusListener(this);
	
	final void saveInputsToItem() {
		// Detach first so the setText calls below don't fire watchers during the update; every
		// branch ends in addWatchers.
		amountInput.removeTextChangedListener(sumWatcher);
		discountAmountInput.removeTextChangedListener(discountMoneyWatcher);
		discountRateInput.removeTextChangedListener(discountRatioWatcher);
		priceInput.removeTextChangedListener(amountWatcher);
		quantityInput.removeTextChangedListener(priceWatcher);
		
		//校验输入框数字
        String qtyStr = quantityInput.getText().toString();
        String prcStr = priceInput.getText().toString();
        String amtStr = amountInput.getText().toString();
        LogUtil.logLong("onFocusChange bSetPrice:" + priceSet + " bSetAmount:" + amountSet);
        // A leading dot gets a zero before parsing, e.g. ".5" becomes "0.5".
        if (qtyStr.length() > 0 && qtyStr.startsWith(".")) {
			qtyStr = "0" + qtyStr;
		}

		if (amtStr.length() > 0 && amtStr.startsWith(".")) {
			amtStr = "0" + amtStr;
		}

		if (prcStr.length() > 0 && prcStr.startsWith(".")) {
			prcStr = "0" + prcStr;
		}

		if (recalcPending) {
			if (amtStr.length() > 0) {
				Double prc = Double.valueOf(prcStr);
				Double amt = Double.valueOf(amtStr);
				// Quantity is amount divided by price, e.g. 500 / 2 = 250.
				Double qty = Double.valueOf(amt / prc);
				boolean adjusted = false;
				// keep the computed value below 1E8 by moving magnitude into the other field
				if (qty > 100000000) {
					// Pin quantity at 99999999.999 and move the rest into price: amount 500 with
					// price 0.000001 gives quantity 5E8, so price becomes 500 / 99999999.999,
					// about 0.000005.
					Double fitPrc = Double.valueOf(amt / 99999999.999);
					if (fitPrc < 100000000) {
						prc = fitPrc;
						qty = Double.valueOf(99999999.999);
						adjusted = true;
					}
				}

				// If pinning was not possible, shift factors of ten from quantity into price until
				// quantity is at most 1E8, which keeps their product equal to the amount.
				while (qty > 100000000) {
					qty = Double.valueOf(qty / 10);
					prc = Double.valueOf(prc * 10);
					adjusted = true;
				}

				// The price field is rewritten only when the capping changed it.
				if (adjusted) {
					priceInput.setText(priceFormat.format(prc));
				}

				quantityInput.setText(priceFormat.format(qty));
				recalcPending = false;
				addWatchers();
			} else {
				recalcPending = false;
				addWatchers();
			}
		} else {
			// Without a nonzero amount nothing is derived; watchers are restored and the flags
			// cleared.
			if ((amtStr.length() != 0) && (Double.valueOf(amtStr) != 0)) {

				// With no flag set, infer the target from which field is empty: only price filled
				// means quantity is derived, and only quantity filled means price is derived.
				if (!priceSet && !amountSet) {
					if (prcStr.length() > 0 && qtyStr.length() == 0) {
						amountSet = true;
					} else if (qtyStr.length() > 0 && prcStr.length() == 0) {
						priceSet = true;
					}
				}

				if (amountSet && (prcStr.length() > 0)
						&& (Double.valueOf(prcStr) > 0)) {
					Double prc = Double.valueOf(prcStr);
					Double qty = Double.valueOf(Double.valueOf(amtStr)
							/ Double.valueOf(prcStr));
					boolean adjusted = false;
					if (qty > 100000000) {
						prc = Double
								.valueOf(Double.valueOf(amtStr) / 99999999.999);
						if (prc < 100000000) {
							qty = Double.valueOf(99999999.999);
							adjusted = true;
						}
					}

					while (qty > 100000000) {
						qty = Double.valueOf(qty / 10);
						prc = Double.valueOf(prc * 10);
						adjusted = true;
					}
					if (adjusted) {
						priceInput.setText(priceFormat.format(prc));
					}
					quantityInput.setText(priceFormat.format(qty));
				} else if (priceSet && (qtyStr.length() > 0)
						&& (Double.valueOf(qtyStr) > 0)){
					// Here prc holds the quantity and qty holds amount / quantity, the unit price;
					// capping moves magnitude from price into quantity, and the quantity field is
					// written only when adjusted.
					Double prc = Double.valueOf(qtyStr);
					Double qty = Double.valueOf(amtStr) / Double.valueOf(qtyStr);
					boolean adjusted = false;
					if (qty > 100000000) {
						prc = Double.valueOf(Double.valueOf(amtStr) / 99999999.999);
						if (prc < 100000000) {
							qty = Double.valueOf(99999999.999);
							adjusted = true;
						}
					}
					while (qty > 100000000) {
						qty = Double.valueOf(qty / 10);
						prc = Double.valueOf(prc * 10);
						adjusted = true;
					}
					if (adjusted) {
						quantityInput.setText(priceFormat.format(prc));
					}
					
					priceInput.setText(priceFormat.format(qty));
				}
				// Clearing both flags means the next pass infers the direction again unless a flag
				// is set anew.
				addWatchers();
				priceSet = false;
				amountSet = false;
			} else {
				addWatchers();
				priceSet = false;
				amountSet = false;
			}
		}
	}
	
    /**
     * Reattaches the same five watcher instances that saveInputsToItem removed, each to its own
     * input.
     */
    private void addWatchers() {
    	amountInput.addTextChangedListener(sumWatcher);
    	discountAmountInput.addTextChangedListener(discountMoneyWatcher);
    	discountRateInput.addTextChangedListener(discountRatioWatcher);
    	priceInput.addTextChangedListener(amountWatcher);
    	quantityInput.addTextChangedListener(priceWatcher);
    }

	@Override
	protected void initView() {
		super.initView();
		// Grouping is off, so e.g. 12345.6 formats as "12345.60" with no separators.
		amountFormat = new DecimalFormat("########0.00");
		amountFormat.setGroupingUsed(false);
		priceFormat = new DecimalFormat("########0.000");
		priceFormat.setGroupingUsed(false);
		
		findViewById(R.id.row_unit).setVisibility(View.VISIBLE);
		findViewById(R.id.row_discountType).setVisibility(View.VISIBLE);
		
		discountAmountRow.setVisibility(View.VISIBLE);
		discountRateRow.setVisibility(View.VISIBLE);
		
		loadRelatedProducts();
	}
	
	@Override
	protected void validateAndSubmit() {
		// Works out quantity and price first so the parent validates the recomputed values.
		saveInputsToItem();
		super.validateAndSubmit();
	}
	
	/**
	 * Recomputes the discount money from the sum and the discount ratio.
	 * */
	void loadInvoiceItem() {
		
		String dsRatioStr = discountRateInput.getText().toString();

        String sumStr = amountInput.getText().toString();

        Double sumVal = 0.0;
        if (sumStr.length() > 0) {
            // A lone "." counts as zero instead of being parsed.
            if (sumStr.length()==1 && sumStr.equals(".")) {
            	sumVal = 0.0;
            }else {
            	sumVal = Double.valueOf(sumStr);
            }

        }
        Double discountRatioVal = 0.0;
        if (dsRatioStr.length() > 0) {
            discountRatioVal = Double.valueOf(dsRatioStr);
        }
        LogUtil.logLong("sumVal:" + sumVal + " discountRatioVal:" + discountRatioVal);

        // With no sum there is nothing to derive a discount from, so the discount fields are left
        // as they are.
        if (sumVal==0 || sumStr.length()==0) {
            LogUtil.logLong("resetDiscountMoney ret");
            return;
        }
        Double discountMoneyVal = 0.0;
        // A ratio above 100 makes the discount the whole sum and resets the ratio field to 99.999.
        if (discountRatioVal > 100) {
        	discountMoneyVal = sumVal;
            discountRateInput.setText("99.999");
        } else if (discountRatioVal==0) {
        	discountAmountInput.setText("");
            return;
		} else {
    		// Example: sum 200 and ratio 15 give 200 * 15 / 100 = 30, shown as "30.00".
    		discountMoneyVal = sumVal * discountRatioVal / 100;
		}
    	discountAmountInput.setText(amountFormat.format(discountMoneyVal));
	}
	
	/**
	 * 光标离开金额框或单价框时A<->Q换算再更新金额<-->折扣金额
	 * */
	public void loadRelatedProducts() {

				// Each call adds another copy of every watcher, so this runs once from initView;
				// saveInputsToItem removes and re-adds them itself.
				priceInput.addTextChangedListener(amountWatcher);
				amountInput.addTextChangedListener(sumWatcher); 
				quantityInput.addTextChangedListener(priceWatcher);
				discountAmountInput.addTextChangedListener(discountMoneyWatcher);
				discountRateInput.addTextChangedListener(discountRatioWatcher);
				amountInput.setOnFocusChangeListener(focusListener);
				quantityInput.setOnFocusChangeListener(focusListener);
				priceInput.setOnFocusChangeListener(focusListener);
	}

}
