/*
 * Declares no methods; implementing it requires nothing of a class.
 */
package com.calmenia.health.presenter;

public interface IShopInfoPresenter {

}
