/*
 * Links a view to a model. The constructor registers itself with the view through setPresenter,
 * and start does nothing.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog;

public class PopupPresenter implements Popup.Presenter {
    private Popup.Model mModel;
    private Popup.View mView;

    public PopupPresenter(Popup.View view, Popup.Model model) {
        this.mView = view;
        this.mModel = model;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
