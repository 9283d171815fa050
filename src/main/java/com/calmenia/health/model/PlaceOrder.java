package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 下单
 *
 */
public class PlaceOrder implements Serializable {
}
