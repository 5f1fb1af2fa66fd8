/*
 * Each row shows a title, a subtitle, a description and an image count. A GestureDetector turns
 * touches on the row into item clicks that go to the adapter's listener. The remove button deletes
 * the matching entry from the notifications list held by AppConfig, writes that list back to
 * preferences as Gson JSON, and notifies the adapter of the marker's screen. Both callbacks read
 * listener and marker from the adapter when the event happens, so these can be set after the rows
 * are created.
 */
package adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.NodeList;

import com.fendano.app.core.NotificationMessage;
import com.free.foreveryone.vpn.R;
import com.google.gson.Gson;

import app.connect.NotificationListMarker;

import java.util.List;

import app.ui.ItemAdapter;
import app.util2.AppPreferences;
import app.common.CollectionUtils;
import config.AppConfig;

/**
 * Binds NotificationMessage items to item_notification rows, and lets a row be tapped or removed.
 */
public class NotificationListAdapter extends ItemAdapter {

    public NotificationListAdapter(Context context, List<NotificationMessage> items) {
        super(context, items, R.layout.item_notification);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ((NotificationViewHolder)viewHolder).bindHolder(position);
    }

    
    public class NotificationViewHolder extends ItemHolder {

        public TextView titleText;
        public TextView messageText;
        public TextView imageText;
        public TextView timeText;
        /**
         * Each holder makes its own detector, and the touch listener below feeds it every event on
         * this row.
         */
        public GestureDetector gestureDetector;

        public NotificationViewHolder(Context context, View itemView) {
            super(context, itemView);
            titleText = itemView.findViewById(R.id.textTitle);
            messageText = itemView.findViewById(R.id.textMessage);
            imageText = itemView.findViewById(R.id.textImage);
            timeText = itemView.findViewById(R.id.textTime);


            // Click the item
            gestureDetector = 
                    new GestureDetector(getAdapter().context, new GestureDetector.OnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            return false;
                        }

                        @Override
                        public void onShowPress(MotionEvent e) {

                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // The listener is read on every tap, so one set after binding still
                            // gets clicks; getAdapterPosition gives the row's current place, which
                            // is RecyclerView.NO_POSITION (-1) while it has none.
                            OnItemClickListener listener = getAdapter().listener;
                            if (listener != null) {
                                listener.onItemClicked(getAdapterPosition());
                            }
                            // Returning true marks the tap as handled by the detector.
                            return true;
                        }

                        @Override
                        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                            return false;
                        }

                        @Override
                        public void onLongPress(MotionEvent e) {

                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return false;
                        }
            });
            itemView.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touch is consumed only when the detector reports it handled; otherwise
                    // it goes on to the view's normal handling.
                    if (gestureDetector.onTouchEvent(event)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });


            // Click remove
            View removeButton = itemView.findViewById(R.id.buttonRemove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches where the row is now
                    // rather than where it was bound.
                    int index = getAdapterPosition();
                    // Without a marker the button does nothing. The marker must be a
                    // NotificationListMarker, or the cast throws.
                    Marker marker = getAdapter().marker;
                    if (marker != null) {
                        NotificationListMarker callback = (NotificationListMarker)marker;
                        // Remove the stored entry and save the updated list
                        NodeList nodeList = AppConfig.getNotifications();
                        // The delete and save happen only for an index inside the stored list;
                        // with three stored entries, only 0 to 2 remove anything, and -1 skips
                        // both.
                        if (index > -1 && index < nodeList.nodes.size()) {
                            nodeList.nodes.remove(index);
                            AppPreferences preferences = AppConfig.getPreferences();
                            // The whole remaining list is written as one JSON string under this
                            // key, replacing the earlier value.
                            preferences.putString("_mnl_1.1.3", new Gson().toJson(nodeList));
                        }
                        // The removal is reported to the adapter held by the marker's screen,
                        // which need not be this adapter instance.
                        callback.screen.adapter.notifyItemRangeRemoved(index, 1);
                    }
                }
            });
        }

        public void bindHolder(int position) {
            NotificationMessage item = (NotificationMessage)items.get(position);
            titleText.setText(item.getTitle());
            messageText.setText(item.getSubtitle());
            // The description is shown in the row's time field.
            timeText.setText(item.getDescription());

            // Show text images
            if (CollectionUtils.isEmpty(item.getImages())) {
                imageText.setVisibility(View.GONE);
            } else {
                // If building the text throws, the error is printed and the view stays visible
                // with whatever text it held before.
                try {
                    imageText.setVisibility(View.VISIBLE);
                    imageText.setText(item.getImages().size() + " " + getAdapter().context.getString(R.string.string_space_images));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Get adapter
        final NotificationListAdapter getAdapter() {
            // Gives the anonymous listeners a typed handle on the enclosing adapter so they can
            // reach its context, listener and marker.
            return NotificationListAdapter.this;
        }
    }
}
