package com.evrolia.abdgoffline;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric as a user would: starts it through the manifest's launcher
 * intent, follows the screens it opens, types, taps, picks dates, plugs a scanner and presents
 * fingers, and reads what the screen and its dialogs show. Used by the tests and by AppLauncher.
 */
public class AppDriver {

	public final Context app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<String> opened = new ArrayList<>();
	static stubserver.SoapServer server;

	/** Starts a fresh server stand-in, with the data file's rows, on a free port. */
	public static String serverUrl() throws Exception {
		if (server != null) server.stop();
		server = stubserver.SoapServer.start(0, "stubs/server-data.txt");
		return server.url();
	}

	/** Points the app at the server stand-in and starts it as the launcher does. */
	public AppDriver start() throws Exception {
		app.getSharedPreferences("MyPref", 0).edit().putString("ABDG_DynamicURL", serverUrl()).commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launch);
		return settle(2);
	}

	/** Opens one screen directly, as another screen's intent would. */
	public AppDriver open(Intent intent) {
		if (!stack.isEmpty()) top().pause().stop();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.add(Robolectric.buildActivity(c, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity current() {
		return top().get();
	}

	/** Lets the app run for about the given seconds of its clock, following the screens it opens. */
	public AppDriver settle(double seconds) {
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			follow();
		}
		return this;
	}

	/** Lets the app run until the screen shows the text, for at most the given seconds. */
	public AppDriver waitFor(String text, double seconds) {
		for (int i = 0; i < seconds * 2 && !screen().contains(text); i++) settle(0.5);
		if (!screen().contains(text)) throw new AssertionError("no \"" + text + "\" on " + screen());
		return this;
	}

	void follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				open(next);
			} else {
				opened.add(next.getAction() + " " + next.getDataString());
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i).pause().stop().destroy();
				if (wasTop && !stack.isEmpty()) top().restart().resume();
			}
		}
	}

	/** The shown dialogs, newest last. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
			if (d.isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing())) shown.add(d);
		}
		return shown;
	}

	List<View> roots() {
		List<View> roots = new ArrayList<>();
		List<Dialog> shown = dialogs();
		for (int i = shown.size() - 1; i >= 0; i--) roots.add(shown.get(i).getWindow().getDecorView());
		if (!stack.isEmpty()) roots.add(current().getWindow().getDecorView());
		return roots;
	}

	public View byId(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null) return v;
		}
		throw new AssertionError("no view " + name + " on " + screen());
	}

	public AppDriver type(String id, String text) {
		((TextView) byId(id)).setText(text);
		return this;
	}

	public AppDriver click(String id) {
		byId(id).performClick();
		return settle(0.5);
	}

	/** Taps the first shown view whose text is the label, dialogs first. */
	public AppDriver tap(String label) {
		for (View root : roots()) {
			View v = find(root, label);
			if (v != null) {
				if (v.isClickable() || !tapRow(v)) v.performClick();
				return settle(0.5);
			}
		}
		throw new AssertionError("nothing reads " + label + " on " + screen());
	}

	/** A text in a list row taps the row (its item click), as a finger on the row does. */
	static boolean tapRow(View v) {
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				return list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
			}
		}
		return false;
	}

	static View find(View v, String label) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && label.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), label);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** Taps the date view and picks dd/MM/yyyy in the date picker it opens. */
	public AppDriver date(String id, String ddMMyyyy) {
		click(id);
		String[] p = ddMMyyyy.split("/");
		DatePickerDialog d = (DatePickerDialog) dialogs().get(dialogs().size() - 1);
		d.updateDate(Integer.parseInt(p[2]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[0]));
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		return settle(0.5);
	}

	public AppDriver back() {
		current().onBackPressed();
		return settle(0.5);
	}

	/** Puts the finger whose template file is given on the scanner. */
	public AppDriver finger(String file) {
		System.setProperty("stub.finger", file);
		return this;
	}

	/** Plugs a scanner into the tablet and answers the screen's USB permission request. */
	public AppDriver usb(int vendorId, int productId) throws Exception {
		UsbDevice dev = mock(UsbDevice.class);
		when(dev.getDeviceName()).thenReturn("/dev/bus/usb/001/002");
		when(dev.getVendorId()).thenReturn(vendorId);
		when(dev.getProductId()).thenReturn(productId);
		shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dev, true);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dev));
		java.lang.reflect.Field f = current().getClass().getDeclaredField("ACTION_USB_PERMISSION");
		f.setAccessible(true);
		app.sendBroadcast(new Intent((String) f.get(current())).putExtra(UsbManager.EXTRA_DEVICE, dev)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		return settle(0.5);
	}

	/** The current screen's name and the texts it and its shown dialogs show. */
	public String screen() {
		StringBuilder sb = new StringBuilder(stack.isEmpty() ? "(no screen)" : current().getClass().getSimpleName());
		for (View root : roots()) texts(root, sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
		}
	}

	/** Runs steps such as "type id text; click id; tap label; date id dd/MM/yyyy; wait s; back; usb vid pid; finger file; start Activity". */
	public void run(String steps, java.io.PrintStream out) throws Exception {
		for (String step : steps.split(";")) {
			String[] w = step.trim().split(" ", 3);
			switch (w[0]) {
				case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
				case "click": click(w[1]); break;
				case "tap": tap(step.trim().substring(4).trim()); break;
				case "date": date(w[1], w[2]); break;
				case "wait": settle(Double.parseDouble(w[1])); break;
				case "back": back(); break;
				case "usb": usb(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "finger": finger(w[1]); break;
				case "start": open(new Intent().setClassName(app, app.getPackageName() + "." + w[1])).settle(0.5); break;
				case "": continue;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
			out.println("> " + step.trim() + "\n  " + screen());
		}
	}
}
