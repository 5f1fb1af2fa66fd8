/*
 * Shows FAQ entries as item_faq rows, each displaying only the key of a KeyValue in a single
 * TextView.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.KeyValue;

import com.free.foreveryone.vpn.R;

import java.util.List;

import app.ui.ItemAdapter;

public class FaqListAdapter extends ItemAdapter {

    public FaqListAdapter(Context context, List<KeyValue> items) {
        super(context, items, R.layout.item_faq);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(context, inflateItemView(parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ((FaqViewHolder)viewHolder).bindHolder(position);
    }

    
    /**
     * An inner class, so it reads the enclosing adapter's items list directly.
     */
    public class FaqViewHolder extends ItemHolder {

        public TextView textView;

        public FaqViewHolder(Context context, View itemView) {
            super(context, itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        public void bindHolder(int position) {
            // Relies on the constructor list holding KeyValue objects; only the key field is
            // bound, and the value is not shown in the row.
            KeyValue faq = (KeyValue)items.get(position);
            textView.setText(faq.key);
        }
    }
}
