/*
 * Lists every surah from the list handed in by UsersActivity, which is PlayerService.surahList
 * itself, and sends taps back to that activity by casting its context. A row tap records the
 * position, starts playback of that same index and closes the activity. The download button asks
 * the activity to download by position. Rows animate once each in increasing position order, with
 * the argument switched to -1 once any scrolling has happened.
 */
package com.dravevio.quran;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravevio.aljalil.R;
import com.dravevio.quran.util.AnimationHelper;
import com.dravevio.quran.util.QuranUtils;

import java.util.List;

public class SurahsAdapter extends RecyclerView.Adapter<SurahsAdapter.SurahViewHolder> {
    private List<Surah> surahs;
    /**
     * Must be a UsersActivity; both click handlers cast it.
     */
    private Context context;
    private int layoutType = 0;

    private int lastAnimatedPosition = -1;
    private boolean firstOnlyAnimation = true;

    public SurahsAdapter(Context context, List<Surah> surahs, int type) {
        this.surahs = surahs;
        this.context = context;
        layoutType = type;
    }


    @Override
    public SurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);

        // Return a new holder instance
        return new SurahViewHolder(contactView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach adds a listener, and the first scroll state change clears firstOnlyAnimation
        // permanently.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                firstOnlyAnimation = false;
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final SurahViewHolder holder, final int position) {

        if (holder instanceof SurahViewHolder) {
            Surah surah = surahs.get(position);

            // Unlike the downloaded list, the number is shown and used in the image resource name
            // as stored, without formatting.
            holder.numberText.setText(surah.getNumber());
            holder.nameImage.setImageResource(QuranUtils.getResourceId("s" + surah.getNumber(),"raw"));
            holder.frenchNameText.setText(surah.getFrenchName());
            // The fixed Arabic label selects MEDINOISE; any other type value, including other
            // spellings, gets MECQUOISE.
            if (surah.getType().equals("مدنية"))
                holder.typeText.setText("MEDINOISE - " + surah.getVerseCount() + " VERSETS");
            else holder.typeText.setText("MECQUOISE - " + surah.getVerseCount() + " VERSETS");

            holder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index in surahList, so the same value serves as the selected
                    // row, the play index and the download index.
                    PlayerService.selectedPosition = position;
                    ((UsersActivity) context).playSurah(position);
                    ((UsersActivity) context).finish();
                    holder.listItem.setBackgroundResource(R.drawable.list_border_selected);
                }
            });
            // The position goes unchanged to the activity, where e.g. position 0 becomes the file
            // 001.mp3.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UsersActivity) context).requestDownload(position);
                }
            });

            animateItem(holder.itemView,position);


        }
    }

    @Override
    public int getItemCount() {
        return surahs.size();
    }

    public class SurahViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView numberText;
        public TextView frenchNameText;
        public TextView typeText;
        public ImageView nameImage;
        public View listItem;
        public ImageButton downloadButton;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public SurahViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            numberText = itemView.findViewById(R.id.verset_number);
            frenchNameText = itemView.findViewById(R.id.verset_Fr);
            typeText = itemView.findViewById(R.id.verset_type);
            nameImage = itemView.findViewById(R.id.verset_name_image);
            listItem = itemView.findViewById(R.id.list);
            downloadButton = itemView.findViewById(R.id.btn_playlist_downoad);

        }


    }

    /**
     * Positions at or below lastAnimatedPosition are skipped, so scrolling back up replays
     * nothing; before any scroll the position itself is passed, after it -1.
     */
    private void animateItem(View viewToAnimate, int position) {
        if (position > lastAnimatedPosition) {
            AnimationHelper.animate(viewToAnimate, firstOnlyAnimation ? position : -1,layoutType);
            lastAnimatedPosition = position;
        }
    }

}
