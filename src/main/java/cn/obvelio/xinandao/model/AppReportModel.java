package cn.obvelio.xinandao.model;

/**
 * Request body of ObvelioNetService.reportApi, which nothing calls.
 */
public class AppReportModel {
}
