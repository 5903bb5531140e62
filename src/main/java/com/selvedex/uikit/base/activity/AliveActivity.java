package com.selvedex.uikit.base.activity;

import com.selvedex.uikit.base.AliveCheckable;

/**
 * Contract for activities, so they can be asked for liveliness
 */
public interface AliveActivity extends AliveCheckable {

}
