package com.belvoto.transfer.widget;

/**
 * Asks a PagerHeader to set its titles again, e.g. after the values they show have changed.
 */
public class TitleRefreshRunnable implements Runnable {
    private final PagerHeader header;

    public TitleRefreshRunnable(PagerHeader header) {
        this.header = header;
    }

    @Override
    public void run() {
        header.refreshTitles();
    }
}
