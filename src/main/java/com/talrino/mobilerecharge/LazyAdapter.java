/*
 * Binds a LinkedList of GcmMessage to list_row rows, showing title, text and time and hiding the
 * image view. The adapter holds the caller's list itself, not a copy, so deleting a row through
 * its delete icon also removes the message from the caller's list.
 */
package com.talrino.mobilerecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * The message list of GCMmessageActivity: title, text and time of each message, newest first as
 * the list holds them. The row's delete icon takes the message off the list.
 */
public class LazyAdapter extends BaseAdapter {

    private final Context activity;
    private final LinkedList<GcmMessage> data;
    private final LayoutInflater inflater;

    public LazyAdapter(Context a, LinkedList<GcmMessage> notificationListmsg, String string) {
        activity = a;
        data = notificationListmsg;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused and fully rebound below, including a fresh delete listener for
        // the current position.
        if (vi == null) {
            vi = inflater.inflate(R.layout.list_row, parent, false);
        }
        GcmMessage message = data.get(position);
        ((TextView) vi.findViewById(R.id.titleTxt)).setText(message.getTitle());
        ((TextView) vi.findViewById(R.id.messageTxt)).setText(message.getMessage());
        ((TextView) vi.findViewById(R.id.arrivedTime)).setText(message.getDateTime());
        // Hidden on every row, since GcmMessage has no image to show.
        vi.findViewById(R.id.img).setVisibility(View.GONE);
        ImageView imgdelete = vi.findViewById(R.id.imgdelete);
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by index from the shared list; notifyDataSetChanged then rebinds the
                // visible rows, so each later message moves up one place.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        return vi;
    }
}
