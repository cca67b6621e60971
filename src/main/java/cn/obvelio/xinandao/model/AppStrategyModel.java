package cn.obvelio.xinandao.model;

/**
 * The strategy of one app (sandbox/appStrategy), shaped as one entry of AllAppStrategyModel.
 */
public class AppStrategyModel extends BaseModel {
    private AllAppStrategyModel.DataBean data;

    public AllAppStrategyModel.DataBean getData() {
        return data;
    }
}
