/*
 * Fills the activity's car-license and drive-license areas with photo tiles built from a FileInfo
 * list. The constructor looks up the section views in the activity, so its content view must
 * already be set. It then either hides both areas when the list is empty or creates one
 * CarFileItemView per file, keyed by name. Tiles go in a fixed order, P then Q in the car grid and
 * M, N, O in the drive grid, alternating left and right. setSelectedImageFile later routes a
 * picked image to the tile with the matching name.
 */
package calmetec.ticket.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;

import cn.callalin.android.core.utils.CollectionUtils;
import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.calmetec.R;
import cn.callalin.calmetec.ticket.activity.AddTicketInfoActivity;
import cn.callalin.calmetec.ticket.model.FileInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;


public class CarFileSection {

    private static final String TAG = "AddCarFileViewHolder";

    private AddTicketInfoActivity activity;
    private List<FileInfo> fileList;
    private boolean isFileListEmpty;

    /**
     * Keyed by FileInfo name; a repeated name replaces the earlier view in the map, so only the
     * last one can reach a grid.
     */
    private HashMap<String, CarFileItemView> fileViews;

    // Car-license-related Views.
    private View carLicenseLayout;
    private GridLayout carLicenseGrid;
    private View spaceOne;

    // drive-license-related Views.
    private View driveLicenseLayout;
    private GridLayout driveLicenseGrid;

    public CarFileSection(AddTicketInfoActivity activity, List<FileInfo> fileList) {
        this.activity = activity;
        this.fileList = fileList;
        // Computed before applyFileList, which reads this flag rather than its argument.
        isFileListEmpty = CollectionUtils.isEmpty(this.fileList);
        fileViews = new HashMap<>();
        // car-license-related.
        carLicenseLayout = activity.findViewById(R.id.ticket_add_info_car_license_layout);
        carLicenseGrid = (GridLayout) activity.findViewById(R.id.ticket_add_info_car_license_grid_layout);
        spaceOne = activity.findViewById(R.id.ticket_add_info_space_one);
        // drive-license-related.
        driveLicenseLayout = activity.findViewById(R.id.ticket_add_info_drive_license_layout);
        driveLicenseGrid = (GridLayout) activity.findViewById(R.id.ticket_add_info_drive_license_grid_layout);

        applyFileList(this.fileList);
    }

    public void setSelectedImageFile(String fileType, File imageFile) {
        LogUtils.d(TAG, "fileType=" + fileType + " imagePath=" + imageFile);
        // Checks inputs.
        if (imageFile == null || TextUtils.isEmpty(fileType)) {
            LogUtils.w(TAG, "setSelectedImageFile: imagePath is null");
            return;
        }
        // Gets matching item view.
        CarFileItemView itemView = fileViews.get(fileType);
        if (itemView != null) {
            itemView.setImageFile(imageFile);
        }
    }

    private void applyFileList(List<FileInfo> fileList) {
        // No files: hides all sections.
        if (isFileListEmpty) {
            carLicenseLayout.setVisibility(View.GONE);
            spaceOne.setVisibility(View.GONE);
            driveLicenseLayout.setVisibility(View.GONE);
        }
        // Builds the file views.
        else {
            buildFileViews(fileList);
        }
    }

    private void buildFileViews(List<FileInfo> fileList) {
        // A tile is built for every entry, but only the names P, Q, M, N and O are later placed in
        // a grid.
        for (FileInfo fileInfo : fileList) {
            CarFileItemView carFileItemView = new CarFileItemView(activity,
                    fileInfo.getName(), fileInfo.getValue());
            fileViews.put(fileInfo.getName(), carFileItemView);
        }

        // Car-license section.
        if (fileViews.containsKey("P") ||
                fileViews.containsKey("Q")) {
            carLicenseLayout.setVisibility(View.VISIBLE);
            spaceOne.setVisibility(View.VISIBLE);
            // addedCount counts the tiles already placed, so the second present tile goes on the
            // right; with only Q present, Q sees 0 and sits on the left.
            int addedCount = 0;
            addedCount += this.addFileView(carLicenseGrid,
                    "P", addedCount % 2 == 1);
            addedCount += this.addFileView(carLicenseGrid,
                    "Q", addedCount % 2 == 1);
        } else {
            carLicenseLayout.setVisibility(View.GONE);
            spaceOne.setVisibility(View.GONE);
        }

        // Drive-license section.
        if (fileViews.containsKey("M") ||
                fileViews.containsKey("N") ||
                fileViews.containsKey("O")) {
            driveLicenseLayout.setVisibility(View.VISIBLE);
            // With M, N and O all present they get the sides left, right, left (counts 0, 1, 2);
            // with only N and O, N is left and O is right.
            int addedCount = 0;
            addedCount += this.addFileView(driveLicenseGrid,
                    "M", addedCount % 2 == 1);
            addedCount += this.addFileView(driveLicenseGrid,
                    "N", addedCount % 2 == 1);
            addedCount += this.addFileView(driveLicenseGrid,
                    "O", addedCount % 2 == 1);
        } else {
            driveLicenseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Add individual file to file section.
     *
     * @return 1 if a view was added, otherwise 0
     */
    private int addFileView(GridLayout parent, String fileName, boolean isRightSide) {
        // Each name is added once per build, and building happens only in the constructor, so no
        // root view is given a second parent.
        CarFileItemView itemView = fileViews.get(fileName);
        if (itemView != null) {
            itemView.applyLayout(isRightSide);
            parent.addView(itemView.getRootView());
            return 1;
        }
        return 0;
    }

}
