/*
 * Shows InfoDataModel entries in a ListView using the info_row layout, inflating a row only when
 * the list has no recycled view to hand back. The list passed in is handed to ArrayAdapter, which
 * serves getItem.
 */
package tv.talvono.app.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tv.talvono.app.R;
import tv.talvono.app.models.InfoDataModel;

/**
 * Account details for a ListView: one title and value row per entry.
 */
public class AccountAdapter extends ArrayAdapter<InfoDataModel> {

    public AccountAdapter(ArrayList<InfoDataModel> data, Context context) {
        super(context, R.layout.info_row, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its two texts are reset, so every value a row
        // shows must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.info_row, parent, false);
        }
        InfoDataModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.info_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.info_value)).setText(item.getData());
        return convertView;
    }
}
