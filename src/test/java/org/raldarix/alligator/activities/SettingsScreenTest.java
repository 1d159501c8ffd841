/*
 * Drives SettingsActivity under Robolectric as a user would and checks what ends up in
 * AppSettings, in the files folder and in the sample list. Each test opens the screen after
 * Host.prepare. Helpers open a slot's dialog from the ExpandableListView and answer the document
 * picker with a file from Host.pickableFile. They wait for the loading screen to go and press
 * dialog buttons with the main looper idled. Results are read back by reloading AppSettings and
 * through shown, which lists what the adapter holds.
 */
package org.raldarix.alligator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.raldarix.alligator.Host;
import org.raldarix.alligator.R;
import org.raldarix.alligator.settings.AppSettings;
import org.raldarix.alligator.settings.SampleGroup;
import org.raldarix.alligator.settings.SampleInformation;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screen as a user meets it: colour scheme, one sample slot's dialog, reset, and the
 * sample pack's export and import.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	private SettingsActivity activity;

	@Before
	public void openSettings() {
		Host.prepare();
		activity = Host.started(Robolectric.buildActivity(SettingsActivity.class)).setup().get();
	}

	@After
	public void endActivities() {
		Host.endActivities();
	}

	/**
	 * Loaded anew at each call, so it reflects what the screen last saved.
	 */
	private AppSettings settings() throws IOException {
		return AppSettings.loadSettings(activity);
	}

	/**
	 * The file names that the list shows for the group, "null" for an empty slot.
	 */
	private List<String> shown(String groupName) {
		ExpandableListView list = activity.findViewById(R.id.sample_list);
		int group = 0;
		// Precondition: a group of that name is in the list; the loop stops at the first match.
		while (!((SampleGroup) list.getExpandableListAdapter().getGroup(group)).getName().equals(groupName)) {
			group++;
		}
		List<String> names = new ArrayList<>();
		for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++) {
			// String.valueOf turns an empty slot's null file name into "null".
			names.add(String.valueOf(((SampleInformation) list.getExpandableListAdapter().getChild(group, child)).getFileName()));
		}
		return names;
	}

	private AlertDialog openSlot(int group, int child) {
		ExpandableListView list = activity.findViewById(R.id.sample_list);
		// Turns the group and child into the list's flat position, which the click needs, and
		// builds that row through the adapter.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getAdapter().getView(flat, null, list), flat, child);
		// The dialog that the click opened, taken as the latest one shown.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Answers the file picker that the activity opened with the file, or with a cancel.
	 */
	private void pick(Uri file) {
		Intent picker = shadowOf(activity).getNextStartedActivity();
		// Fails unless the activity opened a document picker.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
		// The copy runs behind the loading screen, and its disappearance marks the end.
		Host.waitFor(() -> activity.findViewById(R.id.loading_screen).getVisibility() == View.GONE);
	}

	private void importIntoSlot(AlertDialog dialog, String name, byte[] content) throws IOException {
		dialog.findViewById(R.id.file_select).performClick();
		pick(Host.pickableFile(name, content));
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles so that the button's posted work has run before the test checks.
		ShadowLooper.idleMainLooper();
	}

	private static String message(AlertDialog dialog) {
		// A dialog without a message reads as "null" here instead of failing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	@Test
	public void theChosenColourSchemeIsSavedAndApplied() throws IOException {
		Spinner schemes = activity.findViewById(R.id.color_scheme_selector);
		// Position 2 of the scheme spinner is NIGHT. It is saved and also sets the app-wide night
		// mode.
		schemes.setSelection(2);
		ShadowLooper.idleMainLooper();
		assertEquals("NIGHT", settings().getColorScheme());
		assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
	}

	@Test
	public void pickedFilesBecomeWavsOfTheSlotWithTheTypedBpm() throws IOException {
		// Three samples at 24 kHz.
		byte[] kick = Host.wav(24000, (short) 1000, (short) -1000, (short) 500);
		AlertDialog dialog = openSlot(1, 1);
		importIntoSlot(dialog, "kick.wav", kick);
		File imported = new File(activity.getFilesDir(), "kick.wav");
		assertTrue(imported.isFile());
		// Mono at 48 kHz: each of the three 24 kHz samples twice.
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(imported.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(48000, wav.getInt(24));
		assertEquals(1, wav.getShort(22));
		// 6 samples × 2 bytes = 12 data bytes. Offsets 44 and 46 hold 1000, and 48 holds the first
		// copy of -1000.
		assertEquals(12, wav.getInt(40));
		assertEquals(-1000, wav.getShort(48));
		((EditText) dialog.findViewById(R.id.bpm)).setText("95");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Group index 1 is group2: the new sample took slot 1, and an empty slot follows it.
		assertEquals(List.of("group2.wav", "kick.wav", "null"), shown("group2"));
		assertEquals(95, settings().getSampleGroups().get(1).getSamples().get(1).getBpm());

		// The same name again gets a free one, and saving drops the slot's old file. A cleared bpm
		// keeps the slot's.
		dialog = openSlot(1, 1);
		// Importing kick.wav again finds the name taken and gets kick_0.wav.
		importIntoSlot(dialog, "kick.wav", kick);
		((EditText) dialog.findViewById(R.id.bpm)).setText("");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("group2.wav", "kick_0.wav", "null"), shown("group2"));
		assertFalse(imported.exists());
		assertTrue(new File(activity.getFilesDir(), "kick_0.wav").isFile());
		assertEquals(95, settings().getSampleGroups().get(1).getSamples().get(1).getBpm());

		// A row that showed the empty slot shows the bpm when it is reused for a sample.
		ExpandableListView list = activity.findViewById(R.id.sample_list);
		// A row built for the empty slot is passed back as convertView for slot 1, as a scrolling
		// list reuses rows.
		View row = list.getExpandableListAdapter().getChildView(1, 2, true, null, list);
		row = list.getExpandableListAdapter().getChildView(1, 1, false, row, list);
		TextView bpm = row.findViewById(R.id.bpm);
		assertEquals(View.VISIBLE, bpm.getVisibility());
		assertEquals("95", bpm.getText().toString());
	}

	@Test
	public void cancelRemovesTheFreshlyImportedFile() throws IOException {
		AlertDialog dialog = openSlot(0, 1);
		// Slot 1 of group1 is its empty one.
		importIntoSlot(dialog, "snare.wav", Host.wav(48000, (short) 1));
		assertTrue(new File(activity.getFilesDir(), "snare.wav").isFile());
		// Neutral cancels: the file just copied is deleted and the slot stays empty.
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(new File(activity.getFilesDir(), "snare.wav").exists());
		assertEquals(List.of("group1.wav", "null"), shown("group1"));
	}

	@Test
	public void deleteRemovesTheSlotAndRenumbersTheGroup() throws IOException {
		AppSettings settings = settings();
		String dir = activity.getFilesDir().getAbsolutePath();
		// group3 gets two more samples, at positions 1 and 2, and the screen is rebuilt to show
		// them.
		settings.addOrUpdateSample(new SampleInformation("group3", 1, "group4.wav", dir, 120));
		settings.addOrUpdateSample(new SampleInformation("group3", 2, "group5.wav", dir, 120));
		settings.saveSettings(activity);
		activity = Host.started(Robolectric.buildActivity(SettingsActivity.class)).setup().get();

		// Negative deletes slot 1: group5.wav moves up to position 1, and group4.wav is removed
		// from the files folder.
		press(openSlot(2, 1), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("group3.wav", "group5.wav", "null"), shown("group3"));
		assertEquals(1, settings().getSampleGroups().get(2).getSamples().get(1).getPosition());
		assertFalse(new File(dir, "group4.wav").exists());
	}

	@Test
	public void aFileWithoutExtensionReportsTheFailure() throws IOException {
		// A name without an extension is refused. An alert reports it, and the group stays as it
		// was.
		importIntoSlot(openSlot(0, 1), "kick", Host.wav(48000, (short) 1));
		assertEquals(activity.getString(R.string.copying_audio_file_failed), message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(List.of("group1.wav", "null"), shown("group1"));
	}

	@Test
	public void resetAsksFirstAndBringsBackTheBundledSamples() throws IOException {
		// Empties group1 first, so the reset has something to bring back.
		press(openSlot(0, 0), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("null"), shown("group1"));

		activity.findViewById(R.id.reset_button).performClick();
		AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.settings_reset_alert_text), message(question));
		press(question, DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("group1.wav", "null"), shown("group1"));
		assertTrue(new File(activity.getFilesDir(), "group1.wav").isFile());
		// All six bundled samples are back in the settings.
		assertEquals(6, settings().getSamples().size());
	}

	private File exportPack() {
		activity.findViewById(R.id.exportButton).performClick();
		// The export ends with an alert, so its appearance marks the end.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		File[] packs = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
				.listFiles((dir, name) -> name.startsWith("Alligator_Bytes_sample_pack_") && name.endsWith(".zip"));
		// Exactly one pack in Downloads carries the fixed prefix, and the alert names that file.
		assertEquals(1, packs.length);
		assertEquals(activity.getString(R.string.file_export_successful, packs[0].getName()),
				message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		return packs[0];
	}

	@Test
	public void exportWritesTheWavsAndAConfigIntoDownloads() throws IOException {
		try (ZipFile zip = new ZipFile(exportPack())) {
			// The six wavs come in group order, with config.json last.
			assertEquals(List.of("group1.wav", "group2.wav", "group3.wav", "group4.wav", "group5.wav", "group6.wav", "config.json"),
					zip.stream().map(ZipEntry::getName).collect(Collectors.toList()));
			String config = new String(zip.getInputStream(zip.getEntry("config.json")).readAllBytes(), StandardCharsets.UTF_8);
			List<SampleInformation> samples = SampleInformation.readConfigurationFromJson(config, "");
			assertEquals(6, samples.size());
			assertTrue(samples.contains(new SampleInformation("group4", 0, "group4.wav", "", 120)));
		}
	}

	private void importPack(Uri pack) {
		activity.findViewById(R.id.importButton).performClick();
		// Clears the alerts left so far, so the wait after the pick sees only an alert shown by
		// the import.
		ShadowAlertDialog.reset();
		pick(pack);
	}

	@Test
	public void importingAnExportedPackGivesBackItsSamples() throws IOException {
		File pack = exportPack();
		for (int group = 1; group <= 6; group++) {
			// Each temp_groupN.wav Uri is given the bytes of the matching bundled wav before the
			// import runs.
			Host.serveWav(Uri.fromFile(new File(activity.getFilesDir(), "temp_group" + group + ".wav")),
					Files.readAllBytes(new File(activity.getFilesDir(), "group" + group + ".wav").toPath()));
		}
		importPack(Host.pickableFile(pack.getName(), Files.readAllBytes(pack.toPath())));
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.sample_import_done), message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		// The samples come back as exported: group4 holds group4.wav followed by its empty slot.
		assertEquals(List.of("group4.wav", "null"), shown("group4"));
		assertEquals(6, settings().getSamples().size());
	}

	@Test
	public void importTakesThePacksSamplesAndReportsWhatItLacks() throws IOException {
		byte[] wav = Host.wav(48000, (short) 7);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("config.json"));
			// Four entries: a.wav, present; b.wav, absent from the zip; ../c.wav, present but
			// pointing outside the folder; and one for a group that does not exist.
			zip.write(("[{\"sampleGroup\":\"group1\",\"position\":0,\"fileName\":\"a.wav\",\"bpm\":100},"
					+ "{\"sampleGroup\":\"group2\",\"position\":0,\"fileName\":\"b.wav\",\"bpm\":100},"
					+ "{\"sampleGroup\":\"group3\",\"position\":0,\"fileName\":\"../c.wav\",\"bpm\":100},"
					+ "{\"sampleGroup\":\"group7\",\"position\":0,\"fileName\":\"a.wav\",\"bpm\":100}]").getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("a.wav"));
			zip.write(wav);
			zip.putNextEntry(new ZipEntry("../c.wav"));
			zip.write(wav);
		}
		Host.serveWav(Uri.fromFile(new File(activity.getFilesDir(), "temp_a.wav")), wav);
		importPack(Host.pickableFile("pack.zip", zipped.toByteArray()));
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// b.wav and ../c.wav are reported in config order, and the entry for group7 is dropped
		// without a report.
		assertEquals(activity.getString(R.string.sample_import_missing, "b.wav, ../c.wav"),
				message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		// Only a.wav is taken, placed in the files folder with its bpm, and the earlier samples
		// are gone.
		assertEquals(List.of(new SampleInformation("group1", 0, "a.wav", activity.getFilesDir().getAbsolutePath(), 100)),
				settings().getSamples());
		assertEquals(List.of("a.wav", "null"), shown("group1"));
		assertFalse(new File(activity.getFilesDir(), "group1.wav").exists());
		// Nothing is written into the folder above the files folder.
		assertFalse(new File(activity.getFilesDir().getParentFile(), "c.wav").exists());
	}

	@Test
	public void aPackWithNoneOfItsFilesReportsThemAll() throws IOException {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("config.json"));
			zip.write("[{\"sampleGroup\":\"group1\",\"position\":0,\"fileName\":\"b.wav\",\"bpm\":100}]"
					.getBytes(StandardCharsets.UTF_8));
		}
		importPack(Host.pickableFile("pack.zip", zipped.toByteArray()));
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.sample_import_missing, "b.wav"),
				message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		// A pack that supplies no file leaves no samples at all.
		assertEquals(List.of(), settings().getSamples());
		assertEquals(List.of("null"), shown("group1"));
	}

	@Test
	public void aPickedFileThatIsNoZipIsRefused() throws IOException {
		importPack(Host.pickableFile("notes.txt", "no pack".getBytes(StandardCharsets.UTF_8)));
		assertEquals(activity.getString(R.string.sample_import_nozip), message((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()));
		// A refused pick leaves the existing samples in place.
		assertTrue(new File(activity.getFilesDir(), "group1.wav").isFile());
	}
}
