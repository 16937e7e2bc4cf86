package com.melvinor.ott.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinor.ott.R;
import com.melvinor.ott.adapter.GridApplicationAdapter;
import com.melvinor.ott.helper.Application;
import com.melvinor.ott.helper.CustomLinierLayout;
import com.melvinor.ott.helper.OxygenSession;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The apps grid (ACTION_ALL_APPS): the installed applications from the session shown through
 * GridApplicationAdapter. A tile launches its app; GridApplicationAdapter names this class as
 * LastActivity for the players it opens.
 */
public class ApplicationActivity extends AppCompatActivity {

    CustomLinierLayout lyApplication;
    RecyclerView rvApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        lyApplication = findViewById(R.id.lyApplication);
        rvApplication = findViewById(R.id.rvApplication);

        // The session background takes precedence, as on the search screen.
        if (OxygenSession.getInstance().getBackground() != null) {
            Picasso.get().load(OxygenSession.getInstance().getBackground()).into(lyApplication);
        } else {
            lyApplication.setBackgroundResource(R.drawable.tv_background);
        }

        createGrid();
    }

    /**
     * Four columns; a tile is a quarter of the screen width minus 80 px, as in the search grid.
     */
    private void createGrid() {
        List<Application> listApp = OxygenSession.getInstance().getListApplication();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int col = 4;
        int size = (outMetrics.widthPixels / col) - 80;

        GridApplicationAdapter adapter = new GridApplicationAdapter(listApp, this, size);
        rvApplication.setLayoutManager(new GridLayoutManager(this, col));
        rvApplication.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        rvApplication.setAdapter(adapter);
    }
}
