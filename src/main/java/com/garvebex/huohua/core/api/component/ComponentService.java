package com.garvebex.huohua.core.api.component;

import retrofit2.Response;
import retrofit2.Call;
import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Component endpoints. Some calls return Call and others an Observable of Response.
 * componentPermission and componentPermissionObservable use the same path and differ only in that
 * return type. componentBatCancelCollect sends all ids in one componentIds query value.
 */
public interface ComponentService {

    /**
     * 组件类型列表
     */
    @GET(ComponentURL.API_COMPONENT_TYPE_LIST)
    @NotNull
    public Call<Map<Object, Object>> componentType();

    /**
     * 组件详情
     * @param id    组件id
     */
    @GET(ComponentURL.API_COMPONENT_DETAIL)
    @NotNull
    public Call<Map<Object, Object>> componentDetail(@Path("id") @NotNull String id);

    /**
     * 组件批量取消收藏
     */
    @POST(ComponentURL.API_COMPONENT_BAT_DISCOLLECT_PATH)
    @NotNull
    public Observable<Response<Map<Object, Object>>> componentBatCancelCollect(@Query("componentIds") @NotNull String componentIds);


    /**
     * 组件收藏列表
     */
    @GET(ComponentURL.API_COMPONENT_COLLECT_PATH)
    @NotNull
    public Observable<Response<Map<Object, Object>>> componentCollectList(@Query("pageNo") int pageNo,  @Query("pageSize") int pageSize);

    /**
     * 组件状态
     * @param id    组件id
     */
    @GET(ComponentURL.API_COMPONENT_PERMISSION)
    @NotNull
    public Call<Map<Object, Object>> componentPermission(@Path("id") @NotNull String id);

    /**
     * 组件状态ob
     * @param id    组件id
     */
    @GET(ComponentURL.API_COMPONENT_PERMISSION)
    @NotNull
    public Observable<Response<Map<Object, Object>>> componentPermissionObservable(@Path("id") @NotNull String id);
}
