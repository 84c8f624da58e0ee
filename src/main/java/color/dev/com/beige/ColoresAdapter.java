/*
 * Shows a list of colour swatches, one card per colour string, and saves the tapped colour as the
 * background setting. Each string goes to Color.parseColor, so it must be in a form that method
 * accepts, such as #RRGGBB, or binding throws.
 */
package color.dev.com.beige;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

public class ColoresAdapter extends RecyclerView.Adapter<ColoresAdapter.ViewHolder> {

    Context context;
    List<String> stringList;



    public ColoresAdapter(Context context, List<String> list){

        this.context = context;
        stringList = list;
    }

    @Override
    public ColoresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.cardview_color, parent, false);

        return new ColoresAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColoresAdapter.ViewHolder viewHolder, final int position) {

        String color = stringList.get(position);



        viewHolder.cardView.setBackgroundColor(Color.parseColor(color));
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the colour under COLOR_FONDO, then calls caja to refresh MainActivity if
                // that activity is the adapter's context. With any other context, only the value
                // is saved.
                Memoria.guarda("COLOR_FONDO", stringList.get(position), context);
                if (context instanceof MainActivity) {
                    ((MainActivity) context).caja();
                }
            }
        });


    }

    @Override
    public int getItemCount() {

        return stringList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout cardView;

        public ViewHolder(View view) {

            super(view);

            cardView = view.findViewById(R.id.card_view);
        }
    }
}
