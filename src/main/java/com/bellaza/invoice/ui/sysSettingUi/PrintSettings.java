/*
 * Lets the user view and change print settings kept in InvoiceApp.printSetItem and related
 * InvoiceApp accessors, with the visible controls chosen by invoice type: type "025" gets roll
 * size, template and template-pick controls, and every other type gets only the head margin.
 * initView fills the widgets from the stored values, and onClick saves them, either directly for
 * the head margin or by handing printSetItem work to a PrintSettingSaveTask on
 * InvoiceApp.catcheThreadPool. Files are picked through FilePickerActivity, and onActivityResult
 * tells the two kinds of request apart by templateRequestCode and dirRequestCode. The options menu
 * offers a test print behind a confirmation dialog and, when InvoiceApp.bNp10c is set, a template
 * import from a USB directory.
 */
package com.bellaza.invoice.ui.sysSettingUi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.filepicker.FilePickerActivity;
import com.bellaza.invoice.R;
import com.bellaza.invoice.main.BaseBackActivity;
import com.bellaza.invoice.main.InvoiceApp;
import com.bellaza.invoice.print.FileUtil;
import com.bellaza.invoice.print.LogUtil;
import com.bellaza.invoice.ui.view.DialogBuilder;
import com.bellaza.invoice.util.DialogUtil;
import com.bellaza.storage.StoragePaths;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PrintSettings extends BaseBackActivity implements View.OnClickListener {

	private LinearLayout templateLayout;
	private TextView templateNameText;
	private EditText beginFeedEdit;
	private EditText afterFeedEdit;
	private EditText marginHeadEdit;

	private Button saveButton;
	private Button exportButton;
	AlertDialog rollTypeDialog;
    /**
     * Order matters: rollTypeIndex, saved as printSetItem.rollTypeInd, indexes this list, so index
     * 2 displays "57mm × 152mm".
     */
    List<String> rollTypeNames = new ArrayList<String>();
    TextView rollTypeText;
    int rollTypeIndex=0;
	/**
	 * The two request codes (0 and 1) must stay distinct, because onActivityResult picks its
	 * branch by comparing requestCode against them.
	 */
	private int dirRequestCode = 0;
	private int templateRequestCode = 1;
	CheckBox usrTmpCheck;
	String selectedTemplatePath;
	/**
	 * Holds the stored template path when initView finds that file on disk, and is replaced by a
	 * newly picked template; onStop writes it back.
	 */
	String templatePath;
	/**
	 * Messages posted here are handled by a PrintSettingsHandler that is given this activity.
	 */
	Handler handler = new Handler(new PrintSettingsHandler(this));
	/**
	 * Copy of rollTypeIndex taken each time the roll-type wheel dialog is opened.
	 */
	int selectedIndex;
	String printResult;

	@Override
	protected void initData() {

	}

	/**
	 * 根据路径名获取文件名
	 *
	 * @param filePath
	 */
    String getFileName(String filePath) {
		// Yields the last "/" segment only when the path is non-null and names an existing file,
		// e.g. "/sd/t.xml" gives "t.xml"; otherwise it yields null, which callers treat as "no
		// usable template".
		String fileName = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				String[] array = filePath.split("/");
				if (array != null && array.length != 0) {
					fileName = array[array.length - 1];
				}
			}
		}
		return fileName;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.print_settings);

		saveButton = (Button) findViewById(R.id.buttonSettingsSave);
		exportButton = (Button) findViewById(R.id.buttonExport);
		saveButton.setOnClickListener(this);

		rollTypeText= (TextView) findViewById(R.id.tv_close_bill);
		beginFeedEdit = (EditText) findViewById(R.id.beginFeedEdit);
		afterFeedEdit = (EditText) findViewById(R.id.afterFeedEdit);
		marginHeadEdit = (EditText) findViewById(R.id.editTextMarginhead);

		templateNameText = (TextView) findViewById(R.id.textTemplateName);
		templateLayout = (LinearLayout) findViewById(R.id.templateLayout);
		usrTmpCheck = (CheckBox) findViewById(R.id.checkBox1);
		// Stored numbers are shown as text; the save branch parses them back.
		beginFeedEdit.setText(InvoiceApp.printSetItem.printBeginFeed + "");
		afterFeedEdit.setText(InvoiceApp.printSetItem.printAfterFeed + "");
		marginHeadEdit.setText(InvoiceApp.getMaginHead() + "");
		rollTypeNames.add("76mm × 152mm");
		rollTypeNames.add("76mm × 177mm");
		rollTypeNames.add("57mm × 152mm");
		rollTypeNames.add("57mm × 177mm");
		// rollTypeInd must lie in 0..3 to index the four names above.
		rollTypeIndex=InvoiceApp.printSetItem.rollTypeInd;
		rollTypeText.setText(rollTypeNames.get(rollTypeIndex));
		// equals is called on the returned type, so baseInfo must hold a non-null invoice type
		// here; any type other than "025" gets the margin-only layout.
		if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
			beginFeedEdit.setEnabled(false);
			afterFeedEdit.setEnabled(false);
            LinearLayout llrollType=(LinearLayout)findViewById(R.id.ll_close_bill);
            llrollType.setVisibility(View.GONE);
			LinearLayout layout=(LinearLayout)findViewById(R.id.linearLayoutFeed);
            layout.setVisibility(View.GONE);
            LinearLayout tmpLayout=(LinearLayout)findViewById(R.id.templateLayout);
            tmpLayout.setVisibility(View.GONE);
            exportButton.setVisibility(View.GONE);
            TextView beginFeedText=(TextView)findViewById(R.id.textViewBeginFeed);
            beginFeedText.setVisibility(View.GONE);
            TextView afterFeedText=(TextView)findViewById(R.id.textViewAfterfeed);
            afterFeedText.setVisibility(View.GONE);
            EditText beginFeedEdit =(EditText)findViewById(R.id.beginFeedEdit);
            beginFeedEdit.setVisibility(View.GONE);
            EditText realAfterFeedEdit =(EditText)findViewById(R.id.afterFeedEdit);
            realAfterFeedEdit.setVisibility(View.GONE);
            findViewById(2131230968).setVisibility(View.GONE);
		} else {
            // The export and roll-type listeners are registered only for type "025", so other
            // types never reach those cases in onClick.
            exportButton.setOnClickListener(this);
            rollTypeText.setOnClickListener(this);
            TextView marginheadText=(TextView)findViewById(R.id.textViewMarginHead);
            marginheadText.setVisibility(View.GONE);
            EditText fakeMarginHeadEdit=(EditText)findViewById(R.id.editTextMarginhead);
            fakeMarginHeadEdit.setVisibility(View.GONE);
            TextView beginFeedText=(TextView)findViewById(R.id.textViewBeginFeed);
            beginFeedText.setVisibility(View.GONE);
            TextView afterFeedText=(TextView)findViewById(R.id.textViewAfterfeed);
            afterFeedText.setVisibility(View.GONE);
            EditText beginFeedEdit =(EditText)findViewById(R.id.beginFeedEdit);
            beginFeedEdit.setVisibility(View.GONE);
            EditText afterFeedEdit =(EditText)findViewById(R.id.afterFeedEdit);
            afterFeedEdit.setVisibility(View.GONE);
		}

		// The template row is shown only when the stored path names an existing file; otherwise
		// bUsrTmp is cleared, so the checkbox below can never start checked without a template.
		if (getFileName(InvoiceApp.getInvoiceTmplatePath()) != null) {
			templateNameText.setText(getFileName(InvoiceApp
					.getInvoiceTmplatePath()));
			templatePath = InvoiceApp.getInvoiceTmplatePath();
		}else{
			templateLayout.setVisibility(View.GONE);
			if (InvoiceApp.printSetItem.bUsrTmp) {
				InvoiceApp.printSetItem.bUsrTmp = false;
			}
		}

		if (InvoiceApp.printSetItem.bUsrTmp) {
			usrTmpCheck.setChecked(true);
            rollTypeText.setEnabled(false);
		} else {
			usrTmpCheck.setChecked(false);
		}

		// The listener is attached after setChecked, so setting the initial state does not fire
		// it.
		usrTmpCheck.setOnCheckedChangeListener(new TemplateCheckListener(this));
	}

	/**
	 * Copies the file at location into StoragePaths.invoiceDir under its last path segment, e.g.
	 * ".../t.xml" becomes invoiceDir + "t.xml". Returns false when the source file does not
	 * exist or the copy fails.
	 */
	boolean copyTemplateFile(String location) {
		boolean bRet = false;
		File sourceFile = new File(location);
		if (sourceFile.exists()) {
			// 文件存在时

			// 创建目标文件夹
			File tar = new File(StoragePaths.invoiceDir);
			// A newly created directory is made readable, writable and executable for all users
			// (ownerOnly false).
			if (!tar.exists()) {
				tar.mkdirs();
				tar.setReadable(true, false);
				tar.setExecutable(true, false);
				tar.setWritable(true, false);
			}
			String[] array = location.split("/");
			// The name is appended directly, so invoiceDir must already end with a separator.
			String dstFilePath = StoragePaths.invoiceDir
					+ array[array.length - 1];
			File dstFile = new File(dstFilePath);
			LogUtil.logLong("dstFilePath:" + dstFilePath);
			try {
				FileUtil.copyFile(sourceFile, dstFile);
				// Reached only if copyFile did not throw.
				bRet = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bRet;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == templateRequestCode) {
			if (resultCode == RESULT_OK) {
				// A RESULT_OK reply is expected to carry data with a URI; its file path becomes
				// the stored template path at once.
				Uri uri = data.getData();
				templatePath = uri.getPath();
				InvoiceApp.setInvoiceTmplatePath(templatePath);
				if (getFileName(InvoiceApp.getInvoiceTmplatePath()) != null) {
					templateNameText.setText(getFileName(InvoiceApp
							.getInvoiceTmplatePath()));
					// Re-shows the template row that initView may have hidden when no template
					// existed.
					templateLayout.setVisibility(View.VISIBLE);
				}
				LogUtil.logLong("uri path:" + uri.getPath());
				showToast("选择模板成功");
			}
		} else if (requestCode == dirRequestCode) {
			if (resultCode == RESULT_OK) {
				// Multiple-pick replies carry ClipData on API 16 and up, and a string-list extra
				// below that; each picked file is copied into invoiceDir.
				if (data.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
					// Get a list of picked files
					if (Build.VERSION.SDK_INT >= 16) {
						ClipData clip = data.getClipData();
						if (clip != null) {
							for (int i = 0; i < clip.getItemCount(); i++) {
								Uri uri = clip.getItemAt(i).getUri();
								LogUtil.logLong("uri path:" + uri.getPath());
								copyTemplateFile(uri.getPath());
							}
						}
					} else {
						ArrayList<String> list = data
								.getStringArrayListExtra("nononsense.intent.PATHS");
						if (list != null) {
							for (String location : list) {
								Uri uri = Uri.parse(location);
								LogUtil.logLong("uri path:" + uri.getPath());
								copyTemplateFile(uri.getPath());
							}
						}
					}
				} else {
					data.getData();
				}

				showToast("导入成功,请选择所要配置模板");
			}
			// Closes the loading dialog opened by the import menu item, for any result code,
			// including a cancelled pick.
			dismissLoadingDialog();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.buttonExport:
			// Opens the picker for a single existing file, starting under the external storage
			// "crvt" folder; the reply returns with templateRequestCode.
			intent = new Intent(this, FilePickerActivity.class);
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
			intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
			intent.putExtra("nononsense.intent.CHANGE_DIR", true);
			// 0: pick files
			intent.putExtra("nononsense.intent.MODE", 0);
			intent.putExtra("nononsense.intent.START_PATH",
					Environment.getExternalStorageDirectory().getPath()+"/crvt");

			startActivityForResult(intent, templateRequestCode);
			break;
        case R.id.tv_close_bill:
            selectedIndex = rollTypeIndex;
            // The wheel dialog starts at the current index; both listeners receive this activity.
            rollTypeDialog = DialogUtil.showWheelDialogNoTitle(this, rollTypeNames,new SettingsSelectListener(this), new RollTypeSelectListener(this), rollTypeIndex);
            break;
		case R.id.buttonSettingsSave:
            if (!InvoiceApp.baseInfo.getInvoiceType().equals("025")) {
                // Margin save: a value above 255 or below -255 is clamped by rewriting the field,
                // e.g. "300" becomes "255". Empty text is saved as is, and non-numeric text shows
                // a toast and returns without saving.
                String temp=marginHeadEdit.getText().toString();
                if(temp.length()>0) {
                    int marginHead;
                    try {
                        marginHead=Integer.valueOf(temp);
                    } catch (NumberFormatException e) {
                        showToast("页边距输入无效");
                        return;
                    }
                    if (marginHead > 255) {
                        marginHeadEdit.setText(255 + "");
                    } else if (marginHead < -255) {
                        marginHeadEdit.setText(-255 + "");
                    }
                }
                InvoiceApp.setMaginHead(marginHeadEdit.getText().toString());
            }else {
				boolean bChecked=usrTmpCheck.isChecked();
				Gson gson = new Gson();
				// The feed fields are hidden but still hold the stored values from initView; empty
				// text is saved as 0.
				if (beginFeedEdit.getText().length() > 0) {
					InvoiceApp.printSetItem.printBeginFeed = Integer
							.valueOf(beginFeedEdit.getText().toString());
				} else {
					InvoiceApp.printSetItem.printBeginFeed = 0;
				}
				if (afterFeedEdit.getText().length() > 0) {
					InvoiceApp.printSetItem.printAfterFeed = Integer
							.valueOf(afterFeedEdit.getText().toString());
				} else {
					InvoiceApp.printSetItem.printAfterFeed = 0;
				}
				// The rest of the save runs off the UI thread, with the checkbox state read here
				// on the UI thread.
				InvoiceApp.catcheThreadPool.execute(new PrintSettingSaveTask(this,bChecked,gson));
			}
			break;
		default:
			break;
		}

	}

	private final int modeOne=1;
	private final int modeTwo=2;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (InvoiceApp.bNp10c) {
			// Menu.NONE is 0, so this item reaches case 0 in onOptionsItemSelected, while the
			// test-print item uses Menu.FIRST (1).
			MenuItem changeMode = menu.add(Menu.NONE, Menu.NONE, 1, "导入模板");
			// setShowAsAction is only called from API 14 (ICE_CREAM_SANDWICH) up.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				changeMode
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		MenuItem testPrint = menu.add(0, Menu.FIRST, 2, "打印测试");
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			testPrint.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		boolean retValue = true;
		switch (item.getItemId()) {
		case Menu.FIRST:
			DialogBuilder dialog = new DialogBuilder(PrintSettings.this);
			dialog.setTitle("打印测试");
			dialog.setMessage("请确认当前是用普通空白纸张进行打印？");
			// Both listeners get the dialog so they can act on it.
			dialog.setPositiveButton("确定", new PrintStartClickListener(this, dialog));
			dialog.setNegativeButton("取消", new DialogClickListener(this,dialog));
			dialog.show();
			break;
		case 0:
					// Template import: the fixed USB directory must exist. The loading dialog is
					// shown before the picker opens and closed in the dirRequestCode branch of
					// onActivityResult.
					if (!new File("/mnt/usb_storage/cv/invoice/").exists()) {
						showToast("打印模板文件不存在");
					} else {
						showLoadingDialog(this, "导入中...", false, false);
						intent = new Intent(PrintSettings.this,
								FilePickerActivity.class);
						intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
						intent.putExtra(
								"nononsense.intent.ALLOW_CREATE_DIR", false);
						intent.putExtra("nononsense.intent.CHANGE_DIR",
								false);
						// 0: pick files
						intent.putExtra("nononsense.intent.MODE",
								0);
						intent.putExtra("nononsense.intent.START_PATH",
								"/mnt/usb_storage/cv/invoice/");

						startActivityForResult(intent, dirRequestCode);
					}
			break;
		case android.R.id.home:
			this.finish();
			return retValue;
		default:
			break;
		}

		// Every case except home also falls through to the base class handling.
		retValue = super.onOptionsItemSelected(item);
		return retValue;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop. It writes templatePath (the stored or the newly chosen template)
		// back as the stored path, and passes null if no valid template was found in initView
		// and none was chosen.
		InvoiceApp.setInvoiceTmplatePath(templatePath);
	}
}
