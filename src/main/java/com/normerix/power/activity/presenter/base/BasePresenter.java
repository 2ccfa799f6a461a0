/*
 * Holds a presenter's view between attachView and detachView and gives each subclass a log tag
 * named after its own class.
 */
package com.normerix.power.activity.presenter.base;

public class BasePresenter<T extends IBaseView>
{
    protected T mView;
    protected String TAG = BasePresenter.class.getSimpleName();

    public void attachView(T view)
    {
        // Until this runs, TAG is "BasePresenter", so subclass log lines written before attaching
        // carry that name.
        TAG = getClass().getSimpleName();
        this.mView = view;

    }

    public T getmView(){
        return mView;
    }

    /**
     * Afterwards getmView returns null, so callers that check it stop updating the view.
     */
    public void detachView()
    {
        if (mView != null)
        {
            mView = null;
        }
    }

}
