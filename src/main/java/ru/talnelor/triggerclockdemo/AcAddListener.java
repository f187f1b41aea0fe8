package ru.talnelor.triggerclockdemo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import unnamed.AddListenerAdapter;
import unnamed.AddListenerItemClickListener;
import unnamed.MultiChoiceDialog;
import unnamed.TextInputDialog;
import unnamed.TriggerRegistry;

/**
 * Экран редактирования слушателя событий (SMS)
 */
public class AcAddListener extends ActionBarActivity {

	/**
	 * ИМЯ (ИДЕНТИФИКАТОР) И ЗАГОЛОВОК
	 */
	public StringBuilder idName;
	public StringBuilder caption;
	private String oldIdName;
	
	/**
	 * ФИЛЬТРЫ: ОТПРАВИТЕЛЬ (value1) И ТЕКСТ (value2)
	 */
	public StringBuilder senderFilter;
	public StringBuilder textFilter;
	
	/**
	 * ТИП СЛУШАТЕЛЯ (0 - SMS) И ЕГО НАЗВАНИЯ; enable, param1, param2 ВОЗВРАЩАЮТСЯ БЕЗ ИЗМЕНЕНИЙ
	 */
	public int code;
	public String[] listenerTypeNames;
	private int enable, param1, param2;
	
	/**
	 * ВСЕ ДЕЙСТВИЯ, ВЫБРАННЫЕ ДЕЙСТВИЯ, ИМЕНА ВСЕХ СЛУШАТЕЛЕЙ
	 */
	public ArrayList actionNames, checkedActions, listenersList;
	
	/**
	 * ЗАГОЛОВКИ И ЗНАЧЕНИЯ СПИСКА
	 */
	public String[] itemTitles;
	public String[] itemValues;
	
	/**
	 * АДАПТЕР СПИСКА, ЕГО ОБНОВЛЯЮТ ДИАЛОГИ
	 */
	public AddListenerAdapter adapter;
	public TextInputDialog textDialog;
	public MultiChoiceDialog multiChoiceDialog;
	private Toast toast;
	
	private AdapterView.OnItemClickListener itemClickListener = new AddListenerItemClickListener(this);
	private ListView listenerListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.listener);
		listenerTypeNames = getResources().getStringArray(R.array.listener_types);
		idName = new StringBuilder();
		idName.append(getIntent().getStringExtra("id_name"));
		caption = new StringBuilder();
		caption.append(getIntent().getStringExtra("caption"));
		code = getIntent().getIntExtra("code", 0);
		enable = getIntent().getIntExtra("enable", 0);
		senderFilter = new StringBuilder();
		senderFilter.append(getIntent().getStringExtra("value1"));
		textFilter = new StringBuilder();
		textFilter.append(getIntent().getStringExtra("value2"));
		param1 = getIntent().getIntExtra("param1", 0);
		param2 = getIntent().getIntExtra("param2", 0);
		listenersList = getIntent().getStringArrayListExtra("listeners");
		actionNames = getIntent().getStringArrayListExtra("actions");
		checkedActions = getIntent().getStringArrayListExtra("ac_ch");
		// Taken before any edit, so the duplicate check can skip this listener's own name.
		oldIdName = idName.toString();
		itemTitles = new String[] {
			getString(R.string.uid),
			getString(R.string.caption),
			getString(R.string.listener_type),
			getString(R.string.listener_sender),
			getString(R.string.listener_text),
			getString(R.string.action)
		};
		// Row texts in the same order as itemTitles.
		itemValues = new String[] {
			idName.toString(),
			caption.toString(),
			listenerTypeNames[code],
			senderFilter.toString(),
			textFilter.toString(),
			getActionsText()
		};
		listenerListView = (ListView)findViewById(R.id.lvAdd);
		adapter = new AddListenerAdapter(getApplicationContext(), this);
		listenerListView.setAdapter(adapter);
		listenerListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TriggerRegistry.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		TriggerRegistry.getInstance(this).activityStop();
		super.onStop();
	}

	public final String getActionsText() {
		return checkedActions.isEmpty() ? getString(R.string.empty) : AcMain.listToString(checkedActions);
	}

	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btnOk:
			if (AcMain.idNameExists(oldIdName, idName.toString(), listenersList)) {
				toast = Toast.makeText(this, R.string.id_name_exists, Toast.LENGTH_LONG);
				toast.show();
				// When the name is already taken, the screen stays open and nothing is returned.
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("id_name_old", oldIdName)
			.putExtra("id_name", idName.toString())
			.putExtra("caption", caption.toString())
			.putExtra("code", code)
			.putExtra("enable", enable)
			.putExtra("value1", senderFilter.toString())
			.putExtra("value2", textFilter.toString())
			.putExtra("param1", param1)
			.putExtra("param2", param2)
			.putStringArrayListExtra("ac_ch", checkedActions);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			// A cancel carries no data.
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		}
	}
}
