package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calreren.octadev.R;

import java.util.ArrayList;

/**
 * Spinner-style adapter whose rows handle their own D-pad keys. Every row built is appended to the
 * static views list, so D-pad navigation indexes that list by the counter selected.
 */
public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> countryNames;
    LayoutInflater inflter;
    private final OnItemClickListener listener;
    int selected=0;
    int tap=0;
    /**
     * Shared by every instance and never cleared; a recycled view passed back into getView is
     * appended again, so an index here can stop matching a list position.
     */
    public static ArrayList<View> views=new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int position,View view);
    }

    public CustomAdapter(Context applicationContext, ArrayList<String> countryNames, OnItemClickListener listener) {
        this.context = applicationContext;
        this.countryNames = countryNames;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return countryNames.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; callers get row text from countryNames, not from this method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflter.inflate(R.layout.custom_spinner_items, null);
        }
        if(pos==0){
            // Only row 0 asks for focus, giving D-pad input a starting row.
            view.requestFocus();
        }
        view.setClickable(true);
        TextView names = view.findViewById(R.id.textView);
        names.setText(countryNames.get(pos));
        // The tag is the position as a string, which the click handler shows in a toast.
        view.setTag(""+pos);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               Toast.makeText(context, ""+view.getTag(), Toast.LENGTH_SHORT).show();
               // pos is captured when the row is bound, so a reused view reports its latest
               // position.
               listener.onItemClick(pos,view);
            }
        });

        final View finalView = view;
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    Toast.makeText(context, ""+selected, Toast.LENGTH_SHORT).show();
                    // Reports the key counter selected, not this row's position, so centre press
                    // and touch can report different indexes.
                    listener.onItemClick(selected,finalView);
                    return true;
                }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    // No bounds check: pressing down past the last entry in views throws
                    // IndexOutOfBoundsException.
                    selected++;
                    views.get(selected).requestFocus();
                    views.get(selected).setSelected(true);
                    // Returning false lets the framework also handle the key after focus has
                    // moved.
                    return false;
                }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Pressing up at selected 0 makes it -1, and views.get then throws.
                    selected--;
                    views.get(selected).setSelected(true);
                    views.get(selected).requestFocus();
                    return false;
                }
                return false;

            }
        });

        views.add(view);
        return view;
    }
}
