/*
 * Shows the prefixes read from data/province.txt as a grid and then lets the user edit the rest of
 * the number in EditCarNumber. Each asset line has the form "prefix:description". onCreate parses
 * the lines into PrefixItem objects, and populateGrid splits them into rows that createPrefixRow
 * builds from createPrefixCell views. Tapping a cell saves its prefix and opens EditCarNumber with
 * request code 200. When that returns OK, the edited number and the saved prefix are passed back
 * to this screen's caller.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectCarNumerPrefix extends Activity implements View.OnClickListener {

    private List prefixes;
    private String carNumber;
    private String selectedPrefix;
    /**
     * Number of cells per row. Both the row count in populateGrid and the cell count in
     * createPrefixRow depend on it.
     */
    private int    columns = 3;

    private View createPrefixCell(int step, PrefixItem item) {

        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.HORIZONTAL);
         // A null item is a filler that pads the last row. It gets no tag or listener, so onClick
         // only ever sees real prefixes.
         if (item != null) {
            cell.setClickable(true);
            cell.setFocusable(true);
            // onClick reads this tag back with String.valueOf, so the tag must hold the prefix
            // text.
            cell.setTag(item.prefix);
            cell.setOnClickListener(this);
        } else {
            item = new PrefixItem(" ",  " ");
        }

        cell.setGravity(Gravity.CENTER_VERTICAL);
        TextView driveType = new TextView(this);
        driveType.setText(item.prefix);
        driveType.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dipToPx(18f));
        driveType.setTextColor(0xFF485C7A);

        TextView price = new TextView(this);
        price.setText(item.description);
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.dipToPx(14f));
        price.setTextColor(0xFF89878B);

        LinearLayout.LayoutParams liP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        liP.leftMargin = AppUtils.dipToPx(15f);
        cell.addView(driveType, liP);

        liP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        liP.leftMargin = AppUtils.dipToPx(12f);
        cell.addView(price, liP);
        int res = R.drawable.bg_common_list_item;
        // The step chooses the background. 0 is the plain item, 1 and 2 are the left and right
        // ends of the first row, and 3 and 4 are the left and right ends of the last row. Any
        // other value keeps the plain item.
        switch (step) {
            case 0:
                break;
            case 1:
                res = R.drawable.bg_list_item_noheader;
                break;
            case 2:
                res = R.drawable.bg_list_item_normal;
                break;
            case 3:
                res = R.drawable.bg_list_no_header;
                break;
            case 4:
                res = R.drawable.bg_list_no_header_normal;
                break;
        }
        cell.setBackgroundResource(res);
        return cell;
    }

    private View createPrefixRow(int step, List objs) {

        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // Every row gets exactly `columns` cells. An index past the end of objs leaves obj null,
        // which gives a blank filler cell.
        for (int index = 0; index < columns; index++) {
            Object obj = null;
            if (index < objs.size())
                obj = objs.get(index);
            View insert = null;
            // Only the first and last cells take the row's step. Row step 1 maps them to
            // backgrounds 1 and 2, and row step 2 maps them to 3 and 4. Middle cells and rows with
            // any other step always use 0.
            if (index == 0) {
                switch (step) {
                    default:
                        insert = createPrefixCell(0, (PrefixItem) obj);
                        break;

                    case 1:
                        insert = createPrefixCell(1, (PrefixItem) obj);
                        break;

                    case 2:
                        insert = createPrefixCell(3, (PrefixItem) obj);
                        break;
                }
            } else {
                if (index == columns - 1) {
                    switch (step) {
                        default:
                            insert = createPrefixCell(0, (PrefixItem) obj);
                            break;

                        case 1:
                            insert = createPrefixCell(2, (PrefixItem) obj);
                            break;

                        case 2:
                            insert = createPrefixCell(4, (PrefixItem) obj);
                            break;
                    }
                } else {
                    insert = createPrefixCell(0, (PrefixItem) obj);
                }
            }

            // A 1dp vertical divider goes before every cell except the first, so N cells are
            // separated by N-1 lines.
            if (index > 0) {
                View divider = new View(this);
                divider.setBackgroundColor(0xFFB1C2C9);
                row.addView(divider,
                            new LinearLayout.LayoutParams(
                                    AppUtils.dipToPx(1f),
                                    ViewGroup.LayoutParams.FILL_PARENT));
            }
            android.widget.LinearLayout.LayoutParams liP  =
                new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
            // All cells have the same weight, so they share the row width equally whatever their
            // content.
            liP.weight = 3f;
            row.addView(insert, liP);
        }

        return row;
    }
    private void populateGrid() {
        LinearLayout body =
                (LinearLayout) findViewById(R.color.dialog_title_blue);
        // Row count is the number of prefixes divided by columns, rounded up. For example, 10
        // prefixes in 3 columns give 3 full rows plus 1, so 4 rows. An empty list gives 0 rows and
        // builds nothing.
        int step;
        if(prefixes.size() % columns == 0){
            step = prefixes.size() / columns;
        }else{
            step = prefixes.size() / columns + 1;
        }
        int pos = 0;
        for (int index = 0; index < step; index++) {
            List rows = new ArrayList();
            // The first row gets step 1 and the last row gets step 2. A grid with a single row is
            // both, so it falls back to 0, the plain style.
            int viewStep = 0;
            if (index == 0)
                viewStep = 1;
            if (index == step - 1)
                viewStep = 2;
            if(step == 1){
                viewStep = 0;
            }
            for (int j = 0; j < columns; j++) {
                rows.add(prefixes.get(pos));
                pos++;
                // Stops filling once the last prefix has been taken. In the 10-prefix example the
                // fourth row holds one item, and createPrefixRow pads it with two fillers.
                if(pos > prefixes.size() - 1){
                    break;
                }
            }

            View row = createPrefixRow(viewStep, rows);
            body.addView(row,
                         new LinearLayout.LayoutParams(
                                 ViewGroup.LayoutParams.FILL_PARENT,
                                 AppUtils.dipToPx(43f)));
            // Horizontal dividers go only between rows, never after the last one.
            if (index < step - 1) {
                View divider = new View(this);
                divider.setBackgroundColor(0xFFB1C2C9);
                body.addView(divider,
                             new LinearLayout.LayoutParams(
                                     ViewGroup.LayoutParams.FILL_PARENT,
                                     AppUtils.dipToPx(1f)));
            }
        }

        Button backbutton = (Button) findViewById(R.color.transparent);
        backbutton.setOnClickListener(new PrefixBackClickListener(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code onClick uses for EditCarNumber.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // selectedPrefix was set by onClick just before EditCarNumber was started, so it
                // matches the prefix that child edited.
                String number = data.getStringExtra("__r_car__number__");
                Intent intent = new Intent();
                intent.putExtra("__car__number__", number);
                intent.putExtra("__car_number_prefix__", selectedPrefix);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only clickable cells call this, and each of them carries a PrefixItem prefix as its tag.
        selectedPrefix = String.valueOf(v.getTag());
        Intent intent = new Intent(this, EditCarNumber.class);
        intent.putExtra("__car__number__", carNumber);
        intent.putExtra("__car_number_prefix__", selectedPrefix);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);
        setContentView(R.layout.chexian_list_item);

        Intent intent = getIntent();
        // These extras are only passed through to EditCarNumber. The prefix is replaced as soon as
        // a cell is tapped.
        carNumber = intent.getStringExtra("__car__number__");
        selectedPrefix = intent.getStringExtra("__car_number_prefix__");

        prefixes = new ArrayList();

        InputStream is = null;
        try {
            is = getAssets().open("data/province.txt");
            String data    = AssetUtils.readText(is, "UTF-8");
            // Removing carriage returns lets the file use either line-ending style before
            // splitting on newlines.
            data = data.replace("\r", "");
            String[] rows = data.split("[\\n]");
            String[] cells;
            for(int i = 0, size = rows.length; i < size; i++){
                // The text before the first colon becomes the prefix and the text after it the
                // description. A line with no colon makes cells[1] throw, which ends parsing there
                // and keeps the rows read so far.
                cells = rows[i].split(":");
                prefixes.add(new PrefixItem(cells[0], cells[1]));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            AppUtils.closeQuietly(is);
        }

        populateGrid();
    }
}
