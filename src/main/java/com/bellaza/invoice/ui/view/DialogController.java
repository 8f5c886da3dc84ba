/*
 * Builds and shows the real AlertDialog from the state that DialogBuilder collected. DialogBuilder
 * creates this controller on its first show(). The constructor creates and shows the dialog, puts
 * an inflated layout into its window, and then copies the builder's title, message, custom view,
 * buttons, background, list view, touch-outside setting and dismiss listener into that layout.
 * After that, DialogBuilder forwards setTitle, setMessage and setCustomView to this controller so
 * the visible dialog updates. FocusListener reads the window and builder fields to drive the soft
 * keyboard.
 */
package com.bellaza.invoice.ui.view;

import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.invoice.R;

class DialogController {

    Window window;
    private TextView titleView;
    private TextView messageView;
    final DialogBuilder builder;
    private LinearLayout buttonLayout;


    DialogController( DialogBuilder builder) {
		this.builder = builder;
		
        // The result is stored on the builder so that its later show() and dismiss() calls act on
        // this same dialog. The key listener consumes the first back-key press, so the back key
        // does not close the dialog.
        builder.dialog = new AlertDialog.Builder( builder.context).create();
        builder.dialog.setOnKeyListener( new DialogKeyListener( this));
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content when it is first shown and would otherwise overwrite the inflated
        // layout.
        builder.dialog.show();
        // Clearing these flags lets views inside the dialog take focus and the input method
        // appear. SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open along with the dialog.
        builder.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window =  builder.dialog.getWindow();
        View view = LayoutInflater.from( builder.context).inflate(2130903156, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        
        window.setBackgroundDrawableResource(2130837679);
        window.setContentView( view);
        titleView = (TextView)window.findViewById( R.id.title);
        messageView = (TextView)window.findViewById( R.id.message);
        buttonLayout = (LinearLayout)window.findViewById( R.id.buttons);
        
        // A custom view given before show() is added here without the layout params and focus
        // listener that showCustomView applies. Only a setCustomView call made after show() goes
        // through showCustomView.
        if ( builder.customView != null) {
        	LinearLayout customViewLayout = (LinearLayout)window.findViewById( R.id.customView);
        	customViewLayout.removeAllViews();
        	customViewLayout.addView( builder.customView);
		}
        if ( builder.titleResId != 0) {
            setTitle( builder.titleResId);
		}
        // If both a resource title and a text title are set, the text title wins because it is
        // applied second. The message steps below follow the same rule.
        if ( builder.title != null) {
            setTitle( builder.title);
        }
        
        if ( builder.title == null && builder.titleResId == 0) {
            titleView.setVisibility( View.GONE);
		}
        if ( builder.messageResId != 0) {
			setMessage( builder.messageResId);
		}
        if ( builder.message != null) {
			setMessage( builder.message);
		}
        
        /*
         * add in button views programmatically. First check for
         * buttons added through the addButton method. Second check positive and negative.
         */
        if ( builder.buttons.size() > 0) {

        	for (Button button : builder.buttons) {
        		buttonLayout.addView( button);
			}

        } else {
            if ( builder.positiveButton != null) {
                buttonLayout.addView( builder.positiveButton);
            }
            // buttonParams is assigned only by setNegativeButton, so both fields are set together.
            if ( builder.buttonParams != null && builder.negativeButton != null) {
                // When a positive button is already present, the negative button goes to index 1,
                // after it, with a 12dp left margin. For example, at density 2.0, dpToPx(12) gives
                // (int)(24.5) = 24px.
                if ( buttonLayout.getChildCount() > 0) {
                	builder.buttonParams.setMargins(builder.dpToPx(12), 0, 0, builder.dpToPx(9));
                    builder.negativeButton.setLayoutParams(builder.buttonParams);
                    buttonLayout.addView( builder.negativeButton, 1);
                } else {
                    builder.negativeButton.setLayoutParams(builder.buttonParams);
                    buttonLayout.addView( builder.negativeButton);
                }
            }
		}
        
        if ( builder.backgroundResId != 0) {
            LinearLayout layout = (LinearLayout)window.findViewById( R.id.dialog_layout);
            layout.setBackgroundResource( builder.backgroundResId);
        }

        // If both a background resource and a drawable are set, the drawable wins because it is
        // applied last. setBackground exists only from API 16, so older devices use
        // setBackgroundDrawable.
        if ( builder.background != null) {
            LinearLayout layout = (LinearLayout)window.findViewById( R.id.dialog_layout);
            if (Build.VERSION.SDK_INT >= 16) {
            	layout.setBackground( builder.background);
            } else {
            	layout.setBackgroundDrawable( builder.background);
            }
        }

        if ( builder.listView != null) {
            showListView( builder.listView);
        }
        
        // The cancelable flag only controls taps outside the dialog; the back key is handled by
        // the key listener.
        builder.dialog.setCanceledOnTouchOutside( builder.cancelable);
        if ( builder.dismissListener != null) {
        	builder.dialog.setOnDismissListener( builder.dismissListener);
        }

    }
	 
	public void setTitle( CharSequence text) {
		titleView.setText( text);
	}
	 
	public void setTitle( int resId) {
        titleView.setText( resId);
    }
    
    public void setMessage( int resId) {
        messageView.setText( resId);
    }
    
    public void setMessage( CharSequence text) {
        messageView.setText( text);
    }
    
    /**
     * Any earlier content of the customView container is replaced. The new view gets full width
     * and a FocusListener. Only direct children are searched for EditText and
     * AutoCompleteTextView, and the last child that requests focus keeps it.
     */
    public void showCustomView( View view) {
    	LinearLayout customViewLayout = (LinearLayout)window.findViewById( R.id.customView);
    	customViewLayout.removeAllViews();
    	 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
 				ViewGroup.LayoutParams.FILL_PARENT,
 				ViewGroup.LayoutParams.WRAP_CONTENT);
    	 view.setLayoutParams( params);
    	 view.setOnFocusChangeListener(new FocusListener(this));
    	customViewLayout.addView( view);
    	if(view instanceof ViewGroup) {
			 ViewGroup group = (ViewGroup) view;
			 for(int i = 0; i<group.getChildCount(); i++){
				 if (group.getChildAt(i) instanceof EditText) {
					 EditText editText= (EditText) group.getChildAt(i);
					 editText.setFocusable(true);
					 editText.requestFocus();
					 editText.setFocusableInTouchMode(true);
				}
			 }
		 }
    	if(view instanceof ViewGroup) {
    		 ViewGroup group = (ViewGroup) view;
    		 for(int i = 0; i<group.getChildCount(); i++){
    			 if (group.getChildAt(i) instanceof AutoCompleteTextView) {
    				 AutoCompleteTextView editText= (AutoCompleteTextView) group.getChildAt(i);
    				 editText.setFocusable(true);
    				 editText.requestFocus();
    				 editText.setFocusableInTouchMode(true);
    			}
    		 }
    	 }
    }
    /**
     * A ListView is first resized to the sum of its item heights plus dividers, so the whole list
     * shows inside the dialog's listView container.
     */
    public void showListView( View view) {
        view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        if ( view instanceof ListView) {
			DialogBuilder.setListViewHeight( (ListView) view);
		}
        LinearLayout layout = (LinearLayout)window.findViewById( R.id.listView);
        if ( layout != null) {
			layout.removeAllViews();
			layout.addView( view);
		}
        
        for(int i = 0; i<layout.getChildCount(); i++){
			 if (layout.getChildAt(i) instanceof AutoCompleteTextView) {
				 AutoCompleteTextView editText= (AutoCompleteTextView) layout.getChildAt(i);
				 editText.setFocusable(true);
				 editText.requestFocus();
				 editText.setFocusableInTouchMode(true);
			}
		 }
    }
}
