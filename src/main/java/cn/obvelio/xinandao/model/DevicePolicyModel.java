/*
 * Only the BaseModel {code, msg} frame, with no fields of its own.
 */
package cn.obvelio.xinandao.model;

public class DevicePolicyModel extends BaseModel {
}
