/*
 * Shows one row per downloaded surah file and fills its labels from the shared
 * PlayerService.surahList, using the number held in each Surah. Taps go back to
 * UsersActivityDownloaded, which the context is cast to. A row tap starts playback through the
 * activity and then closes it. A delete tap removes the file through the activity and then drops
 * the row from the list, which is the activity's own list object, so it changes there too. Rows
 * animate once each, in increasing position order, and a scroll listener added on attach switches
 * the animation argument after the first scroll.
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

public class DownloadedSurahsAdapter extends RecyclerView.Adapter<DownloadedSurahsAdapter.DownloadedSurahViewHolder> {
    /**
     * Same list object the activity built; the delete handler removes from it in place.
     */
    private List<Surah> surahs;
    /**
     * Cast to UsersActivityDownloaded in both click handlers, so any other Context would throw
     * ClassCastException on a tap.
     */
    private Context context;
    private int layoutType = 0;

    /**
     * Highest position animated so far; it only grows, so rows scrolled back into view or rebound
     * after a delete are not animated again.
     */
    private int lastAnimatedPosition = -1;
    /**
     * True until the first scroll state change; while true, animateItem passes the row position to
     * the helper, and -1 afterwards.
     */
    private boolean firstOnlyAnimation = true;

    public DownloadedSurahsAdapter(Context context, List<Surah> surahs,int type) {
        this.surahs = surahs;
        this.context = context;
        layoutType = type;
    }


    @Override
    public DownloadedSurahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_download, parent, false);

        // Return a new holder instance
        return new DownloadedSurahViewHolder(contactView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Every attach adds another listener; any change of scroll state, including the start of a
        // drag, clears the flag for good.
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
    public void onBindViewHolder(final DownloadedSurahViewHolder holder, final int position) {

        if (holder instanceof DownloadedSurahViewHolder) {
            final Surah surah = surahs.get(position);

            try {
                holder.numberText.setText(QuranUtils.formatNumber(surah.getNumber()));
                holder.nameImage.setImageResource(QuranUtils.getResourceId("s" + QuranUtils.formatNumber(surah.getNumber()),"raw"));
                // The number string is parsed and shifted to a zero-based index into surahList,
                // e.g. "005" becomes 5 and then index 4; a name that is not numeric or lies beyond
                // the list throws and lands in the catch, which hands off to handleError on the
                // player activity.
                holder.frenchNameText.setText(PlayerService.surahList.get(Integer.parseInt(surah.getNumber()) - 1).getFrenchName());

                // Rows whose type equals the Arabic label read MEDINOISE, all others MECQUOISE,
                // each followed by the verse count from the same list entry.
                if (PlayerService.surahList.get(Integer.parseInt(surah.getNumber()) - 1).getType().equals("مدنية"))
                    holder.typeText.setText("MEDINOISE - " + PlayerService.surahList.get(Integer.parseInt(surah.getNumber()) - 1).getVerseCount() + " VERSETS");
                else holder.typeText.setText("MECQUOISE - " + PlayerService.surahList.get(Integer.parseInt(surah.getNumber()) - 1).getVerseCount() + " VERSETS");
            } catch (Exception e) {
                ((PlayerActivity) QuranUtils.playerActivity).handleError();
            }
            // A view that showed a deleted row may come back for another surah.
            holder.listItem.setVisibility(View.VISIBLE);
            // The file is deleted and its item leaves surahs, so the rows are bound again.
            holder.deleteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((UsersActivityDownloaded) context).deleteSurahFile(surah.getNumber());
                            holder.listItem.setVisibility(View.GONE);
                            // Removing the captured object rather than the bound position avoids
                            // relying on a position that earlier deletions may have shifted.
                            surahs.remove(surah);
                            notifyDataSetChanged();
                        }
                    }
            );

            holder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the adapter row position, while playSurah below receives the index
                    // derived from the surah number.
                    PlayerService.selectedPosition = position;

                    // Whether or not playback starts, the activity is closed after this block.
                    try {
                        ((UsersActivityDownloaded) context).playSurah(Integer.parseInt(surah.getNumber()) - 1);

                        holder.listItem.setBackgroundResource(R.drawable.list_border_selected);
                    } catch (Exception e) {
                        ((PlayerActivity) QuranUtils.playerActivity).handleError();
                    }

                    ((UsersActivityDownloaded) context).finish();

                }
            });

            animateItem(holder.itemView,position);
        }
    }

    @Override
    public int getItemCount() {
        return surahs.size();
    }

    public class DownloadedSurahViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView numberText;
        public TextView frenchNameText;
        public TextView typeText;
        public ImageView nameImage;
        public View listItem;
        public ImageButton deleteButton;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public DownloadedSurahViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            numberText = itemView.findViewById(R.id.verset_number);
            frenchNameText = itemView.findViewById(R.id.verset_Fr);
            typeText = itemView.findViewById(R.id.verset_type);
            nameImage = itemView.findViewById(R.id.verset_name_image);
            listItem = itemView.findViewById(R.id.list);
            deleteButton = itemView.findViewById(R.id.btn_playlist_delete);
        }


    }

    /**
     * Only rows past the highest position seen are animated; e.g. rows 0 to 5 shown first each get
     * their own position as argument, and a row 6 reached by scrolling gets -1 because the scroll
     * cleared firstOnlyAnimation.
     */
    private void animateItem(View viewToAnimate, int position) {
        if (position > lastAnimatedPosition) {
            AnimationHelper.animate(viewToAnimate, firstOnlyAnimation ? position : -1,layoutType);
            lastAnimatedPosition = position;
        }
    }
}
