/*
 * Dagger module that builds the card home screen's view, model and presenter plus two parsers,
 * each as a component-scoped singleton. Dagger chains the providers: the parser feeds the model,
 * and the model and view feed the presenter. Context is not provided here, so the component using
 * this module must bind it.
 */
package com.selravo.wjz.home.module;

import android.content.Context;

import com.selravo.wjz.home.base.contrast.CardHomeContrast;
import com.selravo.wjz.home.model.CardHomeModelImpl;
import com.selravo.wjz.home.presenter.CardHomePresenterImpl;
import com.selravo.wjz.home.util.CardJsonParseHelper;
import com.selravo.wjz.home.util.NewDemoParseHelper;
import com.selravo.wjz.home.util.UserSheetCardDataHolder;
import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.home.view.CardHomeViewImpl;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class CardHomeModule{

    @Provides
    @Singleton
    public CardHomeContrast.ICardHomeView provideCardHomeView(Context context){
        return new CardHomeViewImpl(context);
    }

    @Provides
    @Singleton
    public CardHomeContrast.ICardHomeModel provideCardHomeModel(Context context, ICardParser parser){
        return new CardHomeModelImpl(context,parser);
    }

    @Provides
    @Singleton
    public CardHomeContrast.ICardHomePresenter provideCardHomePresenter(Context c, CardHomeContrast.ICardHomeModel m, CardHomeContrast.ICardHomeView v){
        // Because model and view are singletons, the presenter is wired to the same view instance
        // that other injection points receive.
        return new CardHomePresenterImpl(c, m, v);
    }

    @Provides
    @Singleton
    public INewDemoParser provideNewDemoParser(Context c){
        return new NewDemoParseHelper(c);
    }

    @Provides
    @Singleton
    public ICardParser provideCardParser(Context context){
        // The data holder is built inline rather than injected, so only this parser holds it.
        return new CardJsonParseHelper(context,new UserSheetCardDataHolder(context));
    }
}
