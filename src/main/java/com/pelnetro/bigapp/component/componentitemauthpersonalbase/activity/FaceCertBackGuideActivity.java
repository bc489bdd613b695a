package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

/**
 * 拍摄证件反面前的引导页，示例图和标题由调用方传入
 */
public class FaceCertBackGuideActivity extends FaceCertFrontGuideActivity {
}
