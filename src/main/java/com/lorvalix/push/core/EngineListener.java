/*
 * Contract through which CoreEngine hands deduplicated push messages and errors to the app.
 */
package com.lorvalix.push.core;

import com.lorvalix.push.vo.TransportVO;

public interface EngineListener {
    void onMessage(TransportVO transportVO);

    void onError(Throwable throwable);
}
