/*
 * Callback for one compression run: a start notice, then a failure status code or the output
 * paths.
 */
package com.ixberel.basemodule.app.image;

import java.util.List;

public interface CompressCallback
{
    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩失败，返回失败状态码
     */
    void onFailure(int status);

    /**
     * 压缩成功，返回已经压缩完毕的文件
     */
    void onSuccess(List<String> compressedPaths);
}
