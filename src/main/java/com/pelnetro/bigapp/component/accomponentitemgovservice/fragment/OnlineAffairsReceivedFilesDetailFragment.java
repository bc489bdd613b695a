/*
 * Shows, read-only, the materials filed with an application. newInstance stores the materials list
 * and the paper-submission type in the arguments, and onCreateCustomView inflates the layout,
 * reads the list back and hands it to initView. initView adds one numbered row per material to a
 * container, picking the row layout from the material's save-state value. "paper" and
 * "uploadAndPaper" materials also attach a read-only PaperSubmitFileFragment under the child
 * fragment manager. The panelField holds that panel, so it is added at most once per instance.
 * Uploaded files whose URL ends in ".pdf" open through the router when tapped.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.PhotoFigure9FragmentAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFileDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareMaterialsListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclarePaperGetTypeDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.figure9.Figure9RecycleView;
import com.pelnetro.common.figure9.GridSpacingItemDecoration;
import com.pelnetro.innochina.core.entity.dto.FileListDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 审批进度的收件详情的资料查看
 */
public class OnlineAffairsReceivedFilesDetailFragment extends CommonFragment {

    private View view;
    /**
     * Materials list read back from the "KEY_DATA" argument; null or empty means no rows are
     * drawn.
     */
    private DeclareMaterialsListDTO declareMaterialsListDTO;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    /**
     * Child panel for how paper materials are submitted; once non-null, no later material adds
     * another.
     */
    private PaperSubmitFileFragment paperSubmitFileFragment;

    /**
     * The second argument is read only when a "paper" or "uploadAndPaper" material needs the
     * panel.
     */
    public static OnlineAffairsReceivedFilesDetailFragment newInstance(DeclareMaterialsListDTO data,
                                                                       DeclarePaperGetTypeDTO declarePaperGetTypeDTO) {

        OnlineAffairsReceivedFilesDetailFragment fragment = new OnlineAffairsReceivedFilesDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_DATA", data);
        bundle.putSerializable("declarePaperGetTypeDTO", declarePaperGetTypeDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_online_affairs_received_files, container, false);
        // Keeps the host activity, which the photo adapter and the router call use later.
        mActivity = getActivity();
        // Assumes arguments exist, as newInstance sets them; a fragment made with the plain
        // constructor would throw here.
        declareMaterialsListDTO = (DeclareMaterialsListDTO) getArguments().getSerializable("KEY_DATA");
        initView(declareMaterialsListDTO);
        return view;
    }


    private void initView(DeclareMaterialsListDTO declareMaterialsListDTO) {
        LinearLayout fileContentll = view.findViewById(R.id.fragment_online_affairs_received_files_ll);
        // Clears earlier rows so that building the view again does not duplicate them.
        fileContentll.removeAllViews();
        // After the host is recreated, the child manager may already hold the panel in
        // frameLayout_way_root. Looking it up first keeps the code below from adding a second one
        // on top.
        if (paperSubmitFileFragment == null) {
            paperSubmitFileFragment = (PaperSubmitFileFragment) getChildFragmentManager().findFragmentById(R.id.frameLayout_way_root);
            // A restored panel loses the read-only flag, and its view is built after this one.
            if (paperSubmitFileFragment != null) {
                paperSubmitFileFragment.setRead();
            }
        }
        // Rows appear only when the list is non-null and non-empty; otherwise the container stays
        // blank.
        if (declareMaterialsListDTO != null && declareMaterialsListDTO.getList() != null && declareMaterialsListDTO.getList().size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // One-based display number put before each material name. Only materials with a
            // non-empty save state advance it, so the states ["paper", "", "upload"] are shown as
            // 1 and 2. A value that matches no case adds no row but still uses up a number.
            int index = 1;
            for (DeclareMaterialsDTO declareMaterialsDTO : declareMaterialsListDTO.getList()) {
                if (!TextUtils.isEmpty(declareMaterialsDTO.getSaveStateValue())) {
                    switch (declareMaterialsDTO.getSaveStateValue()) {
                        //无需提交 电子材料展示
                        case "onlineForm"://在线表单，展示名称和材料类型即可
                            // Inflated against the container so layout params apply, then added by
                            // hand with addView.
                            View view = inflater.inflate(R.layout.item_online_affairs_received_files_ems, fileContentll, false);
                            ((TextView) view.findViewById(R.id.item_online_affairs_received_files_paper_name)).setText(index + "." + declareMaterialsDTO.getName());
                            ((TextView) view.findViewById(R.id.item_online_affairs_received_files_meterials_type)).setText(declareMaterialsDTO.getSaveStateName());
                            fileContentll.addView(view);
                            break;
                        //纸质 展示名称和材料类型即可
                        case "paper":
                            View view1 = inflater.inflate(R.layout.item_online_affairs_received_files_ems, fileContentll, false);
                            ((TextView) view1.findViewById(R.id.item_online_affairs_received_files_paper_name)).setText(index + "." + declareMaterialsDTO.getName());
                            ((TextView) view1.findViewById(R.id.item_online_affairs_received_files_meterials_type)).setText(declareMaterialsDTO.getSaveStateName());
                            fileContentll.addView(view1);
                            // The field is set before the commit, so a later "paper" or
                            // "uploadAndPaper" material in the same loop finds it non-null and
                            // skips this block.
                            if (paperSubmitFileFragment == null) {
                                mFragmentManager = getChildFragmentManager();
                                fTransaction = mFragmentManager.beginTransaction();
                                paperSubmitFileFragment = PaperSubmitFileFragment.newInstance((DeclarePaperGetTypeDTO) getArguments().getSerializable("declarePaperGetTypeDTO"), "纸质材料提交方式");
                                paperSubmitFileFragment.setRead();
                                fTransaction.add(R.id.frameLayout_way_root, paperSubmitFileFragment);
                                // Commits even if the host state is already saved; in that case
                                // the addition can be lost on restore.
                                fTransaction.commitAllowingStateLoss();
                            }
                            break;
                        //电子上传,双上传 ，则展示文件列表
                        case "upload":
                        case "uploadAndPaper":
                            // Electronic uploads use the layout with a nested file list; each file
                            // becomes a tappable name row.
                            View view_electron_upload = inflater.inflate(R.layout.item_online_affairs_received_files_meterials, fileContentll, false);
                            ((TextView) view_electron_upload.findViewById(R.id.item_online_affairs_received_files_meterials_name)).setText(index + "." + declareMaterialsDTO.getName());
                            ((TextView) view_electron_upload.findViewById(R.id.item_online_affairs_received_files_meterials_type)).setText(declareMaterialsDTO.getSaveStateName());
                            LinearLayout meterialLL = view_electron_upload.findViewById(R.id.fragment_online_affairs_received_files_meterials_ll);
                            meterialLL.removeAllViews();
                            // With no files, only the material's name and type header is shown.
                            if (declareMaterialsDTO.getFiles() != null && declareMaterialsDTO.getFiles().size() > 0) {
                                for (DeclareFileDTO declareFileDTO : declareMaterialsDTO.getFiles()) {
                                    View itemMeterialListView = inflater.inflate(R.layout.item_online_affairs_received_files_meterial_list_name, meterialLL, false);
                                    ((TextView) itemMeterialListView.findViewById(R.id.item_online_affairs_received_files_meterial_list_name)).setText(declareFileDTO.getFileName());
                                    // Each listener captures its own loop file object, so a tap
                                    // acts on the file of that row.
                                    itemMeterialListView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!TextUtils.isEmpty(declareFileDTO.getFileUrl())) {
                                                //pdf打开
                                                if (declareFileDTO.getFileUrl().endsWith(".pdf")) {
                                                    String uri = "ACComponentItemMaterial://activity/startPDFActivity?KEY_DATA=" + declareFileDTO.getFileUrl() + "&key_activity_title=" + declareFileDTO.getFileName();
                                                    // mActivity comes from the enclosing fragment, set
                                                    // in onCreateCustomView before any row exists.
                                                    ACRouter.getACRouter().getmClient(). invoke(OnlineAffairsReceivedFilesDetailFragment.this.mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                                        @Override
                                                        public void callback(Result<Boolean> result) {
                                                            if (result.getData()) {
                                                            } else {
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    });
                                    meterialLL.addView(itemMeterialListView);
                                }
                            }
                            // The upload row is added before the panel check, so the row shows
                            // even when the panel already exists.
                            fileContentll.addView(view_electron_upload);
                            //双上传还需要上传纸质材料
                            if (declareMaterialsDTO.getSaveStateValue().equals("uploadAndPaper")) {
                                if (paperSubmitFileFragment == null) {
                                    mFragmentManager = getChildFragmentManager();
                                    fTransaction = mFragmentManager.beginTransaction();
                                    paperSubmitFileFragment = PaperSubmitFileFragment.newInstance((DeclarePaperGetTypeDTO) getArguments().getSerializable("declarePaperGetTypeDTO"), "纸质材料提交方式");
                                    paperSubmitFileFragment.setRead();
                                    fTransaction.add(R.id.frameLayout_way_root, paperSubmitFileFragment);
                                    fTransaction.commitAllowingStateLoss();
                                }
                            }
                            break;
                        //营业执照、代理营业执照、证照。则只展示列表页则可
                        case "license":
                        case "agentLicense":
                        case "eztUpload":
                            // Licence-type materials reuse the upload row layout, but their file
                            // names get no click handler.
                            View view_license = inflater.inflate(R.layout.item_online_affairs_received_files_meterials, fileContentll, false);
                            ((TextView) view_license.findViewById(R.id.item_online_affairs_received_files_meterials_type)).setText(declareMaterialsDTO.getSaveStateName());
                            ((TextView) view_license.findViewById(R.id.item_online_affairs_received_files_meterials_name)).setText(index + "." + declareMaterialsDTO.getName());
                            LinearLayout licenseLL = view_license.findViewById(R.id.fragment_online_affairs_received_files_meterials_ll);
                            // Clears the inflated file list so that only this material's files
                            // appear in it.
                            licenseLL.removeAllViews();
                            if (declareMaterialsDTO.getFiles() != null && declareMaterialsDTO.getFiles().size() > 0) {
                                for (DeclareFileDTO declareFileDTO : declareMaterialsDTO.getFiles()) {
                                    View itemMeterialListView = inflater.inflate(R.layout.item_online_affairs_received_files_meterial_list_name, licenseLL, false);
                                    ((TextView) itemMeterialListView.findViewById(R.id.item_online_affairs_received_files_meterial_list_name)).setText(declareFileDTO.getFileName());
                                    licenseLL.addView(itemMeterialListView);
                                }
                            }
                            fileContentll.addView(view_license);
                            break;
                        case "photographOrAlbum":
                            //拍摄展示图片
                            View view_takephoto = inflater.inflate(R.layout.item_online_affairs_received_files_takephoto, fileContentll, false);
                            ((TextView) view_takephoto.findViewById(R.id.item_online_affairs_received_files_meterials_name)).setText(index + "." + declareMaterialsDTO.getName());
                            ((TextView) view_takephoto.findViewById(R.id.item_online_affairs_received_files_meterials_type)).setText(declareMaterialsDTO.getSaveStateName());
                            // Photos come from getPicList, not getFiles; only each entry's file
                            // path is passed on to the grid adapter.
                            List<FileListDTO> fileListDTOList = declareMaterialsDTO.getPicList();
                            // With no pictures, the grid keeps no adapter and stays empty under
                            // the header.
                            if (fileListDTOList != null && fileListDTOList.size() > 0) {
                                List<String> picList = new ArrayList<>();
                                for (FileListDTO fileListDTO : fileListDTOList) {
                                    picList.add(fileListDTO.getFilePath());
                                }
                                Figure9RecycleView mGridView = (Figure9RecycleView) view_takephoto.findViewById(R.id.opinion_img_gv);
                                PhotoFigure9FragmentAdapter figure9FragmentAdapter = new PhotoFigure9FragmentAdapter(mActivity, picList);
                                mGridView.addItemDecoration(new GridSpacingItemDecoration(4, 4, false));
                                mGridView.setSpanCount(4, 4);
                                mGridView.setAdapter(figure9FragmentAdapter);
                            }
                            // The photo row is added even when it has no pictures, so the name and
                            // type still show.
                            fileContentll.addView(view_takephoto);
                            break;

                    }
                    // Runs after the switch for every non-empty save state, matched or not.
                    index = index + 1;
                }
            }
        }
    }


}
