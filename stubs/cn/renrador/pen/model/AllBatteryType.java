package cn.renrador.pen.model;

/**
 * Stand-in for the smart-pen SDK's battery report; no pen reports one here.
 */
public class AllBatteryType {
}
