/*
 * Abstract RecyclerView adapter base that ItemAdapter extends; subclasses supply holders and
 * binding.
 */
package app.ui;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SelectableAdapter() {
        new SparseBooleanArray();
    }
}
