package com.evvoto.base;

/**
 * Base of the screens that lay out their own toolbar; they set their layout in onCreate().
 */
public class BaseAppCompatActivity extends BaseActivity {
}
