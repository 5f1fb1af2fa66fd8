/*
 * Base RecyclerView adapter over a list of items, with each row inflated from one layout resource.
 * Subclasses create holders and bind data, and holders report taps to the optional
 * OnItemClickListener by adapter position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public abstract class ItemAdapter<T extends ItemAdapter.ItemHolder, DT> extends SelectableAdapter<T> {

    public Context context;
    public int layoutRes;
    public List<DT> items;
    public ItemAdapter.OnItemClickListener listener;
    public ItemAdapter.Marker marker;

    public ItemAdapter(Context context, List<DT> items, int layoutRes) {
        this.items = items;
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getItemCount() {
        // The list is read live, so changes to it show once the adapter is notified; a null list
        // throws here.
        return items.size();
    }

    public View inflateItemView(ViewGroup viewGroup) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies the layout's own size parameters.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);

    }

    public interface Marker {
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public View itemView;

        public ItemHolder(Context context, View itemView) {
            super(itemView);
            this.itemView = itemView;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // Can be RecyclerView.NO_POSITION (-1) while the adapter is updating, and that value
            // is passed on unchanged.
            int itemPosition = getAdapterPosition();

            if (listener != null) {
                listener.onItemClicked(itemPosition);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            Objects.requireNonNull(ItemAdapter.this);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
