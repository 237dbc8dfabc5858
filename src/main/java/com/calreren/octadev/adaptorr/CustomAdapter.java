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
 * Spinner-style adapter whose rows handle their own D-pad keys. Each row built is kept in this
 * adapter's views list at its position, so D-pad navigation indexes that list from the row.
 */
public class CustomAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> genres;
    LayoutInflater inflter;
    private final OnItemClickListener listener;
    int selected=0;
    int tap=0;
    /** The row views by position; a recycled view leaves its old position empty. */
    public ArrayList<View> views=new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(int position,View view);
    }

    public CustomAdapter(Context applicationContext, ArrayList<String> genres, OnItemClickListener listener) {
        this.context = applicationContext;
        this.genres = genres;
        this.listener = listener;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return genres.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; callers get row text from genres, not from this method.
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
        names.setText(genres.get(pos));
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
                    Toast.makeText(context, ""+pos, Toast.LENGTH_SHORT).show();
                    // Reports this row's position, as a touch does.
                    listener.onItemClick(pos,finalView);
                    return true;
                }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && pos + 1 < views.size() && views.get(pos + 1) != null) {

                    selected = pos + 1;
                    views.get(selected).requestFocus();
                    views.get(selected).setSelected(true);
                    // Handled here, so the framework does not move focus a second time.
                    return true;
                }else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
                        && pos > 0 && views.get(pos - 1) != null) {
                    selected = pos - 1;
                    views.get(selected).setSelected(true);
                    views.get(selected).requestFocus();
                    return true;
                }
                return false;

            }
        });

        if (views.indexOf(view) >= 0) views.set(views.indexOf(view), null);
        while (views.size() <= pos) views.add(null);
        views.set(pos, view);
        return view;
    }
}
