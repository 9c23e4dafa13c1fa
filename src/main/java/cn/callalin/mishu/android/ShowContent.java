/*
 * Shows one of four built-in text guides, picked by the "__show_content_type__" extra, as titled
 * sections. onCreate maps the type to a file under data/mainpanel, reads it line by line and
 * groups the lines into PanelSection objects. It then adds a PanelAdapter built from those
 * sections to the layout body. The header shows the "__title__" extra, or a fixed default title
 * when that is empty.
 */
package cn.callalin.mishu.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.kaka.android.R;
import cn.callalin.mishu.android.ui.common.PanelAdapter;
import cn.callalin.mishu.android.ui.common.PanelSection;
import cn.callalin.mishu.android.util.AppUtils;
import cn.callalin.mishu.android.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowContent extends Activity {

    private List           sections;
    private String title;

    @Override
    public void onCreate(Bundle savedInstance){

        super.onCreate(savedInstance);
        setContentView(R.layout.chexian_panel);

        Intent intent = getIntent();
        int type = intent.getIntExtra("__show_content_type__", 1);
        String fileName = "";
        // Types 1 to 4 each select one file. Any other value leaves the name empty, so only the
        // folder path is passed to readLines.
        switch(type){
            case 1:
                fileName = "jsjq.txt";
                break;
            case 2:
                fileName = "lplc.txt";
                break;
            case 3:
                fileName = "yjzz.txt";
                break;
            case 4:
                fileName = "clmr.txt";
                break;
        }
        List data = AssetUtils.readLines(null, "data/mainpanel/" + fileName);
        String line;
        PanelSection tmp = null;

        sections = new ArrayList();

        String value;
        for(int i = 0, size = data.size(); i < size; i++){
            line = (String)data.get(i);
            // A line starting with "[" opens a new section, and its title is the line minus its
            // first and last characters. For example, "[Tips]", "a", "b", "[More]", "c" gives two
            // sections: Tips with lines a and b, and More with line c.
            if(line.startsWith("[")){
                if(tmp != null)
                    sections.add(tmp);
                tmp = new PanelSection();
                value = line.substring(1, line.length() - 1);
                tmp.setTitle(value);
            }else{
                // Lines that come before the first header have no section to join, so they are
                // dropped.
                if(tmp != null)
                    tmp.getLines().add(line);
            }
        }
        // The last section has no later header to close it, so it is added after the loop.
        sections.add(tmp);

        title = intent.getStringExtra("__title__");
        if(AppUtils.isEmpty(title))
            title = "驾驶技巧";
        
        PanelAdapter   adapter =
                new PanelAdapter(this, sections);
        LinearLayout body =
                (LinearLayout) findViewById(R.color.dialog_title_blue);
        // PanelAdapter is added directly as a child view and fills the whole body.
        body.addView(adapter,
                     new LinearLayout.LayoutParams(
                             ViewGroup.LayoutParams.FILL_PARENT,
                             ViewGroup.LayoutParams.FILL_PARENT));
        ((TextView)findViewById(R.color.text_num_gray)).setText(title);
        ((Button)findViewById(R.color.transparent)).setOnClickListener(new PanelBackClickListener(this));
    }
}
