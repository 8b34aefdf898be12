/*
 * Fallback implementation of UserCenterServiceSkyLinePointName in which every getter returns null.
 * SkyLineUtil.dummyPointName returns it when the last type given to forType is USERCENTER and
 * currentPointName gets no point-name object from a SkyLineManager.
 */
package com.selravo.wjz.componentservice.usercenter;

public class DummyUserCenterServiceSkyLinePointNameImpl implements UserCenterServiceSkyLinePointName {
    @Override
    public String getTaskId() {
        return null;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public String getOrderNum() {
        return null;
    }

    @Override
    public String getButtonTitle() {
        return null;
    }

    @Override
    public String getMyPage() {
        return null;
    }

    @Override
    public String getMyMessage() {
        return null;
    }

    @Override
    public String getMyInfo() {
        return null;
    }

    @Override
    public String getMyDakaShare() {
        return null;
    }

    /**
     * The show and click names for the operating slots are also null, so a tracking call that uses
     * them passes a null event name to the manager.
     */
    @Override
    public String getFinoOverviewOperatShow() {
        return null;
    }

    @Override
    public String getFinoverviewOperatClick() {
        return null;
    }

    @Override
    public String getMyAcrossOperatShow() {
        return null;
    }

    @Override
    public String getMyAcrossOperatClick() {
        return null;
    }

    @Override
    public String getMyListOperatShow() {
        return null;
    }

    @Override
    public String getMyListOperatClick() {
        return null;
    }

    @Override
    public String getMyFunctionOperatShow() {
        return null;
    }

    @Override
    public String getMyFunctionOperatClick() {
        return null;
    }
}
