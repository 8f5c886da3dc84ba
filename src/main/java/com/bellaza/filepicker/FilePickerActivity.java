/*
 * Runs a file picker: options come from the launching intent, the current directory's entries
 * reach the list through a loader and a FileItemAdapter, and taps on rows and buttons are handled
 * here. The activity also serves as the adapter's FileItemSource, the loader's callbacks, the row
 * click listener and the new-folder callback. currentDir and checkedFiles are the shared state:
 * goTo changes the directory, clears checks and reloads, while finishWith turns chosen files into
 * an OK result and closes the screen.
 */
package com.bellaza.filepicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bellaza.invoice.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks local files. Extras: Intent.EXTRA_ALLOW_MULTIPLE; "nononsense.intent.ALLOW_CREATE_DIR"
 * (offers a new-folder button); "nononsense.intent.CHANGE_DIR" (false keeps the picker in the
 * start directory); "nononsense.intent.START_PATH". Tapping a file returns it as the result's
 * data; with ALLOW_MULTIPLE files are checked and OK returns them as ClipData and as the Uri
 * strings of "nononsense.intent.PATHS", with EXTRA_ALLOW_MULTIPLE set in the result.
 */
public class FilePickerActivity extends AppCompatActivity implements FileItemSource<File>,
        LoaderManager.LoaderCallbacks<SortedList<File>>, PickerListener, FolderNameCallback, View.OnClickListener {

    boolean allowMultiple;
    boolean changeDir;
    /**
     * FileLoader copies this value when it is built, so assigning it alone does not reload; goTo
     * also restarts the loader.
     */
    File currentDir;
    FileItemAdapter adapter;
    private PickerListener clickListener;
    /**
     * Checked files in tap order, which finishWith keeps in its result; only filled when
     * allowMultiple is true.
     */
    private final List<File> checkedFiles = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        Intent intent = getIntent();
        allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        changeDir = intent.getBooleanExtra("nononsense.intent.CHANGE_DIR", true);
        String startPath = intent.getStringExtra("nononsense.intent.START_PATH");
        // With no START_PATH the external storage directory is the start.
        currentDir = itemFromPath(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath());

        // Must precede any view holder creation, because createViewHolder hands clickListener to
        // each new holder.
        setItemClickListener(this);
        adapter = new FileItemAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        View newFolder = findViewById(R.id.picker_new_folder);
        newFolder.setVisibility(intent.getBooleanExtra("nononsense.intent.ALLOW_CREATE_DIR", false) ? View.VISIBLE : View.GONE);
        newFolder.setOnClickListener(this);
        findViewById(R.id.picker_cancel).setOnClickListener(this);
        findViewById(R.id.picker_ok).setOnClickListener(this);
        // Loader id 0 matches the restartLoader call in goTo; onCreateLoader ignores the id and
        // args.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    void goTo(File dir) {
        currentDir = dir;
        // Checks belong to the old directory's rows, so they are dropped before the reload.
        checkedFiles.clear();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    void finishWith(List<File> files) {
        Intent data = new Intent();
        if (allowMultiple) {
            ArrayList<String> paths = new ArrayList<String>();
            ClipData clip = null;
            for (File f : files) {
                Uri uri = toUri(f);
                paths.add(uri.toString());
                // The ClipData is built from the first Uri and grows with each later one; an empty
                // list leaves clip null.
                if (clip == null) {
                    clip = new ClipData("paths", new String[0], new ClipData.Item(uri));
                } else {
                    clip.addItem(new ClipData.Item(uri));
                }
            }
            data.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            data.putStringArrayListExtra("nononsense.intent.PATHS", paths);
            data.setClipData(clip);
        } else {
            // Single-pick result: only the first file is used, and an empty list would throw here.
            data.setData(toUri(files.get(0)));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** Directories before files, then by name ignoring case. */
    int compareFiles(File a, File b) {
        // Example: directory "zip" sorts before file "Apple"; files "apple" and "Banana" compare
        // negative, so "apple" comes first.
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picker_new_folder) {
            CreateFolderDialog.display(getSupportFragmentManager(), this);
        } else if (id == R.id.picker_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (!checkedFiles.isEmpty()) {
            finishWith(checkedFiles);
        }
    }

    @Override
    public void onItemClicked(PickerViewHolder holder) {
        File file = (File) holder.item;
        // holder.item is null only on the header row.
        if (file == null || isDirectory(file)) {
            // The header row goes up to the parent, a directory row into that directory.
            if (changeDir) {
                // At the root, getParentItem falls back to the root, so tapping the header then
                // reloads the same directory.
                goTo(file == null ? getParentItem(currentDir) : file);
            }
        } else if (!allowMultiple) {
            finishWith(Collections.singletonList(file));
        } else if (((CheckBox) holder.text).isChecked()) {
            checkedFiles.add(file);
        } else {
            checkedFiles.remove(file);
        }
    }

    @Override
    public void onNameEntered(String name) {
        // The folder is attempted inside currentDir; goTo on the same directory reloads it,
        // showing the folder if mkdir succeeded, and clears checked files.
        new File(currentDir, name).mkdir();
        goTo(currentDir);
    }

    @Override
    public int compareItems(int position, File item) {
        // The view type: 0 the header, 1 a directory, 2 a file.
        return item == null ? 0 : isDirectory(item) ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // File rows (type 2) get a CheckBox, even in single-pick mode; header and directory rows
        // get a plain TextView.
        TextView view = viewType == 2 ? new CheckBox(this) : new TextView(this);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        return new PickerViewHolder(view, clickListener);
    }

    @Override
    public void bindViewHolder(PickerViewHolder holder, int position, Object item) {
        holder.item = item;
        File file = (File) item;
        if (file == null) {
            // The header row shows the full path of the listed directory.
            holder.text.setText(getItemPath(currentDir));
        } else {
            holder.text.setText(isDirectory(file) ? getItemName(file) + "/" : getItemName(file));
            // Recycled rows keep their old checked state, so it is reset from checkedFiles on
            // every bind.
            if (holder.text instanceof CheckBox) {
                ((CheckBox) holder.text).setChecked(checkedFiles.contains(file));
            }
        }
    }

    @Override
    public void setItemClickListener(PickerListener listener) {
        clickListener = listener;
    }

    @Override
    public File itemFromPath(String path) {
        return new File(path);
    }

    @Override
    public String getItemPath(File file) {
        return file.getPath();
    }

    @Override
    public boolean isDirectory(File file) {
        return file.isDirectory();
    }

    @Override
    public Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    @Override
    public String getItemName(File file) {
        return file.getName();
    }

    @Override
    public File getParentItem(File file) {
        File parent = file.getParentFile();
        // getParentFile is null at the top of a path, e.g. for "/", so the root is returned
        // instead.
        return parent != null ? parent : getRootItem();
    }

    @Override
    public Loader<SortedList<File>> createLoader() {
        return new FileLoader(this);
    }

    @Override
    public File getRootItem() {
        return new File("/");
    }

    @Override
    public Loader<SortedList<File>> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader<SortedList<File>> loader, SortedList<File> data) {
        // Swaps in the whole new list and redraws every row.
        adapter.files = data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<SortedList<File>> loader) {
        // After a reset the adapter falls back to the header row alone.
        adapter.files = null;
        adapter.notifyDataSetChanged();
    }
}
