package com.calmenia.health.model;

/**
 * 商品列表
 * @类名：Goods 
 */
public class Goods {
}
