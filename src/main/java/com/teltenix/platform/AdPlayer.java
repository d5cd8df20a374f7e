package com.teltenix.platform;

import android.view.View;

public interface AdPlayer {

    void stop();

    void pause();

    void resume();

    View getView();

}
