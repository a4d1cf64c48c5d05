package com.framework.model;

import com.app.util.Pair;
import com.app.util.Response;
import com.framework.net.IResponseListener;

/**
 * Service counterpart of IModel, using the listener type from the net package.
 */
public interface IService {

  /// <summary>
  /// 执行服务
  /// </summary>
  public void execute();

  /// <summary>
  /// 请求
  /// </summary>
  public Pair getRequest();

  /// <summary>
  /// 设置请求
  /// </summary>
  /// <param name="value"></param>
  public void setRequest(Pair value);

  /// <summary>
  /// 响应
  /// </summary>
  public Response getResponse();

  /// <summary>
  /// 设置响应
  /// </summary>
  /// <param name="value"></param>
  public void setResponse(Response value);

  /// <summary>
  /// 获取服务监听函数
  /// </summary>
  /// <returns></returns>
  public IResponseListener getResponseListener();

  /// <summary>
  /// 服务监听函数
  /// </summary>
  public void setResponseListener(IResponseListener listener);

  /// <summary>
  /// 是否终止
  /// </summary>
  public boolean isTerminated();

  /// <summary>
  /// 终止标识
  /// </summary>
  public void setTerminated(boolean value);
}
