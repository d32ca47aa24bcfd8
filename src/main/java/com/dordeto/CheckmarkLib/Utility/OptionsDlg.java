/*
 * Base dialog that turns an array of any objects into tappable rows. onCreate inflates the dialog
 * layout and takes the array from the constructor, or from getOptionList if none was passed. It
 * then builds one row per object, using subclass hooks for the title, the name and the image.
 * Tapping a row reports that row's object to the listener and closes the dialog.
 */
package com.dordeto.CheckmarkLib.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkLib.R;

public abstract class OptionsDlg extends Dialog
{

	private LayoutInflater mInflater = null;
	private LinearLayout mLayout = null;
	/**
	 * Set by the constructor, or filled in onCreate when the constructor got null.
	 */
	private Object[] mOptionLst = null;
	private OptionSelectedListener mOptionSelectedListener;

	public interface OptionSelectedListener
	{
		void onOptionSelected(Object option);
	}

	public class OptionData
	{
		public short mOption;
		public String mOptionName;

		public OptionData(short nOption, String strOptionName)
		{
			mOption = nOption;
			mOptionName = strOptionName;
		}
	}


	public OptionsDlg(Context context,
			Object[] optionLst,
			OptionSelectedListener listener)
	{
		super( context );

		mOptionLst = optionLst;

		mOptionSelectedListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before findViewById, or mLayout would be null.
		setContentView(getOptionDialogId());
		setTitle(getTitle());
		mInflater = getLayoutInflater();
		mLayout = (LinearLayout) findViewById(R.id.optionlist_layout);

		//call the getOptionList only if a list was not passed to the constructor
		if (mOptionLst == null)
			mOptionLst = getOptionList();

		// Rows are appended in array order.
		for (Object obj : mOptionLst)
		{
			buildOptionRow( obj );
		}
	}

	protected Object[] getOptionList()
	{
		return null;
	}

	abstract protected String getTitle();

	protected int getOptionDialogId()
	{
		return R.layout.options_dialog;
	}

	protected int getOptionDialogRowId()
	{
		return R.layout.options_dialog_row;
	}

	abstract protected String getOptionName(Object obj);

	abstract protected int getOptionNameImage(Object obj);

	protected void buildOptionRowExtra(View layout, Object obj)
	{

	}

	protected Drawable getOptionNameImageDrawable(Object obj)
	{
		return null;
	}

	private void buildOptionRow(Object obj)
	{
		View layoutRow = mInflater.inflate(getOptionDialogRowId(), null);
		// The object is stored as the row's tag, so the click handler can hand it back without
		// needing an index.
		layoutRow.setTag(obj);

		ImageView imgName = (ImageView) layoutRow.findViewById(R.id.optionlistrow_imageview_name);
		
		// A drawable wins. Only when it is null is the resource id used, and a negative id hides
		// the image view entirely.
		Drawable imgDrawable = getOptionNameImageDrawable(obj);
		if (imgDrawable != null)
		{
			imgName.setImageDrawable(imgDrawable);
		}
		else
		{
			int nImgResId = getOptionNameImage(obj);
			if (nImgResId >= 0)
				imgName.setImageResource(nImgResId);
			else
				imgName.setVisibility(View.GONE);
		}

		TextView txtName = (TextView) layoutRow.findViewById(R.id.optionlistrow_textview_name);
		txtName.setText(getOptionName(obj));

		layoutRow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				mOptionSelectedListener.onOptionSelected(view.getTag());
				OptionsDlg.this.dismiss();
			}
		});

		// Subclasses can add views to the row here, after the name and image are set and before
		// the row joins the list.
		buildOptionRowExtra( layoutRow, obj );

		mLayout.addView(layoutRow);
	}


}
