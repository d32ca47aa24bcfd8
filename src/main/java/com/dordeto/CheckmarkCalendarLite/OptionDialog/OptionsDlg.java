package com.dordeto.CheckmarkCalendarLite.OptionDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeto.CheckmarkCalendarLite.R;

//--------------------------------------------------------------
//Description: The Sub-class would need to implement at least one of these
//				Option list implementation:
//				1. Override getOptionList() to provide the Option List
//				2. Supply the Option List when the sub-class is instantiate.  Pass it 
//					via the super() call.
//--------------------------------------------------------------
public abstract class OptionsDlg extends Dialog {
	//----------------------------------------
	// Private Members
	//----------------------------------------
	private LayoutInflater      mInflater;
	private LinearLayout        mLayout;
	private Object[]            mOptionLst;
	private OptionSelectedListener  mOptionSelectedListener;
    
	//----------------------------------------
	// Constructor
	//----------------------------------------
	public OptionsDlg(Context ctx,Object[] optionLst,final OptionSelectedListener optionSelectedListener) {
		super(ctx);
		
		//Init
		mInflater = null;
		mLayout   = null;
		mOptionLst= null;
		mOptionSelectedListener = null;

		//Member
		mOptionLst = optionLst;
		// The list may be null, and onCreate then asks getOptionList(). The listener must not be
		// null, since every row click calls it.
		mOptionSelectedListener = optionSelectedListener;
	}
    
    //------------------------------------------------
    //On Creation
    //------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
        //Initialization
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options_dialog);
        // The title comes from the sub-class through getTitle().
        setTitle(getTitle());
        
        //References -- Obtain references to UI controls
        //--------------------------------
        mInflater    = getLayoutInflater();
        // If neither the constructor nor getOptionList() supplies a list, the loop below throws
        // NullPointerException. Rows are added in array order.
        mLayout      = (LinearLayout) findViewById(R.id.optionlist_layout);
        
        //Option List
        if (mOptionLst == null)
        	mOptionLst = getOptionList();
        
        //Fill the List
        for(Object obj:mOptionLst)
        	buildOptionRow(obj);
	}
	
	//-----------------------------------------------------
	//Methods to be supplied by Sub-classes
	//-----------------------------------------------------
	protected Object[]      getOptionList() { return null;}	
	protected abstract String  getTitle();
	protected abstract int     getOptionNameImage(Object option);
	protected abstract String  getOptionName(Object option);
	
	/**
	 * Called after the default row is filled. It receives the whole inflated row rather than only
	 * the clickable data area, so an override can change either.
	 */
	protected void				buildOptionRowExtra(View rowView,Object option) { }	//To be overrided by sub-class to do something additional
	
	
	//-----------------------------------------------------------------
	//Build one row of the option list
	//-----------------------------------------------------------------
	private void buildOptionRow(Object option) {
		//Inflate
		View vwRow = mInflater.inflate(R.layout.options_dialog_row,null);
		
		//Display the option
		View layoutRow  = vwRow.findViewById(R.id.optionlistrow_layout_data);
		// The tag holds the option object, so a click reports the item this row was built from.
		layoutRow.setTag(option);
		
		ImageView imgName = (ImageView) layoutRow.findViewById(R.id.optionlistrow_imageview_name);
		int nImgResId = getOptionNameImage(option);
		// A negative id hides the image; with GONE it also takes no space in the row.
		if (nImgResId >= 0)
			imgName.setImageResource(nImgResId);
		else
			imgName.setVisibility(View.GONE);
		
		TextView txtName =(TextView) layoutRow.findViewById(R.id.optionlistrow_textview_name);
		txtName.setText(getOptionName(option));
		
		//Handle event
		layoutRow.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss(), while the dialog is still showing.
				mOptionSelectedListener.onOptionSelected(v.getTag());	//Report Back
				OptionsDlg.this.dismiss();  //Exit the Dialog
				
			}
		});
		
		//Extra
		buildOptionRowExtra(vwRow, option);
		
        //Add to List -- Done
        mLayout.addView(vwRow);	
	}
	
	//--------------------------------------------------------
	//Data Type
	//--------------------------------------------------------
	public class OptionData {
		/**
		 * This is a non-static inner class, so each instance needs an enclosing OptionsDlg, as in
		 * dlg.new OptionData(...).
		 */
		public OptionData(short nOption,String strOptionName) {
			mOption = nOption;
			mOptionName   = strOptionName;
		}
		
		public short  mOption;
		public String mOptionName;
	}
	
	public interface OptionSelectedListener {
		public void onOptionSelected(Object option);
	}
	
}
