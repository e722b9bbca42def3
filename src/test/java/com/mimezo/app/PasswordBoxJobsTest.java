package com.mimezo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimezo.app.activity.tool.PosswordBoxActivity;
import com.mimezo.app.activity.tool.PosswordDetailActivity;
import com.mimezo.app.activity.tool.PosswordEditActivity;
import com.mimezo.app.activity.tool.PosswordReviseActivity;
import com.mimezo.app.activity.tool.PosswordSettingActivity;
import com.mimezo.app.bean.DetailBean;
import com.mimezo.app.bean.TypeBean;
import com.mimezo.app.common.util.SQLiteUtils;
import com.mimezo.app.common.view.SudokuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F5-F6: the gesture lock, the password folders and entries, the CSV export. */
@RunWith(RobolectricTestRunner.class)
public class PasswordBoxJobsTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		// SQLiteUtils keeps its helper in statics, built on the previous test's application
		for (String name : new String[] { "instance", "sqlite" }) {
			Field f = SQLiteUtils.class.getDeclaredField(name);
			f.setAccessible(true);
			// With both statics null, getInstance builds a new helper on this test's application,
			// so each test starts from a freshly seeded database.
			f.set(null, null);
		}
		// The CSV export writes to external storage. One test switches it to removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---- helpers ----

	/** Draws a pattern of points 1-9 (left to right, top to bottom) on the lock. */
	private static void draw(Activity box, String pattern) throws InterruptedException {
		final SudokuView view = (SudokuView) box.findViewById(R.id.sudoku);
		// The cell size needs the view's width, so this waits for layout.
		StandIns.until(() -> view.getWidth() > 0);
		float cell = view.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length(); i++) {
			// Only '1'..'9' map onto the 3x3 grid.
			int p = pattern.charAt(i) - '1';
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Cell centres, e.g. point 5 (p = 4) sits at (1.5 cell, 1.5 cell).
			float x = (p % 3) * cell + cell / 2, y = (p / 3) * cell + cell / 2;
			// All events share one down time and are spaced 20 ms apart.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
			if (i == pattern.length() - 1) {
				// The pattern ends with an UP 10 ms after the last point.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	private static String hint(Activity box) {
		return ((TextView) box.findViewById(R.id.tv_pwHint)).getText().toString();
	}

	private static String savedPattern() {
		// Returns "" when no pattern is saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences("GestureLock", Context.MODE_PRIVATE)
				.getString("GLPW", "");
	}

	/** Clicks the button with this text in the latest dialog (CustomDialog builds its buttons in code). */
	private static Dialog clickInDialog(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		// find returns null when no button has this label, so a missing label fails here with a
		// NullPointerException.
		Button b = find(d.getWindow().getDecorView(), label);
		b.performClick();
		return d;
	}

	/**
	 * Depth-first; the first matching button wins.
	 */
	private static Button find(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), label);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	private static void fill(Activity a, String name, String user, String password) {
		((EditText) a.findViewById(R.id.edt_name)).setText(name);
		((EditText) a.findViewById(R.id.edt_user_name)).setText(user);
		((EditText) a.findViewById(R.id.edt_possword)).setText(password);
	}

	private static ListView laidOut(Activity a, int id, final int rows) throws InterruptedException {
		final ListView list = (ListView) a.findViewById(id);
		// Waits for exactly this number of rows.
		assertTrue(StandIns.until(() -> list.getChildCount() == rows));
		return list;
	}

	private static String csv(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "Sino/" + name + "(Unicode).csv");
		// Exports go to Sino/<name>(Unicode).csv and are read as UTF-16.
		return new String(Files.readAllBytes(f.toPath()), "UTF-16");
	}

	// ---- F5 ----

	@Test
	public void lockIsSetConfirmedAndThenOpensTheBox() throws Exception {
		PosswordBoxActivity box = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		// On an empty lock the first drawing is saved at once. A dialog must then be dismissed
		// before the confirming drawing.
		draw(box, "14789");
		assertEquals("确认手势密码", hint(box));
		assertEquals("14789", savedPattern());
		clickInDialog("知道了");
		draw(box, "14789");
		assertEquals(PosswordSettingActivity.class.getName(), StartJobsTest.next(box).getComponent().getClassName());
		// A matching confirmation opens the settings and closes the lock.
		assertTrue(box.isFinishing());

		PosswordBoxActivity again = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		// Once a pattern is saved, one correct drawing opens the box.
		draw(again, "14789");
		assertEquals(PosswordSettingActivity.class.getName(), StartJobsTest.next(again).getComponent().getClassName());
	}

	@Test
	public void aWrongPatternOffersAChangeThatTakesTheOldOneThenANewOne() throws Exception {
		PosswordBoxActivity box = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		draw(box, "14789");
		draw(box, "123");
		assertEquals("手势密码错误", hint(box));
		TextView change = (TextView) box.findViewById(R.id.tv_right);
		// The change link only shows after a wrong pattern.
		assertEquals(View.VISIBLE, change.getVisibility());
		assertEquals("修改密码", change.getText().toString());

		change.performClick();
		assertEquals("请输入旧密码", hint(box));
		draw(box, "14789");
		assertEquals("重新设置手势密码", hint(box));
		// After the old pattern is confirmed, the saved one is cleared until the new one is set.
		assertEquals("", savedPattern());
		draw(box, "357");
		assertEquals("确认手势密码", hint(box));
		draw(box, "357");
		assertEquals(PosswordSettingActivity.class.getName(), StartJobsTest.next(box).getComponent().getClassName());
	}

	@Test
	public void aChangeLeftByBackDoesNotWipeThePatternOnTheNextOpening() throws Exception {
		PosswordBoxActivity box = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		draw(box, "14789");
		draw(box, "14789");
		StartJobsTest.next(box);
		PosswordBoxActivity again = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		draw(again, "123");
		again.findViewById(R.id.tv_right).performClick();
		// Leaving by Back during a change must keep the old pattern.
		again.findViewById(R.id.btn_back).performClick();

		PosswordBoxActivity later = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		draw(later, "14789");
		assertEquals(PosswordSettingActivity.class.getName(), StartJobsTest.next(later).getComponent().getClassName());
		assertEquals("14789", savedPattern());
	}

	@Test
	public void changeRefusesAWrongOldPatternAndBackDuringSetupForgetsIt() throws Exception {
		PosswordBoxActivity box = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		draw(box, "14789");
		draw(box, "123");
		box.findViewById(R.id.tv_right).performClick();
		draw(box, "123");
		assertEquals("手势密码错误", hint(box));
		// A wrong old pattern hides the change link again and leaves the saved pattern in place.
		assertEquals(View.INVISIBLE, box.findViewById(R.id.tv_right).getVisibility());
		assertEquals("14789", savedPattern());

		// leaving in the middle of a first setup drops the half-set pattern
		PosswordBoxActivity first = Robolectric.buildActivity(PosswordBoxActivity.class).setup().get();
		// Cleared so that no pattern is saved when 258 is drawn.
		RuntimeEnvironment.getApplication().getSharedPreferences("GestureLock", Context.MODE_PRIVATE).edit().clear()
				.commit();
		draw(first, "258");
		first.findViewById(R.id.btn_back).performClick();
		assertEquals("", savedPattern());
		assertTrue(first.isFinishing());
	}

	// ---- F6 ----

	@Test
	public void foldersAreSeededAddedRenamedAndDeletedAndExported() throws Exception {
		PosswordSettingActivity folders = Robolectric.buildActivity(PosswordSettingActivity.class).setup().get();
		// A fresh database shows two seeded folders.
		laidOut(folders, R.id.lv_ps, 2);

		folders.findViewById(R.id.lin_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.editText)).setText("银行卡");
		clickInDialog("确定");
		ListView list = laidOut(folders, R.id.lv_ps, 3);
		assertEquals("银行卡", SQLiteUtils.getInstance().query().get(2).getName());
		// Adding a folder rewrites the type CSV with quoted, tab-separated fields. The field after
		// the new name starts with 3.
		assertTrue(csv("type").contains("\"银行卡\"\t\"3"));

		// A long click on the new folder (position 2) opens its rename dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("信用卡");
		clickInDialog("确定");
		list = laidOut(folders, R.id.lv_ps, 3);
		assertEquals("信用卡", ((TextView) list.getChildAt(2).findViewById(R.id.tv_pws)).getText().toString());

		list.getChildAt(2).findViewById(R.id.tv_item_delete).performClick();
		laidOut(folders, R.id.lv_ps, 2);
		assertEquals(2, SQLiteUtils.getInstance().query().size());
		// Deleting a folder also rewrites the CSV.
		assertTrue(!csv("type").contains("信用卡"));
	}

	@Test
	public void entriesAreAddedEditedAndDeletedInAFolder() throws Exception {
		// Building the settings screen seeds the folders that are queried next.
		Robolectric.buildActivity(PosswordSettingActivity.class).setup();
		List<TypeBean> types = SQLiteUtils.getInstance().query();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PosswordDetailActivity.class)
				.putExtra("title", types.get(0).getName()).putExtra("id", types.get(0).get_id());
		ActivityController<PosswordDetailActivity> c = Robolectric.buildActivity(PosswordDetailActivity.class, open).setup();
		PosswordDetailActivity detail = c.get();
		// The detail screen opens with a dialog that must be dismissed first.
		clickInDialog("好的");
		detail.findViewById(R.id.btn_right).performClick();
		Intent add = StartJobsTest.next(detail);
		assertEquals(PosswordEditActivity.class.getName(), add.getComponent().getClassName());

		PosswordEditActivity edit = Robolectric.buildActivity(PosswordEditActivity.class, add).setup().get();
		fill(edit, "家里路由", "admin", "pw1");
		edit.findViewById(R.id.tv_right).performClick();
		assertTrue(edit.isFinishing());
		// The restart makes the detail screen reload its list, since the edit screen saved
		// straight to the database.
		c.pause().stop().restart().start().resume();
		ListView list = laidOut(detail, R.id.listview_detail, 1);
		assertEquals("密码：pw1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_detail_possword)).getText().toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent revise = StartJobsTest.next(detail);
		assertEquals(PosswordReviseActivity.class.getName(), revise.getComponent().getClassName());
		PosswordReviseActivity change = Robolectric.buildActivity(PosswordReviseActivity.class, revise).setup().get();
		assertEquals("admin", ((EditText) change.findViewById(R.id.edt_user_name)).getText().toString());
		((EditText) change.findViewById(R.id.edt_possword)).setText("pw2");
		change.findViewById(R.id.tv_right).performClick();
		// The revise screen writes to the database as soon as it is saved.
		DetailBean stored = SQLiteUtils.getInstance().queryDetail(types.get(0).get_id()).get(0);
		assertEquals("pw2", stored.getPossword());

		c.pause().stop().restart().start().resume();
		list = laidOut(detail, R.id.listview_detail, 1);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		clickInDialog("确定");
		assertEquals(0, SQLiteUtils.getInstance().queryDetail(types.get(0).get_id()).size());
		// A delete updates both the database and the adapter without a restart.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void entryFormsRefuseMissingFieldsAndExportWithoutCardToasts() throws Exception {
		Intent add = new Intent(RuntimeEnvironment.getApplication(), PosswordEditActivity.class).putExtra("old_id", "1");
		PosswordEditActivity edit = Robolectric.buildActivity(PosswordEditActivity.class, add).setup().get();
		edit.findViewById(R.id.tv_right).performClick();
		// An empty form is refused first. A form without a password is refused with its own toast.
		assertEquals("没有输入内容，不能保存", ShadowToast.getTextOfLatestToast());
		fill(edit, "家里路由", "admin", "");
		edit.findViewById(R.id.tv_right).performClick();
		assertEquals("密码不能为空，不能保存", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SQLiteUtils.getInstance().queryDetail("1").size());

		// The settings screen exports on creation. With no card it toasts but still loads both
		// folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(PosswordSettingActivity.class).setup();
		assertEquals("未检测到SD卡，无法导出", ShadowToast.getTextOfLatestToast());
		assertEquals(2, SQLiteUtils.getInstance().query().size());
	}
}
