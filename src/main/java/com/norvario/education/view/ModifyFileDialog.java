/*
 * Shows a modal form for entering a name and picking a subject and a grade from two spinners, then
 * reports the choice through a two-button callback. Callers configure it with chained setters
 * before show(), supplying display lists for the spinners and parallel type lists whose entries
 * are recorded by position. refreshView copies the fields into the views on creation and on every
 * show(), and the spinner listeners write the chosen type strings back into fields. The listener
 * then reads the results through getName, getSubjectType and getClassGrade.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvario.education.R;

import java.util.ArrayList;

public class ModifyFileDialog extends Dialog {
	private LimitedEditText tv_name;
	private Button negtiveBn;
	private Spinner spinner_grade,spinner_subject;
	private Button positiveBn;
	private TextView titleTv;
	private String name,title;
	/**
	 * The display lists go straight into the spinner adapters in refreshView, so they must be set
	 * before the dialog is shown. They are kept by reference, so changes the caller makes appear
	 * on the next show().
	 */
	private ArrayList<String> data_subject,data_grade;
	/**
	 * Matched to the display lists by index: picking display entry i records type entry i. If a
	 * type list is shorter, picking a later display entry leaves the recorded value unchanged.
	 */
	private ArrayList<String> type_subject,type_grade;
	private String positive, negtive,subjectType,classGrade;
	private boolean isSingle = false;
	/**
	 * Preset indexes that select the initial spinner rows and also choose the initial type strings
	 * in refreshView.
	 */
	private int subjectPosition,classPosition;

	public ModifyFileDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	/**
	 * May be null, in which case button clicks do nothing. Neither button dismisses the dialog
	 * itself, so the listener must do that.
	 */
	public OnClickBottomListener onClickBottomListener;
	public interface OnClickBottomListener{
		void onPositiveClick();
		void onNegtiveClick(); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_dialog_layout);
		// Touches outside the dialog do not close it, so only the buttons (through the listener)
		// end the dialog.
		setCanceledOnTouchOutside(false);
		// initView must run first, because refreshView and initEvent use the views it looks up.
		initView();
		refreshView();
		initEvent();
	}

	private void initEvent() {
		positiveBn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is stored only on the positive click, so the listener sees it
				// through getName(). A negative click keeps the previously stored name.
				setName(tv_name.getText().toString());
				if (onClickBottomListener != null) {
					onClickBottomListener.onPositiveClick();
				}
			}
		});

		negtiveBn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onNegtiveClick();
				}
			}
		});
	}


	/**
	 * Runs from onCreate and again from every show(), so setter calls made after the dialog was
	 * created take effect on the next show(). Each run builds fresh adapters and replaces the
	 * spinner listeners.
	 */
	private void refreshView() {
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		// Without custom labels, both buttons fall back to fixed built-in texts.
		if (!TextUtils.isEmpty(positive)) {
			positiveBn.setText(positive);
		} else {
			positiveBn.setText("创建");
		}
		if (!TextUtils.isEmpty(negtive)) {
			negtiveBn.setText(negtive);
		} else {
			negtiveBn.setText("取消");
		}
		// The field is reset from the stored name, so text typed but not confirmed is discarded
		// when the dialog is shown again.
		if (!TextUtils.isEmpty(getName())) {
			tv_name.setText(getName());
		}else {
			tv_name.setText("");
		}
		ArrayAdapter<String> subjectAdapter=new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, getDataSubject());
		subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_subject.setAdapter(subjectAdapter);
		spinner_subject.setSelection(getSubjectPosition(),true);
		spinner_subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Example: 5 display entries and 3 type entries. Selecting position 4 fails the
				// bound check, and the previous subjectType stays.
				if (position<getTypeSubject().size()) {
					setSubjectType(getTypeSubject().get(position));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Sets the subject type to match the preset selection, falling back to index 0 when the
		// position is past the type list. An empty type list throws here.
		setSubjectType(getTypeSubject().get(getSubjectPosition()<getTypeSubject().size() ? getSubjectPosition() : 0));

		ArrayAdapter<String> gradeAdapter=new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, getDataGrade());
		gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_grade.setAdapter(gradeAdapter);
		spinner_grade.setSelection(getClassPosition(),true);
		spinner_grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				if (position<getTypeGrade().size()) {
					setClassGrade(getTypeGrade().get(position));
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Same as for subjects: the grade type follows the preset class position, falling back to
		// index 0, and an empty list throws.
		setClassGrade(getTypeGrade().get(getClassPosition()<getTypeGrade().size() ? getClassPosition() : 0));
	}

	@Override
	public void show() {
		// On the first call, super.show() creates the dialog, which runs onCreate and therefore
		// refreshView. That first show therefore refreshes twice, while later shows refresh once.
		super.show();
		refreshView();
	}


	private void initView() {
		negtiveBn = (Button) findViewById(R.id.negtive);
		positiveBn = (Button) findViewById(R.id.positive);
		titleTv = (TextView) findViewById(R.id.title);
		tv_name=(LimitedEditText) findViewById(R.id.limitedEditText);
		spinner_subject = (Spinner) findViewById(R.id.spinner_subject);
		spinner_grade = (Spinner) findViewById(R.id.spinner_grade);

	}

	/**
	 * Like the other setters, it returns this so configuration calls can be chained before show().
	 */
	public ModifyFileDialog setOnClickBottomListener(
			OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	public int getSubjectPosition() {
		return subjectPosition;
	}

	public ModifyFileDialog setSubjectPosition(int subjectPosition) {
		this.subjectPosition = subjectPosition;
		return this;
	}

	public int getClassPosition() {
		return classPosition;
	}

	public ModifyFileDialog setClassPosition(int classPosition) {
		this.classPosition = classPosition;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public ModifyFileDialog setTitle(String title) {
		this.title = title;
		return this;
	}
	public String getName() {
		return name;
	}
	public ModifyFileDialog setName(String name) {
		this.name = name;
		return this;
	}

	public ArrayList<String> getDataSubject() {
		return data_subject;
	}
	public ModifyFileDialog setDataSubject(ArrayList<String> data_subject) {
		this.data_subject = data_subject;
		return this;
	}

	public ArrayList<String> getTypeSubject() {
		return type_subject;
	}
	public ModifyFileDialog setTypeSubject(ArrayList<String> type_subject) {
		this.type_subject = type_subject;
		return this;
	}
	public ArrayList<String> getDataGrade() {
		return data_grade;
	}
	public ModifyFileDialog setDataGrade(ArrayList<String> data_grade) {
		this.data_grade = data_grade;
		return this;
	}
	public ArrayList<String> getTypeGrade() {
		return type_grade;
	}
	public ModifyFileDialog setTypeGrade(ArrayList<String> type_grade) {
		this.type_grade = type_grade;
		return this;
	}

	public String getPositive() {
		return positive;
	}

	public ModifyFileDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public String getNegtive() {
		return negtive;
	}

	public ModifyFileDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public ModifyFileDialog setSubjectType(String subjectType) {
		this.subjectType = subjectType;
		return this;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public ModifyFileDialog setSingle(boolean isSingle) {
		this.isSingle = isSingle;
		return this;
	}

	public String getClassGrade() {
		return classGrade;
	}

	public ModifyFileDialog setClassGrade(String classGrade) {
		this.classGrade = classGrade;
		return this;
	}

	public ModifyFileDialog setImageResId(int resId) {
		return this;
	}
	
	

}
