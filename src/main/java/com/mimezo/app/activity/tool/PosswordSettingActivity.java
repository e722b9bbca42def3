/*
 * Lists the password folder types stored in SQLite through SQLiteUtils and lets the user open,
 * add, rename or delete them. When the table is empty, two default types are seeded first. Every
 * change follows the same steps: write to the database, call ExportCSVFormat, re-query the whole
 * list into listType, then build a new PosswordSettingAdapter and wire its delete callback back to
 * itemDelete. A tap opens PosswordDetailActivity with the row's name and id. Positions 0 and 1
 * cannot be renamed or deleted. listType and listimage are shared by every handler and the
 * adapter, so a list position indexes straight into listType.
 */
package com.mimezo.app.activity.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mimezo.app.R;
import com.mimezo.app.activity.user.BaseActivity;
import com.mimezo.app.adapter.PosswordSettingAdapter;
import com.mimezo.app.adapter.PosswordSettingAdapter.OnItemDeleteClickListener;
import com.mimezo.app.bean.TypeBean;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.view.CustomDialog;
import com.mimezo.app.common.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class PosswordSettingActivity extends BaseActivity implements OnItemDeleteClickListener {
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.btn_back)
    private ImageView btn_back;
    @ViewInject(R.id.tv_title)
    private TextView mTitle;
    @ViewInject(R.id.lin_add)
    private LinearLayout lin_add;
    /**
     * Icon resource ids handed to each adapter. onCreate adds two, and each confirmed add or
     * rename appends one more, so the list keeps growing for the life of the activity.
     */
    private List<Integer> listimage = new ArrayList<Integer>();
    @ViewInject(R.id.lv_ps)
    private ListViewForScrollView listView;
    private PosswordSettingAdapter adapter;
    private Context mContext;
    private List<TypeBean> listType;
    public OnItemDeleteClickListener onItemDeleteClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_possword_setting);
        // Fills every @ViewInject field from the layout, so it has to run after setContentView and
        // before mTitle, scrollView or the other views are used.
        ViewUtils.inject(this);
        mContext = this;

        mTitle.setText("密码箱");
        // Starts the page at the top of the ScrollView that wraps the list.
        scrollView.smoothScrollTo(0, 0);

        btn_back.setOnClickListener(onClickListener);
        lin_add.setOnClickListener(onClickListener);
        listimage.add(R.drawable.img_mmx_wifimm);
        listimage.add(R.drawable.img_mmx_wzmm);
        // The listener fields are created when the activity object is built, so they already exist
        // when onCreate assigns them here.
        listView.setOnItemLongClickListener(onItemLongClickListener);
        listView.setOnItemClickListener(onItemClickListener);

        // listType stays null until sqliteDate runs, so this call has to come before the adapter
        // is built from it.
        sqliteDate();

        adapter = new PosswordSettingAdapter(mContext, listType, listimage);
        adapter.setmMessageItems(listType);
        listView.setAdapter(adapter);
        // Delete presses from the adapter's rows go through itemDelete, which ignores positions 0
        // and 1.
        adapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener() {
            @Override
            public void onItemDelete(View v, int position) {
                itemDelete(v, position);
            }
        });
    }

    /**
     * Loads all types. If none exist, it inserts the two defaults, exports the table to CSV and
     * queries again, so listType holds the stored rows with their database ids rather than the
     * beans just created. The else branch repeats the query, so both paths end with a fresh list.
     */
    private void sqliteDate() {

        listType = SQLiteUtils.getInstance().query();
        if (listType.size() == 0) {
            SQLiteUtils.getInstance().insertType(new TypeBean("wifi管理密码"));
            SQLiteUtils.getInstance().insertType(new TypeBean("网站登录密码"));
            SQLiteUtils.getInstance().ExportCSVFormat(mContext, "type", "type");
            listType = SQLiteUtils.getInstance().query();
        } else {
            listType = SQLiteUtils.getInstance().query();
        }
        Log.i("HOME", listType.toString());
    }

    /**
     * The tapped position is used as an index into listType, the same list the current adapter was
     * built from.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PosswordSettingActivity.this, PosswordDetailActivity.class);
            intent.putExtra("title", listType.get(position).getName());
            intent.putExtra("id", listType.get(position).get_id());
            startActivity(intent);
        }
    };

    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

            boolean flag = false;
            // Positions 0 and 1 return false, so the long press is not consumed and no dialog
            // appears. Any later position opens a rename dialog and returns true.
            if (position < 2) {
                flag = false;
            } else {
                LayoutInflater inflater = LayoutInflater.from(PosswordSettingActivity.this);
                View v = inflater.inflate(R.layout.editbox_layout, null);
                final EditText edit = (EditText) v.findViewById(R.id.editText);
                TextView tv = (TextView) v.findViewById(R.id.message);
                tv.setText("修改文件夹名称为：");
                CustomDialog.Builder builder = new CustomDialog.Builder(PosswordSettingActivity.this);
                builder.setTitle("修改");
                builder.setContentView(v);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry only closes the dialog. A non-empty one renames the row
                        // whose database id sits at the long-pressed position.
                        if (!(edit.getText().toString().equals(""))) {
                            listimage.add(R.drawable.img_mmx_xjlx);
                            SQLiteUtils.getInstance().updateType(new TypeBean(edit.getText().toString()),
                                    listType.get(position).get_id());
                            SQLiteUtils.getInstance().ExportCSVFormat(mContext, "type", "type");
                            // The list is re-read and a new adapter replaces the old one, so the
                            // display matches the database after the rename.
                            listType = SQLiteUtils.getInstance().query();
                            adapter = new PosswordSettingAdapter(mContext, listType, listimage);
                            listView.setAdapter(adapter);
                            // A freshly built adapter has no delete callback, so it has to be
                            // attached again every time the adapter is replaced.
                            adapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener() {
                                @Override
                                public void onItemDelete(View v, int position) {
                                    itemDelete(v, position);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                        Log.i("INSERT", listType.toString());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                flag = true;
            }
            return flag;

        }
    };

    /**
     * Handles the add-folder and back buttons, switching on the clicked view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.lin_add:
                LayoutInflater inflater = LayoutInflater.from(PosswordSettingActivity.this);
                View view = inflater.inflate(R.layout.editbox_layout, null);
                final EditText edit = (EditText) view.findViewById(R.id.editText);
                CustomDialog.Builder builder = new CustomDialog.Builder(PosswordSettingActivity.this);
                builder.setTitle("新建文件夹");
                builder.setContentView(view);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name still creates a folder, stored under the default name
                        // "新建文件夹". Otherwise the typed text is stored. Both branches then run the
                        // same refresh steps.
                        if (edit.getText().toString().equals("")) {
                            listimage.add(R.drawable.img_mmx_xjlx);
                            SQLiteUtils.getInstance().insertType(new TypeBean("新建文件夹"));
                            SQLiteUtils.getInstance().ExportCSVFormat(mContext, "type", "type");
                            listType = SQLiteUtils.getInstance().query();
                            adapter = new PosswordSettingAdapter(mContext, listType, listimage);
                            listView.setAdapter(adapter);
                            adapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener() {
                                @Override
                                public void onItemDelete(View v, int position) {
                                    itemDelete(v, position);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } else {
                            listimage.add(R.drawable.img_mmx_xjlx);
                            SQLiteUtils.getInstance().insertType(new TypeBean(edit.getText().toString()));
                            SQLiteUtils.getInstance().ExportCSVFormat(mContext, "type", "type");
                            listType = SQLiteUtils.getInstance().query();
                            adapter = new PosswordSettingAdapter(mContext, listType, listimage);
                            listView.setAdapter(adapter);
                            adapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener() {
                                @Override
                                public void onItemDelete(View v, int position) {
                                    itemDelete(v, position);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        }
                        Log.i("INSERT", listType.toString());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_back:
                finish();
                break;
            }
        }
    };

    /**
     * Positions below 2 do nothing. For example, with three rows, deleting position 2 removes that
     * row's id from the database, exports the CSV, re-queries to two rows and rebuilds the adapter
     * with its delete callback.
     */
    private void itemDelete(View v, int position) {
        if (position >= 2) {
            SQLiteUtils.getInstance().delete(listType.get(position).get_id());
            SQLiteUtils.getInstance().ExportCSVFormat(mContext, "type", "type");
            listType = SQLiteUtils.getInstance().query();
            adapter = new PosswordSettingAdapter(mContext, listType, listimage);
            listView.setAdapter(adapter);
            adapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener() {
                @Override
                public void onItemDelete(View v, int position) {
                    itemDelete(v, position);
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The activity also implements the adapter's delete interface, and that path ends in the same
     * position check.
     */
    @Override
    public void onItemDelete(View v, int position) {

        itemDelete(v, position);
    }

}
