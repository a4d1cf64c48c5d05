package com.framework.controller;

/**
 * A screen that App keeps track of (App.attachController).
 */
public interface IController extends IFragment {
}
