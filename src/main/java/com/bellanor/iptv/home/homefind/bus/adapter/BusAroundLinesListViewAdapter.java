/*
 * Fills a ListView with nearby bus lines. Each row shows the line name and, for the up and down
 * directions, the terminal the buses head to and how many stops away up to three approaching buses
 * are, plus one colour strip shared by both directions. getView reuses rows through a ViewHolder
 * kept in the view tag, then calls updateUpBusView, updateDownBusView and
 * setViewsIfOneDirectionDataIsNull in that order. The last step redraws the upper slot through
 * setStationInfo, so when the up list is null the down data moves into the upper slot and the
 * lower slot is hidden. All three steps write the single viewState colour, and the last write
 * wins.
 */
package com.bellanor.iptv.home.homefind.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusInfoBean;
import com.bellanor.iptv.home.homefind.bus.bean.LineInfoBean;

import java.util.List;

public class BusAroundLinesListViewAdapter extends BaseAdapter {
    private List<LineInfoBean> lineInfoBeanList;//周边公交线路信息列表

    private LayoutInflater inflater;

    public BusAroundLinesListViewAdapter(List<LineInfoBean> lineInfoBeanList) {
        this.lineInfoBeanList = lineInfoBeanList;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so ListView never calls getView, and getView can index
        // the list without its own null check.
        if (lineInfoBeanList != null) {
            return lineInfoBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the LineInfoBean at that position, or null when no list was given.
        if (lineInfoBeanList != null) {
            return lineInfoBeanList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position; nothing in the data supplies a stable id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        ViewHolder holder = null;

        // Only a fresh row pays for inflation and findViewById. A recycled convertView already
        // carries its ViewHolder in the tag set further down.
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated without a parent, so the row is attached only when ListView adds the
            // returned view itself.
            currentView = inflater.inflate(R.layout.item_bus_around_lines_listview, null);
            holder.viewState = currentView.findViewById(R.id.viewState);
            holder.textViewLineName = (TextView) currentView.findViewById(R.id.textViewLineName);
            holder.textViewLineSecondName = (TextView) currentView.findViewById(R.id.textViewLineSecondName);
            //上行方向信息
            holder.textViewUpFinalStation = (TextView) currentView.findViewById(R.id.textViewStationUp);
            holder.textViewBus1 = (TextView) currentView.findViewById(R.id.textViewBus1);
            holder.textViewBus2 = (TextView) currentView.findViewById(R.id.textViewBus2);
            holder.textViewBus3 = (TextView) currentView.findViewById(R.id.textViewBus3);
            //下行方向信息
            holder.textViewDownFinalStation = (TextView) currentView.findViewById(R.id.textViewStationDown);
            holder.textViewBus4 = (TextView) currentView.findViewById(R.id.textViewBus4);
            holder.textViewBus5 = (TextView) currentView.findViewById(R.id.textViewBus5);
            holder.textViewBus6 = (TextView) currentView.findViewById(R.id.textViewBus6);

            holder.textViewUpDirDistance = (TextView) currentView.findViewById(R.id.textViewUpDirDistance);
            holder.textViewDownDirDistance = (TextView) currentView.findViewById(R.id.textViewDownDirDistance);

            holder.upStaitons = currentView.findViewById(R.id.layout_upStations);
            holder.downStaitons = currentView.findViewById(R.id.layout_downStaiton);

            holder.downBuses = currentView.findViewById(R.id.layout_downBus);
            // The tag is how the else branch recovers the holder when ListView hands this view
            // back for another position.
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //赋值
        final LineInfoBean lineInfoBean = lineInfoBeanList.get(position);

        //线路名称
        holder.textViewLineName.setText(lineInfoBean.getName() + "路");
        // Both name fields get the same text: the line name followed by 路, so a line named 12
        // shows 12路 in each.
        holder.textViewLineSecondName.setText(lineInfoBean.getName() + "路");

        // These lists are kept only to pass to the fallback step. Null means no data for that
        // direction, while an empty list means data with no buses, which is drawn as no_car.
        List<BusInfoBean> upStationBusInfos = lineInfoBean.getDirecUpBus();
        List<BusInfoBean> downStationBusInfos = lineInfoBean.getDirecDownBus();

        //刷新上行方向
        updateUpBusView(holder, lineInfoBean);

        //刷新下行方向
        updateDownBusView(holder, lineInfoBean);

        //处理一方向有数据另一方向无数据的ui显示问题
        setViewsIfOneDirectionDataIsNull(holder, upStationBusInfos, downStationBusInfos, lineInfoBean);
        return currentView;
    }

    /**
     * Renders the up direction into the upper slot, textViewBus1 to textViewBus3. Rows are
     * recycled, so every branch sets the visibility of each view an earlier line may have hidden.
     * Without that, a bus count left over from another line would stay on screen.
     */
    private void updateUpBusView(ViewHolder holder, LineInfoBean lineInfoBean) {
        List<BusInfoBean> upStationBusInfos = lineInfoBean.getDirecUpBus();
        // A null up list hides the whole upper slot, including the distance label and station
        // layout. setStationInfo may show the slot again later, filled with down-direction data.
        if (upStationBusInfos == null) {
            /**
             * 该路公交车上行或者下行没有车。则不显示“开往**”“**路”等文字
             */
            holder.textViewUpFinalStation.setVisibility(View.INVISIBLE);
            holder.textViewBus1.setVisibility(View.INVISIBLE);
            holder.textViewBus2.setVisibility(View.INVISIBLE);
            holder.textViewBus3.setVisibility(View.INVISIBLE);
            holder.textViewUpDirDistance.setVisibility(View.INVISIBLE);
            holder.upStaitons.setVisibility(View.INVISIBLE);
        } else {
            holder.textViewUpDirDistance.setVisibility(View.VISIBLE);
            holder.textViewUpFinalStation.setVisibility(View.VISIBLE);
            // The header wraps the terminal name as 开往 <terminal> 方向, i.e. heading towards that
            // terminal.
            holder.textViewUpFinalStation.setText("开往 " + lineInfoBean.getUpDirecFinalStaiton() + " 方向");
            holder.upStaitons.setVisibility(View.VISIBLE);
            // The case is picked by bus count: 0 shows the no_car string, 1 and 2 fill that many
            // slots, and any count of 3 or more fills all three slots. Only the first bus sets the
            // colour strip.
            switch (upStationBusInfos.size()) {
                // Purple marks a direction that has data but no buses. A later step in getView can
                // still overwrite this colour.
                case 0:
                    holder.textViewBus2.setVisibility(View.INVISIBLE);
                    holder.textViewBus3.setVisibility(View.INVISIBLE);
                    holder.textViewBus1.setVisibility(View.VISIBLE);
                    holder.textViewBus1.setText(R.string.no_car);
                    holder.viewState.setBackgroundResource(R.color.purple_bus_around_item);
                    break;

                case 1:
                    holder.textViewBus2.setVisibility(View.INVISIBLE);
                    holder.textViewBus3.setVisibility(View.INVISIBLE);
                    holder.textViewBus1.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String nextStationId = upStationBusInfos.get(0).getNextStationNo();
                    // A next-station value of "0" is shown as 即将到站 (arriving) and turns the strip
                    // green. Any other value is shown with a 站 suffix, so "4" becomes 4站.
                    if (nextStationId.equals("0")) {
                        holder.textViewBus1.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus1.setText(nextStationId + "站");
                        try {
                            // Colour bands: 1 to 6 gives yellow and above 6 gives red, so "4" is
                            // yellow and "9" is red. A negative number sets no colour. A
                            // non-numeric value throws NumberFormatException, which is caught and
                            // printed, and the strip keeps whatever colour it had from an earlier
                            // step or from the recycled row.
                            int beforeStationNum = Integer.parseInt(nextStationId);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Two buses: slots 1 and 2 are shown and slot 3 is hidden. The second bus only
                // fills text and never touches the colour.
                case 2:
                    holder.textViewBus2.setVisibility(View.VISIBLE);
                    holder.textViewBus3.setVisibility(View.INVISIBLE);
                    holder.textViewBus1.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String nextStationIdOfFirstBusOf2Buses = upStationBusInfos.get(0).getNextStationNo();
                    if (nextStationIdOfFirstBusOf2Buses.equals("0")) {
                        holder.textViewBus1.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus1.setText(nextStationIdOfFirstBusOf2Buses + "站");
                        try {
                            int beforeStationNum = Integer.parseInt(nextStationIdOfFirstBusOf2Buses);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Same 0 or 站 text rule as the first bus, but with no colour change.
                    String nextStationIdOfSecondBusOf2Buses = upStationBusInfos.get(1).getNextStationNo();
                    if (nextStationIdOfSecondBusOf2Buses.equals("0")) {
                        holder.textViewBus2.setText("即将到站");
                    } else {
                        holder.textViewBus2.setText(nextStationIdOfSecondBusOf2Buses + "站");
                    }
                    break;

                // Three or more buses: only indices 0 to 2 are read, so a list of 5 buses shows
                // its first three.
                default:
                    holder.textViewBus2.setVisibility(View.VISIBLE);
                    holder.textViewBus3.setVisibility(View.VISIBLE);
                    holder.textViewBus1.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String nextStationIdOfFirstBus = upStationBusInfos.get(0).getNextStationNo();
                    if (nextStationIdOfFirstBus.equals("0")) {
                        holder.textViewBus1.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus1.setText(nextStationIdOfFirstBus + "站");
                        try {
                            int beforeStationNum = Integer.parseInt(nextStationIdOfFirstBus);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String nextStationIdOfSecondBus = upStationBusInfos.get(1).getNextStationNo();
                    if (nextStationIdOfSecondBus.equals("0")) {
                        holder.textViewBus2.setText("即将到站");
                    } else {
                        holder.textViewBus2.setText(nextStationIdOfSecondBus + "站");
                    }

                    // The third bus also gets only text; the strip colour stays as the first bus
                    // left it.
                    String nextStationIdOfThirdBus = upStationBusInfos.get(2).getNextStationNo();
                    if (nextStationIdOfThirdBus.equals("0")) {
                        holder.textViewBus3.setText("即将到站");
                    } else {
                        holder.textViewBus3.setText(nextStationIdOfThirdBus + "站");
                    }
                    break;
            }
        }
    }

    /**
     * Mirrors updateUpBusView for the down direction, writing into textViewBus4 to textViewBus6
     * and also toggling the downBuses layout. When both directions have data, its colour writes
     * overwrite those made for the up direction.
     */
    private void updateDownBusView(ViewHolder holder, LineInfoBean lineInfoBean) {
        List<BusInfoBean> downStationBusInfos = lineInfoBean.getDirecDownBus();
        // A null down list hides the whole lower slot, including downBuses, which has no
        // counterpart in the upper slot.
        if (downStationBusInfos == null) {
            /**
             * 该路公交车上行或者下行没有车。则不显示“开往**”“**路”等文字
             */
            holder.textViewDownFinalStation.setVisibility(View.INVISIBLE);
            holder.textViewBus4.setVisibility(View.INVISIBLE);
            holder.textViewBus5.setVisibility(View.INVISIBLE);
            holder.textViewBus6.setVisibility(View.INVISIBLE);
            holder.textViewDownDirDistance.setVisibility(View.INVISIBLE);

            holder.downStaitons.setVisibility(View.INVISIBLE);
            holder.downBuses.setVisibility(View.INVISIBLE);
        } else {
            holder.textViewDownDirDistance.setVisibility(View.VISIBLE);
            holder.textViewDownFinalStation.setVisibility(View.VISIBLE);
            holder.textViewDownFinalStation.setText("开往 " + lineInfoBean.getDownDirecFinalStaiton() + " 方向");

            holder.downStaitons.setVisibility(View.VISIBLE);
            // downBuses is switched back on here because a recycled row may have had it hidden by
            // the null branch.
            holder.downBuses.setVisibility(View.VISIBLE);
            // Same count rule as the up direction: 0 shows no_car, 1 or 2 fill that many slots,
            // and 3 or more fill textViewBus4 to textViewBus6 from the first three entries.
            switch (downStationBusInfos.size()) {
                // This purple replaces whatever colour the up direction just set for this row.
                case 0:
                    holder.textViewBus5.setVisibility(View.INVISIBLE);
                    holder.textViewBus6.setVisibility(View.INVISIBLE);
                    holder.textViewBus4.setVisibility(View.VISIBLE);
                    holder.textViewBus4.setText(R.string.no_car);
                    holder.viewState.setBackgroundResource(R.color.purple_bus_around_item);
                    break;

                case 1:
                    holder.textViewBus5.setVisibility(View.INVISIBLE);
                    holder.textViewBus6.setVisibility(View.INVISIBLE);
                    holder.textViewBus4.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String nextStationId = downStationBusInfos.get(0).getNextStationNo();
                    if (nextStationId.equals("0")) {
                        holder.textViewBus4.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus4.setText(nextStationId + "站");
                        try {
                            int beforeStationNum = Integer.parseInt(nextStationId);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Two buses: textViewBus4 and textViewBus5 are shown and textViewBus6 is hidden.
                // Only the first bus sets the colour.
                case 2:
                    holder.textViewBus5.setVisibility(View.VISIBLE);
                    holder.textViewBus6.setVisibility(View.INVISIBLE);
                    holder.textViewBus4.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String downNextStationIdOfFirstBusOf2Buses = downStationBusInfos.get(0).getNextStationNo();
                    if (downNextStationIdOfFirstBusOf2Buses.equals("0")) {
                        holder.textViewBus4.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus4.setText(downNextStationIdOfFirstBusOf2Buses + "站");
                        try {
                            int beforeStationNum = Integer.parseInt(downNextStationIdOfFirstBusOf2Buses);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String downNextStationIdOfSecondBusOf2Buses = downStationBusInfos.get(1).getNextStationNo();
                    if (downNextStationIdOfSecondBusOf2Buses.equals("0")) {
                        holder.textViewBus5.setText("即将到站");
                    } else {
                        holder.textViewBus5.setText(downNextStationIdOfSecondBusOf2Buses + "站");
                    }
                    break;

                // Three or more buses: indices 0 to 2 are read and any further buses are not
                // shown.
                default:
                    holder.textViewBus5.setVisibility(View.VISIBLE);
                    holder.textViewBus6.setVisibility(View.VISIBLE);
                    holder.textViewBus4.setVisibility(View.VISIBLE);
                    //“下一站ID”为"0"，则代表即将到站
                    String downNextStationIdOfFirstBus = downStationBusInfos.get(0).getNextStationNo();
                    if (downNextStationIdOfFirstBus.equals("0")) {
                        holder.textViewBus4.setText("即将到站");
                        holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                    } else {
                        holder.textViewBus4.setText(downNextStationIdOfFirstBus + "站");
                        try {
                            int beforeStationNum = Integer.parseInt(downNextStationIdOfFirstBus);
                            if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                                holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                            } else if (beforeStationNum > 6) {
                                holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String downNextStationIdOfSecondBus = downStationBusInfos.get(1).getNextStationNo();
                    if (downNextStationIdOfSecondBus.equals("0")) {
                        holder.textViewBus5.setText("即将到站");
                    } else {
                        holder.textViewBus5.setText(downNextStationIdOfSecondBus + "站");
                    }
                    // The third down bus fills textViewBus6 with text only.
                    String downNextStationIdOfThirdBus = downStationBusInfos.get(2).getNextStationNo();
                    if (downNextStationIdOfThirdBus.equals("0")) {
                        holder.textViewBus6.setText("即将到站");
                    } else {
                        holder.textViewBus6.setText(downNextStationIdOfThirdBus + "站");
                    }
                    break;
            }
        }
    }

    /**
     * Runs after both direction updates. If either list is null, the lower slot is hidden
     * outright, and revert is true only when the up list is null, which makes setStationInfo draw
     * the down list into the upper slot. Example: up is null and down has one bus at "0".
     * updateUpBusView hides the upper slot and updateDownBusView fills the lower one. This method
     * then hides the lower slot and shows 即将到站 in textViewBus1, green, under the down terminal.
     */
    private void setViewsIfOneDirectionDataIsNull(ViewHolder holder, List<BusInfoBean> upStationBusInfos, List<BusInfoBean> downStationBusInfos, LineInfoBean lineInfoBean) {

        // When down is null, this repeats the hiding done by updateDownBusView. When up is null,
        // it removes the lower slot that updateDownBusView drew, because that data moves up.
        if (upStationBusInfos == null || downStationBusInfos == null) {
            /**
             * 该路公交车上行或者下行没有车。则不显示“开往**”“**路”等文字
             */
            //下行
            holder.textViewDownFinalStation.setVisibility(View.INVISIBLE);
            holder.textViewBus4.setVisibility(View.INVISIBLE);
            holder.textViewBus5.setVisibility(View.INVISIBLE);
            holder.textViewBus6.setVisibility(View.INVISIBLE);
            holder.textViewDownDirDistance.setVisibility(View.INVISIBLE);

            holder.downStaitons.setVisibility(View.INVISIBLE);
            holder.downBuses.setVisibility(View.INVISIBLE);
        }

        // If both lists are null, revert is true and setStationInfo returns at once on the null
        // down list. The upper slot stays hidden from updateUpBusView, and the lower slot stays
        // hidden.
        boolean revert = upStationBusInfos == null ? true : false;

        // When both lists are present, revert is false and setStationInfo redraws the upper slot
        // from the up list. The final strip colour then comes from the up direction's first bus
        // whenever that branch sets one. Example: the up first bus is "3" and the down first bus
        // is "0". The up pass sets yellow, the down pass sets green, and this call sets yellow
        // again.
        setStationInfo(holder, revert, upStationBusInfos, downStationBusInfos, lineInfoBean);
    }

    /**
     * Renders like updateUpBusView, but revert chooses both the list and the terminal name. This
     * lets the upper slot show either direction.
     */
    private void setStationInfo(ViewHolder holder, boolean revert, List<BusInfoBean> upStationBusInfos, List<BusInfoBean> downStationBusInfos, LineInfoBean lineInfoBean) {
        List<BusInfoBean> busInfos = revert ? downStationBusInfos : upStationBusInfos;
        // Nothing to draw, so the upper slot keeps the state left by updateUpBusView.
        if (busInfos == null) {
            return;
        }
        // The terminal is taken from the same direction as busInfos, so the header always matches
        // the buses listed under it.
        String text = revert ? lineInfoBean.getDownDirecFinalStaiton() : lineInfoBean.getUpDirecFinalStaiton();
        // Makes the upper slot visible. This undoes the hiding done by updateUpBusView when
        // the up list is null.
        holder.textViewUpDirDistance.setVisibility(View.VISIBLE);
        holder.textViewUpFinalStation.setVisibility(View.VISIBLE);
        holder.textViewUpFinalStation.setText("开往 " + text + " 方向");
        holder.upStaitons.setVisibility(View.VISIBLE);

        // Same count rule as the direction updates. Any colour set here is the last write to
        // viewState for the row in getView.
        switch (busInfos.size()) {
            case 0:
                holder.textViewBus2.setVisibility(View.INVISIBLE);
                holder.textViewBus3.setVisibility(View.INVISIBLE);
                holder.textViewBus1.setVisibility(View.VISIBLE);
                holder.textViewBus1.setText(R.string.no_car);
                holder.viewState.setBackgroundResource(R.color.purple_bus_around_item);
                break;

            case 1:
                holder.textViewBus2.setVisibility(View.INVISIBLE);
                holder.textViewBus3.setVisibility(View.INVISIBLE);
                holder.textViewBus1.setVisibility(View.VISIBLE);
                //“下一站ID”为"0"，则代表即将到站
                String nextStationId = busInfos.get(0).getNextStationNo();
                if (nextStationId.equals("0")) {
                    holder.textViewBus1.setText("即将到站");
                    holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                } else {
                    holder.textViewBus1.setText(nextStationId + "站");
                    try {
                        int beforeStationNum = Integer.parseInt(nextStationId);
                        if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                            holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                        } else if (beforeStationNum > 6) {
                            holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Two buses: textViewBus1 and textViewBus2 are shown and textViewBus3 is hidden. Only
            // the first bus affects the colour.
            case 2:
                holder.textViewBus3.setVisibility(View.INVISIBLE);
                holder.textViewBus2.setVisibility(View.VISIBLE);
                holder.textViewBus1.setVisibility(View.VISIBLE);
                //“下一站ID”为"0"，则代表即将到站
                String nextStationIdOfFirstBusOf2Buses = busInfos.get(0).getNextStationNo();
                if (nextStationIdOfFirstBusOf2Buses.equals("0")) {
                    holder.textViewBus1.setText("即将到站");
                    holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                } else {
                    holder.textViewBus1.setText(nextStationIdOfFirstBusOf2Buses + "站");
                    try {
                        int beforeStationNum = Integer.parseInt(nextStationIdOfFirstBusOf2Buses);
                        if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                            holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                        } else if (beforeStationNum > 6) {
                            holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String nextStationIdOfSecondBusOf2Buses = busInfos.get(1).getNextStationNo();
                if (nextStationIdOfSecondBusOf2Buses.equals("0")) {
                    holder.textViewBus2.setText("即将到站");
                } else {
                    holder.textViewBus2.setText(nextStationIdOfSecondBusOf2Buses + "站");
                }
                break;

            // Three or more buses: the first three entries fill textViewBus1 to textViewBus3, and
            // the rest are not shown.
            default:
                holder.textViewBus3.setVisibility(View.VISIBLE);
                holder.textViewBus2.setVisibility(View.VISIBLE);
                holder.textViewBus1.setVisibility(View.VISIBLE);
                //“下一站ID”为"0"，则代表即将到站
                String nextStationIdOfFirstBus = busInfos.get(0).getNextStationNo();
                if (nextStationIdOfFirstBus.equals("0")) {
                    holder.textViewBus1.setText("即将到站");
                    holder.viewState.setBackgroundResource(R.color.green_bus_around_item);
                } else {
                    holder.textViewBus1.setText(nextStationIdOfFirstBus + "站");
                    try {
                        int beforeStationNum = Integer.parseInt(nextStationIdOfFirstBus);
                        if (beforeStationNum >= 1 && beforeStationNum <= 6) {
                            holder.viewState.setBackgroundResource(R.color.yellow_bus_around_item);
                        } else if (beforeStationNum > 6) {
                            holder.viewState.setBackgroundResource(R.color.red_bus_around_item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String nextStationIdOfSecondBus = busInfos.get(1).getNextStationNo();
                if (nextStationIdOfSecondBus.equals("0")) {
                    holder.textViewBus2.setText("即将到站");
                } else {
                    holder.textViewBus2.setText(nextStationIdOfSecondBus + "站");
                }

                String nextStationIdOfThirdBus = busInfos.get(2).getNextStationNo();
                if (nextStationIdOfThirdBus.equals("0")) {
                    holder.textViewBus3.setText("即将到站");
                } else {
                    holder.textViewBus3.setText(nextStationIdOfThirdBus + "站");
                }
                break;
        }
    }

    /**
     * Holds the looked-up child views of one row so getView can skip findViewById when a row is
     * reused. textViewBus1 to textViewBus3 belong to the upper slot and textViewBus4 to
     * textViewBus6 to the lower one. viewState is the single colour strip that both directions
     * write to.
     */
    static class ViewHolder {
        //line
        View viewState;
        TextView textViewLineName;
        TextView textViewLineSecondName;

        //上行
        TextView textViewUpFinalStation;//上行公交车方向

        TextView textViewBus1;//公交车离目标站的距离
        TextView textViewBus2;//公交车离目标站的距离
        TextView textViewBus3;//公交车离目标站的距离


        //下行
        TextView textViewDownFinalStation;//下行公交车方向

        TextView textViewBus4;//公交车离目标站的距离
        TextView textViewBus5;//公交车离目标站的距离
        TextView textViewBus6;//公交车离目标站的距离

        /**
         * The distance labels are only shown or hidden with their slot; this adapter never sets
         * their text.
         */
        TextView textViewUpDirDistance;
        TextView textViewDownDirDistance;
        /**
         * Container layouts shown or hidden together with their slot. downBuses exists only for
         * the lower slot.
         */
        View upStaitons;
        View downStaitons;
        View downBuses;
    }
}
