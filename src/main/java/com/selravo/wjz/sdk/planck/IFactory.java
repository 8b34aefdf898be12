package com.selravo.wjz.sdk.planck;

/**
 * <pre>
 *     @desc 工厂模式抽象接口
 * </pre>
 */
public interface IFactory<Params, Product> {

    /**
     * 创建产品
     *
     * @param params 接收参数
     * @return 创建的产品
     */
    Product produce(Params params);

}
