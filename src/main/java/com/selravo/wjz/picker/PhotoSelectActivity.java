/*
 * Lets the user pick local images from a grid, with a pop-up list for switching folders. onCreate
 * queries the media store once through loadFolders, shows the first folder and sets up the done
 * button. The grid adapter reports selection changes to onChange, which updates the counter and
 * the folder window. Pressing done returns a copy of the selection as the activity result. maxNum
 * from the intent caps the selection in the adapter and labels the counter.
 */
package com.selravo.wjz.picker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.picker.adapter.PhotoFolderAdapter;
import com.selravo.wjz.picker.adapter.PhotoImageGridAdapter;
import com.selravo.wjz.picker.bean.LocalMediaFolder;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.picker.widget.FolderPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册选图：按文件夹浏览本地图片，最多选 "photo_num_limit" 张，完成时以 "extra_result_media"
 * (List&lt;PhotoMedia&gt;) 返回所选图片
 */
public class PhotoSelectActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        PhotoImageGridAdapter.OnPhotoSelectChangedListener, PhotoFolderAdapter.OnItemClickListener {

    private PhotoImageGridAdapter mAdapter;
    private FolderPopWindow mFolderWindow;
    private TextView tv_photo_folder;
    private TextView tv_photo_done;
    private int maxNum;

    @Override
    protected int getContentView() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 9. The same number goes to the adapter and is shown in the done
        // label.
        maxNum = getIntent().getIntExtra("photo_num_limit", 9);
        mAdapter = new PhotoImageGridAdapter(this, maxNum);
        mAdapter.setOnPhotoSelectChangedListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photo_select);
        // Four images per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(mAdapter);
        tv_photo_folder = (TextView) findViewById(R.id.tv_photo_folder);
        tv_photo_done = (TextView) findViewById(R.id.tv_photo_done);
        tv_photo_folder.setOnClickListener(this);
        tv_photo_done.setOnClickListener(this);

        mFolderWindow = new FolderPopWindow(this, 0);
        mFolderWindow.setOnItemClickListener(this);
        List<LocalMediaFolder> folders = loadFolders();
        mFolderWindow.setFolders(folders);
        // The all-pictures entry is always at index 0, so get(0) never fails, even when the device
        // has no images; that folder is shown first.
        onItemClick(folders.get(0).getName(), folders.get(0).getImages());
        // Called once by hand so the done label reads 0 of maxNum and is disabled before anything
        // is picked.
        onChange(mAdapter.getSelectedMedias());
    }

    /**
     * The device's pictures, newest first: "all pictures" and then one folder per album.
     */
    private List<LocalMediaFolder> loadFolders() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder all = new LocalMediaFolder();
        all.setName(getString(R.string.picture_all));
        all.setChecked(true);
        folders.add(all);
        HashMap<String, LocalMediaFolder> byName = new HashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        // Sorted by DATE_ADDED, newest first, so each folder's first image is its newest and
        // becomes its cover.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    PhotoMedia media = new PhotoMedia();
                    media.setPath(cursor.getString(0));
                    media.setPictureType(cursor.getString(2));
                    // The position is the index in the all-pictures list. The same object is then
                    // added to its album folder, so both lists hold one shared PhotoMedia.
                    media.setPosition(all.getImages().size());
                    all.getImages().add(media);
                    String name = cursor.getString(1);
                    // Albums are grouped by display name, so two albums with the same name merge
                    // into one folder. Images with a null name are grouped under a null key.
                    LocalMediaFolder folder = byName.get(name);
                    if (folder == null) {
                        folder = new LocalMediaFolder();
                        folder.setName(name);
                        byName.put(name, folder);
                        folders.add(folder);
                    }
                    folder.getImages().add(media);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        // Counts and covers are filled in after the loop, once every list has its final size. An
        // empty folder gets no cover path.
        for (LocalMediaFolder folder : folders) {
            folder.setImageNum(folder.getImages().size());
            if (folder.getImageNum() > 0) {
                folder.setFirstImagePath(folder.getImages().get(0).getPath());
            }
        }
        return folders;
    }

    @Override
    public void onItemClick(String folderName, List<PhotoMedia> medias) {
        tv_photo_folder.setText(folderName);
        mAdapter.setMedias(medias);
        if (mFolderWindow.isShowing()) {
            mFolderWindow.dismiss();
        }
    }

    @Override
    public void onChange(List<PhotoMedia> selectPictures) {
        tv_photo_done.setText(getString(R.string.picture_done_num, selectPictures.size(), maxNum));
        // Done is enabled only when at least one picture is picked.
        tv_photo_done.setEnabled(selectPictures.size() > 0);
        mFolderWindow.setCheckedImages(selectPictures);
    }

    @Override
    public void onPictureClick(PhotoMedia media, int position) {
        ArrayList<PhotoMedia> list = new ArrayList<>();
        list.add(media);
        // Previews only the tapped picture, not the whole folder.
        startActivity(new Intent(this, PhotoPreviewActivity.class).putExtra("photo_list", list));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_folder:
                if (mFolderWindow.isShowing()) {
                    mFolderWindow.dismiss();
                } else {
                    mFolderWindow.showAt(findViewById(R.id.ly_photo_select_bottom));
                }
                break;
            case R.id.tv_photo_done:
                Intent data = new Intent();
                // A new ArrayList is put in, both to meet the Serializable cast and so the result
                // does not share the adapter's list.
                data.putExtra("extra_result_media", (Serializable) new ArrayList<>(mAdapter.getSelectedMedias()));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setTitle(R.string.select_from_map_depot);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
}
