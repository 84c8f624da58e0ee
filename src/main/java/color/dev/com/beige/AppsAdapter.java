package color.dev.com.beige;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Lists installed apps as cards. Tapping a card reports its package name, and the arrow expands
 * a list of its activities, each of which reports the package plus the activity.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    Context context;
    List<ApkInfoExtractor.app> apps;

    private clickItemListener clickItemListeners;
    interface clickItemListener
    {
        void onItemClick(String order);
    }

    public AppsAdapter(Context context, List<ApkInfoExtractor.app> list, clickItemListener cIL){

        this.context = context;
        this.clickItemListeners = cIL;
        apps = list;
    }

    @Override
    public AppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.cardview_layout, parent, false);

        return new AppsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppsAdapter.ViewHolder viewHolder, final int position) {


        // A new extractor is built on every bind, so each scroll repeats the label and icon
        // lookups.
        ApkInfoExtractor objectApkInfoExtractor = new ApkInfoExtractor(context);



        String ApplicationPackageName = apps.get(position).paquete ;

        String ApplicationLabelName = objectApkInfoExtractor.GetAppName(ApplicationPackageName);

        Drawable appicon = objectApkInfoExtractor.getAppIconByPackageName(ApplicationPackageName);




        viewHolder.textView_App_Name.setText(ApplicationLabelName);
        viewHolder.textView_App_Package_Name.setText(ApplicationPackageName);


        viewHolder.imageView.setImageDrawable(appicon);

        // Holders are recycled, so activity rows added for an earlier position must be cleared or
        // they would show under this card.
        viewHolder.actividades.removeAllViews();



        viewHolder.desplegar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the list. It expands only when no row with id nombre is present and the
                // activity list is not null; otherwise it collapses. A null list leaves the card
                // empty.
                if(viewHolder.actividades.findViewById(R.id.nombre)==null && apps.get(position).actividades!=null) {
                    for (int i=0; i< apps.get(position).actividades.size();i++) {

                        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View convertView = inflater.inflate(R.layout.actividad, null);


                        TextView n = convertView.findViewById(R.id.nombre);
                        // The package name plus a dot is stripped wherever it occurs, e.g. package
                        // "a.b" and activity "a.b.Main" show as "Main".
                        n.setText(apps.get(position).actividades.get(i).replace(apps.get(position).paquete+".",""));

                        final int indice=i;

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The reported string is the package, one space, then the full
                                // activity name, so a receiver can split it on the first space.
                                clickItemListeners.onItemClick(apps.get(position).paquete + " " + apps.get(position).actividades.get(indice));
                            }
                        });

                        viewHolder.actividades.addView(convertView);
                    }
                }else{
                    viewHolder.actividades.removeAllViews();
                }


            }
        });


        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A card tap reports the package alone with no space, which is how a receiver
                // tells it apart from an activity tap.
                clickItemListeners.onItemClick(apps.get(position).paquete);
            }
        });



    }

    @Override
    public int getItemCount() {

        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout cardView;

        public TextView textView_App_Name, textView_App_Package_Name;

        public LinearLayout actividades;

        public ImageView imageView;
        public ImageView desplegar;

        public ViewHolder(View view) {

            super(view);

            cardView = view.findViewById(R.id.card_view);

            imageView = view.findViewById(R.id.imageview);

            textView_App_Name = view.findViewById(R.id.Apk_Name);

            textView_App_Package_Name = view.findViewById(R.id.Apk_Package_Name);

            desplegar=view.findViewById(R.id.desplegar);
            actividades=view.findViewById(R.id.actividades);

        }
    }
}
