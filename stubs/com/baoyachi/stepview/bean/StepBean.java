// Stand-in for StepView's bean.StepBean (not served): the code only declares a list of it.
package com.baoyachi.stepview.bean;

public class StepBean {
}
