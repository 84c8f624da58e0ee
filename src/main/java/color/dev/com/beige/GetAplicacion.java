/*
 * Lets the user pick an installed app, or one of its activities, from a single-column list, and
 * returns the choice to the calling activity.
 */
package color.dev.com.beige;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class GetAplicacion extends AppCompatActivity implements AppsAdapter.clickItemListener{



    @Override
    public void onItemClick(String order) {
        // Puts the choice under RESULTADO on the launching intent itself. The choice is either a
        // package name alone, or the package, a space and the activity name. The activity then
        // finishes so the caller receives the result.
        Intent i = getIntent();
        i.putExtra("RESULTADO",order);
        setResult(Activity.RESULT_OK, i);
        finish();
    }


    RecyclerView.LayoutManager recyclerViewLayoutManager;

    RecyclerView.Adapter adapter;

    List<ApkInfoExtractor.app> list;

    RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_aplicacion);

        recyclerView = findViewById(R.id.recycler_view);
        ApkInfoExtractor objectApkInfoExtractor = new ApkInfoExtractor(this);

        list = objectApkInfoExtractor.GetAllInstalledApkInfo();


        recyclerViewLayoutManager = new GridLayoutManager(this, 1);


        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        adapter = new AppsAdapter(this, list, this);

        recyclerView.setAdapter(adapter);

    }


}
