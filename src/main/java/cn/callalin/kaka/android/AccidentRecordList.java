/*
 * Lists every stored accident record and exports one to the SD card. records is loaded again from
 * the data manager in onResume, so records added or edited in AccidentRecord appear on return.
 * Export checks the card, shows a progress dialog and runs ExportThread. writeZipEntries writes a
 * list of files into one folder of a zip stream. showToast posts through handler, so it can be
 * called off the main thread.
 */
package cn.callalin.kaka.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import cn.callalin.android.common.util.FileUtils;
import cn.callalin.kaka.android.data.MyApplication;
import cn.callalin.kaka.android.data.store.AccidentRecordData;
import cn.callalin.kaka.android.util.CarBrandLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AccidentRecordList extends Activity implements OnClickListener {
	
	List records;
	Handler handler = new Handler();
	private RecordListAdapter adapter;

	/**
	 * The adapter is notified after the field is replaced, so the list redraws with the new data.
	 */
	final void reloadRecords() {
		records = MyApplication.getInstance().getDataManager().loadAll();
		adapter.notifyDataSetChanged();
	}

	static void exportRecord(AccidentRecordList list, AccidentRecordData data) {
		// Without a mounted card, no thread is started.
		if (!FileUtils.isSdCardMounted()) {
			list.showToast("当前手机没有加载SD卡，导出功能不可用！");
		} else {
			ProgressDialog dialog = new ProgressDialog(list);
			dialog.setMessage("正在导出数据，请稍侯...");
			dialog.show();
			new ExportThread(list, dialog, data).start();
		}
	}
	
	final void showToast(String s) {
		handler.post(new AccidentRecordListToastRunnable(this, s));
	}

	/**
	 * 把文件写到压缩包的 folder 目录下，依次命名为 folder1、folder2…，保留原扩展名
	 */
	static void writeZipEntries(ZipOutputStream zipOut, String folder, List paths) throws IOException {
		// An empty directory entry is written first, so the folder exists in the archive even when
		// no file is added.
		zipOut.putNextEntry(new ZipEntry(folder + "/"));
		zipOut.closeEntry();
		int index = 1;
		for (String path : (List<String>) paths) {
			File file = new File(path);
			// Paths that are not regular files are skipped without using an index, so names run 1,
			// 2, 3 with no gaps.
			if (file.isFile()) {
				FileInputStream input = null;
				try {
					input = new FileInputStream(file);
					String name = file.getName();
					int lastIndexOf = name.lastIndexOf(".");
					// The extension keeps its dot and is used only when a dot exists and is not
					// the last character: in folder "photo", "a.jpg" becomes "photo/photo1.jpg",
					// and "note." gets no extension.
					String extension = lastIndexOf != -1 && lastIndexOf != name.length() - 1
							? name.substring(lastIndexOf) : "";
					zipOut.putNextEntry(new ZipEntry(folder + "/" + folder + index + extension));
					index++;
					CarBrandLoader.copyStream(input, zipOut);
					zipOut.closeEntry();
				} finally {
					// The input is closed even when copying fails; the IOException still reaches
					// the caller, and zipOut stays open for it.
					FileUtils.closeQuietly((Closeable) input);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.btn_add_record:
			Intent intent = new Intent(this, AccidentRecord.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_record_list);
		// Loaded here so the adapter has data when it is first set; onResume loads the records
		// again.
		records = MyApplication.getInstance().getDataManager().loadAll();
		
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.btn_add_record).setOnClickListener(this);

		ListView lv = (ListView) findViewById(R.id.my_list_view);
		lv.setDividerHeight(0);
		lv.setOnItemClickListener(new AccidentRecordListItemClickListener(this));
		lv.setOnCreateContextMenuListener(new ContextMenuListener(this));
		
		adapter = new RecordListAdapter(this);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadRecords();
	}

}
