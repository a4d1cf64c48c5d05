package com.framework.model;

import com.app.util.Pair;
import com.app.util.Response;
import com.framework.controller.IResponseListener;

/**
 * Model的接口类
 */
public interface IModel {

    /**
     * 执行
     */
    public void execute();

    /**
     * 取得请求对象
     * 
     * @return Pair
     */
    public Pair getRequest();

    /**
     * 设置请求对象
     * 
     * @param request
     *            Pair
     */
    public void setRequest(Pair request);

    /**
     * 获取响应对象
     * 
     * @return Response
     */
    public Response getResponse();

    /**
     * 设置响应对象
     * 
     * @param response
     *            Response
     */
    public void setResponse(Response response);

    /**
     * 获得响应对象监听
     * 
     * @return IResponseListener
     */
    public IResponseListener getResponseListener();

    /**
     * 设置响应对象监听
     * 
     * @param listener
     *            IResponseListener
     */
    public void setResponseListener(IResponseListener listener);

    /**
     * 取得取消的标志位
     * 
     * @return boolean
     */
    public boolean isTerminated();

    /**
     * 取消标志位
     * 
     * @param term
     *            boolean
     */
    public void setTerminated(boolean term);
}
