/*
 * Contract for objects that react when the video drag layout changes; the helper's notifyObservers
 * calls refreshUIByChangingVideoDragLayout on each registered one.
 */
package com.bellanor.iptv.home.widget.videoPlayerDragLayout.helper;

public interface RefreshUIByChangingVideoDragLayoutObserver {

    public void refreshUIByChangingVideoDragLayout();

    public void addObserver(RefreshUIByChangingVideoDragLayoutObserver refreshUIByChangingVideoDragLayoutObserver);

    public void removeObserver(RefreshUIByChangingVideoDragLayoutObserver refreshUIByChangingVideoDragLayoutObserver);

}
