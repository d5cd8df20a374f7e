/*
 * Shows a contribution ranking in a RecyclerView: adapter position 0 is a header row holding the
 * top three entries in fixed slots, and every later position is a single row for the entries from
 * the fourth onward. setData replaces the held entries and rebinds everything, and getItemCount
 * and onBindViewHolder share an offset of two between an adapter position and a list index. Each
 * score is the charm value put through a format string loaded once from resources, then coloured
 * with spans. Taps on a filled slot or a row report that entry to the listener registered with
 * setOnItemClickListener.
 */
package com.bellanor.iptv.home.homepaike.firstscene.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.ContributionUserBean;
import com.bellanor.iptv.social.view.RoundImageView;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContributionListAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType, where only position 0 gets the header type.
     */
    public final int VIEW_TYPE_HEADER = 0;
    public final int VIEW_TYPE_INFO = 1;
    /**
     * The adapter's own copy of the entries in ranking order, with index 0 as first place. It is
     * never replaced, only cleared and refilled by setData.
     */
    private List<ContributionUserBean> mContributionList;
    /**
     * Format string read once from the application's resources. Each score is
     * String.format(format, charmValue), and the colour spans later assume the result is at least
     * three characters long.
     */
    private final String format;
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the entry behind whichever header slot or list row was tapped.
     */
    public interface OnItemClickListener {
        void onUserHeaderItemClick(ContributionUserBean user);
    }

    /**
     * Starts with an empty list, so before setData the adapter reports one item and the header
     * shows three cleared slots.
     */
    public ContributionListAdapter() {
        mContributionList = new ArrayList<>();
        format = WiseTVClientApp.getInstance().getString(R.string.contribution);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header type, including unexpected values, gets a row
        // holder.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contribution_list_header, null);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contribution_list_item, null);
            return new InfoViewHolder(view);
        }

    }

    /**
     * Copies the given entries into the held list instead of keeping the caller's list, so later
     * changes to that list are not seen until setData is called again. The argument must not be
     * null, because addAll is called on it directly. notifyDataSetChanged rebinds the header and
     * every row; for example, going from 10 entries to 3 leaves only the header.
     */
    public void setData(List<ContributionUserBean> list) {
        mContributionList.clear();
        mContributionList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the holder's view type. The header fills or clears its three slots from list
     * indexes 0 to 2, and any other holder shows the entry two places past its adapter position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Fills only as many top slots as there are entries. With fewer than three, the remaining
        // slots have their picture, name and score cleared and stop responding to clicks.
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (mContributionList.size() > 2) {
                setFirstLayoutData(headerViewHolder);
                setSecondLayoutData(headerViewHolder);
                setThirdLayoutData(headerViewHolder);
            } else if (mContributionList.size() > 1) {
                setFirstLayoutData(headerViewHolder);
                setSecondLayoutData(headerViewHolder);
            } else if (mContributionList.size() > 0) {
                setFirstLayoutData(headerViewHolder);
            }
            // The clear checks run after the fills, so every slot past the list size is reset even
            // if a recycled header showed a user there before. For example, with two entries slots
            // one and two are filled and only slot three is cleared.
            if (mContributionList.size() < 3) {
                clearSlot(headerViewHolder.thirdLayout, headerViewHolder.thirdHeadIv, headerViewHolder.thirdNameTv, headerViewHolder.thirdScoreTv);
            }
            if (mContributionList.size() < 2) {
                clearSlot(headerViewHolder.secondLayout, headerViewHolder.secondHeadIv, headerViewHolder.secondNameTv, headerViewHolder.secondScoreTv);
            }
            if (mContributionList.size() < 1) {
                clearSlot(headerViewHolder.firstLayout, headerViewHolder.firstHeadIv, headerViewHolder.firstNameTv, headerViewHolder.firstScoreTv);
            }
        } else {
            // The header row already shows the first three entries
            final int pos = position + 2;

            // The listener is checked at bind time, so a row bound before setOnItemClickListener
            // has no click handler until it is bound again. The entry itself is read from the list
            // when the tap happens.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onUserHeaderItemClick(mContributionList.get(pos));
                    }
                });
            }

            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            infoViewHolder.itemNameTv.setText(mContributionList.get(pos).getNick());
            // Row scores colour only the first two characters of the formatted text gray, and the
            // rest keeps the view's own colour.
            String scoreString = String.format(format, mContributionList.get(pos).getCharmValue());
            Spannable spannableString = new SpannableString(scoreString);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(infoViewHolder.itemView.getContext(),
                    R.color.paike_font_gray_re_color)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoViewHolder.itemScoreTv.setText(spannableString);
            // Rows use the thumbnail picture, while header slots use the big picture. The loader
            // is called only when the view has no tag or a non-empty URL differs from the tag. An
            // empty URL with a tag already present leaves the current picture in place.
            String playUrl = mContributionList.get(pos).getThumbnailUrl();
            if (infoViewHolder.itemHeaderIv.getTag() == null ||
                    (!StringUtils.isEmpty(playUrl) && !infoViewHolder.itemHeaderIv.getTag().equals(playUrl))) {
                HomeConfig.getInstance().getImageLoader().displayImage(playUrl,
                        infoViewHolder.itemHeaderIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
            }
            // The rank is the one-based list index: adapter position 1 maps to index 3 and shows
            // "No.4".
            infoViewHolder.itemRankingTv.setText("No." + (pos + 1));
        }

    }

    /**
     * Resets one header slot that has no entry. setOnClickListener(null) does not make a view
     * non-clickable again, and the earlier setOnClickListener in a fill method made it clickable,
     * so setClickable(false) is needed as well.
     */
    private void clearSlot(RelativeLayout layout, ImageView headIv, TextView nameTv, TextView scoreTv) {
        layout.setOnClickListener(null);
        layout.setClickable(false);
        headIv.setImageDrawable(null);
        nameTv.setText("");
        scoreTv.setText("");
    }

    /**
     * Fills the first-place slot from index 0, so the list must hold at least one entry. The
     * formatted score gets two colour spans, characters 0 to 2 and 3 to the end, which leaves
     * character 2 in the view's colour. Font size shrinks with the raw charm value's length: "987"
     * (3 chars) gets 15, "12345" (5) gets 13, and "123456" (6) gets 11.
     */
    private void setFirstLayoutData(HeaderViewHolder headerViewHolder) {
        headerViewHolder.firstNameTv.setText(mContributionList.get(0).getNick());
        String charmValue = mContributionList.get(0).getCharmValue();
        String scoreString = String.format(format, charmValue);
        Spannable spannableString = new SpannableString(scoreString);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                R.color.color_contribution_text)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                com.cyvenor.ssp.R.color.white)), 3, scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerViewHolder.firstScoreTv.setText(spannableString);
        if (charmValue.length() < 4) {
            headerViewHolder.firstScoreTv.setTextSize(15);
        } else if (charmValue.length() < 6) {
            headerViewHolder.firstScoreTv.setTextSize(13);
        } else {
            headerViewHolder.firstScoreTv.setTextSize(11);
        }
        String playUrl = mContributionList.get(0).getBigPicUrl();
        // Uses the same tag check as the rows, but with the big picture URL.
        if (headerViewHolder.firstHeadIv.getTag() == null
                || (!StringUtils.isEmpty(playUrl) && !headerViewHolder.firstHeadIv.getTag().equals(playUrl))) {
            HomeConfig.getInstance().getImageLoader().displayImage(playUrl,
                    headerViewHolder.firstHeadIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps on this slot.
        headerViewHolder.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserHeaderItemClick(mContributionList.get(0));
                }
            }
        });

    }

    /**
     * Works like the first slot but reads index 1, and a value shorter than four characters gets
     * size 14 instead of 15.
     */
    private void setSecondLayoutData(HeaderViewHolder headerViewHolder) {
        headerViewHolder.secondNameTv.setText(mContributionList.get(1).getNick());
        String charmValue = mContributionList.get(1).getCharmValue();
        String scoreString = String.format(format, charmValue);
        Spannable spannableString = new SpannableString(scoreString);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                R.color.color_contribution_text)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                com.cyvenor.ssp.R.color.white)), 3, scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerViewHolder.secondScoreTv.setText(spannableString);
        if (charmValue.length() < 4) {
            headerViewHolder.secondScoreTv.setTextSize(14);
        } else if (charmValue.length() < 6) {
            headerViewHolder.secondScoreTv.setTextSize(13);
        } else {
            headerViewHolder.secondScoreTv.setTextSize(11);
        }
        String playUrl = mContributionList.get(1).getBigPicUrl();
        if (headerViewHolder.secondHeadIv.getTag() == null
                || (!StringUtils.isEmpty(playUrl) && !headerViewHolder.secondHeadIv.getTag().equals(playUrl))) {
            HomeConfig.getInstance().getImageLoader().displayImage(playUrl,
                    headerViewHolder.secondHeadIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
        }
        headerViewHolder.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserHeaderItemClick(mContributionList.get(1));
                }
            }
        });

    }

    /**
     * Works like the second slot but reads index 2, including the size-14 step for short values.
     */
    private void setThirdLayoutData(HeaderViewHolder headerViewHolder) {
        headerViewHolder.thirdNameTv.setText(mContributionList.get(2).getNick());
        String charmValue = mContributionList.get(2).getCharmValue();
        String scoreString = String.format(format, charmValue);
        Spannable spannableString = new SpannableString(scoreString);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                R.color.color_contribution_text)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(headerViewHolder.itemView.getContext(),
                com.cyvenor.ssp.R.color.white)), 3, scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerViewHolder.thirdScoreTv.setText(spannableString);
        if (charmValue.length() < 4) {
            headerViewHolder.thirdScoreTv.setTextSize(14);
        } else if (charmValue.length() < 6) {
            headerViewHolder.thirdScoreTv.setTextSize(13);
        } else {
            headerViewHolder.thirdScoreTv.setTextSize(11);
        }
        String playUrl = mContributionList.get(2).getBigPicUrl();
        if (headerViewHolder.thirdHeadIv.getTag() == null
                || (!StringUtils.isEmpty(playUrl) && !headerViewHolder.thirdHeadIv.getTag().equals(playUrl))) {
            HomeConfig.getInstance().getImageLoader().displayImage(playUrl,
                    headerViewHolder.thirdHeadIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
        }
        headerViewHolder.thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserHeaderItemClick(mContributionList.get(2));
                }
            }
        });
    }

    /**
     * Counts the header as one item plus one row for each entry past the third. For example, 5
     * entries give 1 + 2 = 3, and 0 to 3 entries give just the header. This must stay in step with
     * the +2 offset in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        if (mContributionList.size() > 2) {
            return mContributionList.size() - 2;
        } else {
            return 1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onUserHeaderItemClickListener) {
        this.onItemClickListener = onUserHeaderItemClickListener;
    }

    /**
     * Only position 0 is the header, and getItemCount always reports at least one item, so the
     * header is always present.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_INFO;
        }
    }

    /**
     * Holds the views of the three top slots. Each slot is a clickable layout with a round
     * picture, a name and a score, all found by id in the header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView firstHeadIv;
        private final RoundImageView secondHeadIv;
        private final RoundImageView thirdHeadIv;
        private final TextView firstScoreTv;
        private final TextView secondScoreTv;
        private final TextView thirdScoreTv;
        private final RelativeLayout firstLayout;
        private final RelativeLayout secondLayout;
        private final RelativeLayout thirdLayout;
        private final TextView firstNameTv;
        private final TextView secondNameTv;
        private final TextView thirdNameTv;

        private HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            secondLayout = itemView.findViewById(R.id.contribution_list_score_second_layout);
            firstLayout = itemView.findViewById(R.id.contribution_list_score_first_layout);
            thirdLayout = itemView.findViewById(R.id.contribution_list_score_third_layout);
            secondNameTv = itemView.findViewById(R.id.contribution_list_second_name_tv);
            firstNameTv = itemView.findViewById(R.id.contribution_list_first_name_tv);
            thirdNameTv = itemView.findViewById(R.id.contribution_list_third_name_tv);
            secondHeadIv = itemView.findViewById(R.id.second_head_iv);
            firstHeadIv = itemView.findViewById(R.id.first_head_iv);
            thirdHeadIv = itemView.findViewById(R.id.third_head_iv);
            secondScoreTv = itemView.findViewById(R.id.contribution_list_score_second_tv);
            firstScoreTv = itemView.findViewById(R.id.contribution_list_score_first_tv);
            thirdScoreTv = itemView.findViewById(R.id.contribution_list_score_third_tv);
        }
    }

    /**
     * Holds the views of one ranking row below the top three.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemRankingTv;
        private final RoundImageView itemHeaderIv;
        private final TextView itemNameTv;
        private final TextView itemScoreTv;

        private InfoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRankingTv = itemView.findViewById(R.id.contribution_list_item_ranking);
            itemHeaderIv = itemView.findViewById(R.id.contribution_list_item_header);
            itemNameTv = itemView.findViewById(R.id.contribution_list_item_name);
            itemScoreTv = itemView.findViewById(R.id.contribution_list_item_score);
        }
    }
}
