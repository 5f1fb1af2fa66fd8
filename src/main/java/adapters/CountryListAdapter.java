/*
 * Shows ServerCountry entries as item_country rows. Each row gets a CountryViewHolder, and binding
 * fills the country name, an optional city, a flag loaded through AppSettings.loadImage, and a
 * signal icon picked from the row's position in the list rather than from any country data.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerCountry;

import com.free.foreveryone.vpn.R;

import java.util.List;

import app.ui.ItemAdapter;
import settings.AppSettings;

public class CountryListAdapter extends ItemAdapter {

    public CountryListAdapter(Context context, List<ServerCountry> items) {
        super(context, items, R.layout.item_country);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view type is used for every row, so viewType is ignored and each row comes from
        // inflateItemView in the base adapter.
        return new CountryViewHolder(context, inflateItemView(parent));
    }

    /**
     * The cast holds only because onCreateViewHolder above makes every holder this adapter
     * receives.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ((CountryViewHolder)viewHolder).bindHolder(position);
    }

    
    public class CountryViewHolder extends ItemHolder {

        public TextView nameText;
        public TextView cityText;
        public ImageView countryImage;
        public ImageView signalImage;

        public CountryViewHolder(Context context, View itemView) {
            super(context, itemView);
            countryImage = itemView.findViewById(R.id.imageCountry);
            nameText = itemView.findViewById(R.id.textName);
            cityText = itemView.findViewById(R.id.textCity);
            TextView signalText = itemView.findViewById(R.id.textSignal);
            signalImage = itemView.findViewById(R.id.imageSignal);
        }

        public void bindHolder(int position) {
            // The base adapter keeps items untyped, so this cast relies on the constructor having
            // been given ServerCountry objects.
            ServerCountry country = (ServerCountry)items.get(position);
            nameText.setText(country.getCountryName());
            // An empty or null city hides the field with GONE so it takes no space; the VISIBLE
            // branch is needed because a reused holder may have hidden it for an earlier row.
            if (TextUtils.isEmpty(country.getCity())) {
                cityText.setVisibility(View.GONE);
            } else {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(country.getCity());
            }
            AppSettings.loadImage(country.getFlagUrl(), countryImage);
            // Signal strength shown depends only on the position in the list
            int level = 0;
            // Positions fall into bands: 0 to 6 give level 3, 7 to 9 give 2, 10 and 11 give 1, and
            // 12 or more keep 0; for example position 8 gives level 2.
            if (position >= 0 && position <= 6) {
                level = 3;
            } else if (position >= 7 && position <= 9) {
                level = 2;
            } else if (position >= 10 && position <= 11) {
                level = 1;
            }

            // Each level shows the icon numbered one above it, so level 2 shows ic_signal_3, and
            // level 0 falls through to ic_signal_1.
            if (level != 0) {
                switch (level) {
                    case 1:
                        signalImage.setImageResource(R.drawable.ic_signal_2);
                        break;
                    case 2:
                        signalImage.setImageResource(R.drawable.ic_signal_3);
                        break;
                    case 3:
                        signalImage.setImageResource(R.drawable.ic_signal_4);
                        break;
                }
            } else {
                signalImage.setImageResource(R.drawable.ic_signal_1);
            }
        }
    }
}
