package cn.renrador.views.view;

/**
 * 板书画布（WhiteBoardView）提供给笔迹视图的接口，与画板视图的相同
 */
public interface IWhiteBoardView extends IPenTrajectoryView {
}
