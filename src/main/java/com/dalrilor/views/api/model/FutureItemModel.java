package com.dalrilor.views.api.model;

/**
 * The "future" part of a risk evaluation result; EvaluationResultModel only holds it.
 */
public class FutureItemModel {
}
