package com.teltenix.platform;

import android.view.View;

public interface AdPlayer {

    void start();

    void pause();

    void release();

    View getView();

}
