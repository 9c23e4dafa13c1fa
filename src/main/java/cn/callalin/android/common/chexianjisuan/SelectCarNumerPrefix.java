/*
 * Plate prefix picker built as a grid at runtime. onCreate() reads "cxdr/province.txt" from
 * assets, one "short:full" pair per line, into ProvincePrefix entries. loadPrefixes() groups them
 * into rows of three, built by createRow() from cells made by createPrefixCell(). Tapping a cell
 * returns its short name under "prefix" and closes the screen. The incoming car number and prefix
 * are kept so that a result for request code 200 can be passed back under the same extra keys.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.callalin.android.common.R;
import cn.callalin.android.common.utils.NetUtils;
import cn.callalin.android.common.utils.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 车险大全的车牌号码前两位简称输入选择页面
 */
public class SelectCarNumerPrefix extends Activity implements View.OnClickListener
{

    /**
     * 省市车牌字符集
     */
    private List	provinces;

    /**
     * 该界面输入车牌号码时，默认的每行的简称个数
     */
    private int		defaultCountPerLine	= 3;

    /**
     * 一开始进入时带过来的车牌号
     */
    private String	carNumber;

    /**
     * 选择的车牌简称
     */
    private String	selectedPrefix;

    /**
     * 根据style，渲染每个省市的车牌前缀
     * style不同，其背景不同
     */
    private View createPrefixCell(int style, ProvincePrefix prefix)
    {
        // Cells with a prefix are clickable and carry the short name as their tag, which onClick()
        // returns. A null prefix becomes a non-clickable filler showing a space in both texts, so
        // a short last row still has a cell in every column.
        LinearLayout cell = new LinearLayout(this);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        if (prefix != null)
        {
            cell.setClickable(true);
            cell.setFocusable(true);
            cell.setTag(prefix.shortName);
            cell.setOnClickListener(this);
        }
        else
        {
            prefix = new ProvincePrefix(" ", " ");
        }
        cell.setGravity(Gravity.CENTER_VERTICAL);

        TextView shortTv = new TextView(this);
        shortTv.setText(prefix.shortName);
        // Sizes are converted from dp and applied as raw pixels, so the text scales with screen
        // density.
        shortTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dpToPx(18));
        shortTv.setTextColor(0xFF485C7A);

        TextView longTv = new TextView(this);
        longTv.setText(prefix.fullName);
        longTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, NetUtils.dpToPx(14));
        longTv.setTextColor(0xFF89878B);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = NetUtils.dpToPx(15);
        cell.addView(shortTv, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = NetUtils.dpToPx(12);
        cell.addView(longTv, params);

        // Any style other than 1 to 4, including 0, keeps the plain rectangle background.
        int id = R.drawable.rect_normal;
        // 第一行的第一列为左上角
        if (style == 1)
        {
            id = R.drawable.rect_top_left;
        }
        // 第一行的最后一列为右上角
        else if (style == 2)
        {
            id = R.drawable.rect_top_right;
        }
        // 最后一行的第一列为左下角
        else if (style == 3)
        {
            id = R.drawable.rect_bottom_left;
        }
        // 最后一行的最后一列为右下角
        else if (style == 4)
        {
            id = R.drawable.rect_bottom_right;
        }
        cell.setBackgroundResource(id);

        return cell;
    }

    /**
     * 获取能在每一行显示输入车牌号的简称选择行的View
     * style不同，其背景不同
     */
    private View createRow(int style, List provinceArr)
    {
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Always builds defaultCountPerLine cells; positions past the end of provinceArr get a
        // null prefix and become blank fillers.
        for (int i = 0; i < defaultCountPerLine; i++)
        {
            ProvincePrefix left = null;
            if (i < provinceArr.size())
            {
                left = (ProvincePrefix) provinceArr.get(i);
            }

            View cell = null;

            // Row style 1 (first row) maps the first and last cells to top corner styles 1 and 2,
            // and row style 2 (last row) maps them to bottom corners 3 and 4. Middle cells and row
            // style 0 use the plain background.
            if (i == 0)
            {

                switch (style)
                {
                // 第一行的第一列
                case 1:
                    cell = createPrefixCell(1, left);
                    break;
                // 倒数第一行的第一列
                case 2:
                    cell = createPrefixCell(3, left);
                    break;
                default:
                    cell = createPrefixCell(0, left);
                    break;
                }
            }
            // 其他最后一列
            else if (i == defaultCountPerLine - 1)
            {
                switch (style)
                {
                // 第一行的最后一列
                case 1:
                    cell = createPrefixCell(2, left);
                    break;
                // 倒数第一行的最后一列
                case 2:
                    cell = createPrefixCell(4, left);
                    break;
                default:
                    cell = createPrefixCell(0, left);
                    break;
                }
            }
            else
            {
                cell = createPrefixCell(0, left);
            }

            // 加分割线
            if (i > 0)
            {
                View line = new View(this);
                line.setBackgroundColor(0xFFB1C2C9);
                LayoutParams lineParam = new LayoutParams(NetUtils.dpToPx(1), LayoutParams.MATCH_PARENT);
                rowLayout.addView(line, lineParam);
            }

            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Every cell has the same weight, so the cells share the row width equally whatever
            // their text.
            param.weight = 3;
            rowLayout.addView(cell, param);
        }
        return rowLayout;
    }

    /**
     * 加载车牌号码前缀
     */
    private void loadPrefixes()
    {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.prefix_content);

        int rowCount;
        // Ceiling division: for example, 31 prefixes at 3 per row give 10 full rows plus one, so
        // 11 rows, the last holding one prefix and two fillers.
        if (provinces.size() % defaultCountPerLine == 0)
        {
            rowCount = provinces.size() / defaultCountPerLine;
        }
        else
        {
            rowCount = provinces.size() / defaultCountPerLine + 1;
        }

        int prize_rownum = 0;

        for (int i = 0; i < rowCount; i++)
        {

            List numberGroup = new ArrayList();
            int rowStyle = 0;
            // Later assignments override earlier ones: the first row gets 1 and the last row 2.
            // With only one row the style is reset to 0, so a single row gets no rounded corners.
            if (i == 0)
            {
                rowStyle = 1;
            }

            if (i == rowCount - 1)
            {
                rowStyle = 2;
            }
            if (rowCount == 1)
            {
                rowStyle = 0;
            }

            for (int j = 0; j < defaultCountPerLine; j++)
            {
                // prize_rownum runs across all rows as the index into provinces; the break ends
                // the last row once the list is used up.
                numberGroup.add((ProvincePrefix) provinces.get(prize_rownum));
                prize_rownum++;
                if (prize_rownum > provinces.size() - 1)
                {
                    break;
                }
            }

            // Each row is a fixed 43 dp high; 1 dp dividers go between rows but not after the last
            // one.
            contentLayout.addView(createRow(rowStyle, numberGroup), new LayoutParams(LayoutParams.MATCH_PARENT, NetUtils.dpToPx(43)));

            // 每个选择行之间要添加分割线
            if (i < rowCount - 1)
            {
                View line = new View(this);
                line.setBackgroundColor(0xFFB1C2C9);
                LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, NetUtils.dpToPx(1));
                contentLayout.addView(line, lineParam);
            }
        }

        ((Button) findViewById(R.id.back_button)).setOnClickListener(new PrefixBackClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        // Only request code 200 with RESULT_OK is handled. The car number and prefix held by this
        // screen are returned under the keys they arrived with, and the screen closes.
        case 200:
            if (resultCode == RESULT_OK)
            {
                String mNumber = carNumber;
                Intent intent = new Intent();
                intent.putExtra("__car__number__", mNumber);
                intent.putExtra("__car_number_prefix__", selectedPrefix);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // 获取选择的简称跳转回输入车牌界面
        selectedPrefix = String.valueOf(v.getTag());
        Intent intent = new Intent();
        intent.putExtra("prefix", selectedPrefix);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_number_prefix);
        Intent intent = getIntent();
        carNumber = intent.getStringExtra("__car__number__");
        selectedPrefix = intent.getStringExtra("__car_number_prefix__");

        InputStream inputStream = null;
        provinces = new ArrayList();
        try
        {
            inputStream = SelectCarNumerPrefix.this.getAssets().open("cxdr/province.txt");
            // Carriage returns are removed before splitting on newlines, so files with Windows
            // line endings parse the same way.
            String content = StreamUtils.readString(inputStream, "UTF-8").replace("\r", "");
            String[] provinceArr = content.split("[\\n]");
            for (String item : provinceArr)
            {
                // A line without a colon throws here. The catch below logs it, and the prefixes
                // parsed before that line are kept.
                String[] arr = item.split(":");
                provinces.add(new ProvincePrefix(arr[0], arr[1]));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The stream is closed on both paths, and loadPrefixes() then builds the grid from
            // whatever entries were read.
            StreamUtils.closeQuietly(inputStream);
        }

        loadPrefixes();
    }
}
