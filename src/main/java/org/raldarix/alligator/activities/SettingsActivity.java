/*
 * Lets the user edit the app's settings. These are a color scheme spinner that saves and applies
 * on each pick, an expandable list of sample groups whose entries open an edit dialog, a reset to
 * the standard samples, and zip export and import of sample packs. File picks go through
 * startActivityForResult and come back in onActivityResult, which hands the chosen Uri to a
 * SampleContentOperator run on its own single-thread executor; the operator's callbacks are posted
 * back to the main looper. The fields groupName, position, newFilename, newDirectory and
 * fileImportIsRunning hold the state of the open sample dialog, and a loading overlay is shown by
 * disable and hidden by enable during long steps.
 */
package org.raldarix.alligator.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

import org.raldarix.alligator.R;
import org.raldarix.alligator.databinding.SettingsActivityBinding;
import org.raldarix.alligator.samplefiles.FileContent;
import org.raldarix.alligator.samplefiles.SampleContentCallback;
import org.raldarix.alligator.samplefiles.SampleContentOperationResult;
import org.raldarix.alligator.samplefiles.SampleContentOperator;
import org.raldarix.alligator.samplefiles.SampleImporter;
import org.raldarix.alligator.samplefiles.SamplePackExporter;
import org.raldarix.alligator.samplefiles.SamplePackImporter;
import org.raldarix.alligator.settings.AppSettings;
import org.raldarix.alligator.settings.SampleGroup;
import org.raldarix.alligator.settings.SampleGroupAdapter;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.Color;
import org.raldarix.alligator.utils.FileUtils;

public class SettingsActivity
        extends AppCompatActivity {

    /**
     * Refreshed with setSampleGroups after each change to the settings' samples, so the list shows
     * what was saved.
     */
    private SampleGroupAdapter sampleGroupAdapter;
    /**
     * The sample dialog currently open; fileAdded retitles it with the imported file's name.
     */
    private AlertDialog fileSelector;
    /**
     * Loaded in onCreate. Every binder and listener below reads and writes it, then saves it back.
     */
    protected AppSettings mAppSettings;

    // groupName describes the group a new file is added to
    private String groupName;
    /**
     * Button number, within groupName's page, of the sample being edited. It is set on each child
     * click.
     */
    private int position;
    private SettingsActivityBinding mViewBinding;
    /**
     * True from the audio pick until the import succeeds, fails or is abandoned. fileAdded records
     * the new file only while it is set.
     */
    private boolean fileImportIsRunning;
    /**
     * The three dialog buttons exist only after fileSelector.show(). setDialogButtonState toggles
     * them while a pick or copy runs.
     */
    private Button deleteFile;
    private Button cancelFileEdit;
    private Button saveFile;

    // the name of the imported file
    private String newFilename;
    // the directory of the imported file
    private String newDirectory;

    /**
     * These request codes tell the two pickers apart in onActivityResult.
     */
    private static final int PICK_AUDIO_FILE = 2;
    private static final int PICK_SAMPLE_PACK = 3;

    /**
     * Wired to the dialog's file select button. It shows the overlay, disables the dialog buttons
     * and raises the import flag before opening the system picker for any audio MIME type, and the
     * result returns with PICK_AUDIO_FILE.
     */
    private final View.OnClickListener loadSample = view -> {
            runOnUiThread(() -> this.disable(getString(R.string.picking_sample)));
            setDialogButtonState(false);
            Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            chooseFile.setType("audio/*");
            this.fileImportIsRunning = true;
            startActivityForResult(chooseFile, PICK_AUDIO_FILE);
        };

    /**
     * Pairs a stored color scheme value with its localized label; the spinner shows toString.
     * Example: "NIGHT" shows the DARK string, "DAY" shows LIGHT, and any other value, "AUTO"
     * included, shows AUTO.
     */
    private class StringTranslation {
        private final String internalValue;
        private final String display;

        public StringTranslation(String displayValue) {
            this.internalValue = displayValue;
            if (Objects.equals(displayValue, "NIGHT")) {
                display = SettingsActivity.this.getResources().getString(R.string.DARK);
            } else if (Objects.equals(displayValue, "DAY")) {
                display = SettingsActivity.this.getResources().getString(R.string.LIGHT);
            } else {
                display = SettingsActivity.this.getResources().getString(R.string.AUTO);
            }
        }

        public String getValue() {
            return internalValue;
        }

        /**
         * Equality looks only at the internal value, so a fresh instance built from the stored
         * scheme matches the list entry in indexOf.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;

            if (!(o instanceof StringTranslation)) {
                return false;
            }
            return this.internalValue.equals(((StringTranslation) o).internalValue);
        }

        @NonNull
        @Override
        public String toString() {
            return display;
        }
    }

    /**
     * A plain ArrayAdapter; items are labelled by StringTranslation.toString.
     */
    private static class ColorSchemeAdapter extends ArrayAdapter<StringTranslation> {
        public ColorSchemeAdapter(Context context, int resource, List<StringTranslation> displayList) {
            super(context, resource, displayList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pack imports use no sample dialog, so only the overlay is handled. A picked zip goes to
        // SamplePackImporter, and a cancelled pick just hides the overlay.
        if (PICK_SAMPLE_PACK == requestCode) {
            if (RESULT_OK == resultCode && data != null) {
                operateInBackground(new SamplePackImporter(this, samplePackCallback()), data.getData());
            } else {
                enable();
            }
            return;
        }
        // Any other request code or a cancelled audio pick restores the dialog buttons, clears the
        // import flag and hides the overlay.
        if (PICK_AUDIO_FILE != requestCode || RESULT_OK != resultCode) {
            setDialogButtonState(true);
            this.fileImportIsRunning = false;
            runOnUiThread(this::enable);
            return;
        }

        if (data != null) {
            // asynchronously execute file copy
            final var handler = new Handler(Looper.getMainLooper());

            // SampleImporter copies the picked audio for the current groupName and position. Its
            // callbacks may come from the worker thread, so each is posted to the main looper
            // before it touches views.
            operateInBackground(
                        new SampleImporter(
                                this.groupName,
                                this.position,
                                this,
                                new SampleContentCallback() {
                                    @Override
                                    public void onSuccess(SampleContentOperationResult args) {
                                        handler.post(() ->
                                                fileAdded(args));
                                    }

                                    @Override
                                    public void onProgress(String step) {
                                        handler.post(() -> disable(step));
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        // errMsg is not passed on; addFailed shows a fixed failure
                                        // message.
                                        handler.post(() ->
                                                addFailed());
                                    }
                                }),
                    data.getData());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = SettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        try {
            // Loaded before the binders run, since each of them reads mAppSettings.
            mAppSettings = AppSettings.loadSettings(this);
            AppCompatDelegate.setDefaultNightMode(mAppSettings.getColorSettings());
            // read color selection
            bindColorSchemeSelector();
            // read sample group data
            bindSampleSelector();
            bindResetButton();
            bindSaveAndLoadButton();


        } catch (IOException e) {
            // On a read failure the overlay is hidden, then the exception is rethrown unchecked
            // and the menu is never built.
            runOnUiThread(this::enable);
            throw new RuntimeException(e);
        }

        createMenu();
    }
    private void bindColorSchemeSelector() {
        // List order fixes the spinner positions: 0 is AUTO, 1 is DAY and 2 is NIGHT.
        final List<StringTranslation> colorSchemes = new ArrayList<>(
                Arrays.asList(
                        new StringTranslation("AUTO"),
                        new StringTranslation("DAY"),
                        new StringTranslation("NIGHT")));
        final var adapter =
                new ColorSchemeAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        colorSchemes);

        mViewBinding.colorSchemeSelector.setAdapter(adapter);
        // indexOf relies on StringTranslation.equals. A stored scheme outside the three values
        // gives -1.
        mViewBinding.colorSchemeSelector.setSelection(
                colorSchemes.indexOf(new StringTranslation(mAppSettings.getColorScheme())));

        mViewBinding.colorSchemeSelector.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (null != mAppSettings){
                        // The position indexes colorSchemes directly, because the adapter holds
                        // the same list in the same order.
                        final var value = colorSchemes.get(position);
                        mAppSettings.setColorScheme(value.getValue());
                        mAppSettings.saveSettings(SettingsActivity.this);
                        AppCompatDelegate.setDefaultNightMode(mAppSettings.getColorSettings());
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }
    private void bindSampleSelector() {
        final ArrayList<SampleGroup> sampleGroups =
                mAppSettings.getSampleGroups();
        sampleGroupAdapter =
                new SampleGroupAdapter(
                        this,
                        sampleGroups);
        mViewBinding.sampleList.setAdapter(sampleGroupAdapter);
        // Expands every group at start. The collapse listener below reopens any group the user
        // folds, so the groups stay expanded.
        for (int i = 0; sampleGroups.size() > i; i++) {
                mViewBinding.sampleList.expandGroup(i);
        }
        mViewBinding.sampleList.setOnGroupCollapseListener(groupPosition ->
                mViewBinding.sampleList.expandGroup(groupPosition));

        // the sample dialog is built when clicking on a child
        mViewBinding.sampleList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // The child is the SampleInformation at that slot; empty slots still carry a group,
            // position and bpm.
            final var sampleInformation =
                    (SampleInformation) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
            // the position represents the number of the button in the corresponding page
            this.position = sampleInformation.getPosition();
            // the groupName describes the page the button belongs to
            this.groupName = sampleInformation.getSampleGroup();
            // A new dialog starts with no pending import, so a file from an earlier dialog is not
            // saved into this sample.
            this.newFilename = null;
            this.newDirectory = null;

            final var dialogView = buildDialogView(sampleInformation);
            // Looked up before the dialog exists; the save handler reads its text only when Save
            // is pressed.
            final var bpmSelector = dialogView.findViewById(R.id.bpm);

            // dialog pops up when clicked on a sample
            fileSelector = new AlertDialog.Builder(SettingsActivity.this).setView(dialogView)
                    .setPositiveButton(R.string.save, (dialog, whichButton) -> {
                        final SampleInformation sampleInformation2;
                        // If a file was imported, the old file (if any) is deleted and replaced.
                        // Otherwise only the bpm changes. A bpm field that is empty or no integer
                        // keeps the sample's bpm.
                        int bpm;
                        try {
                            bpm = Integer.parseInt(String.valueOf(((EditText) bpmSelector).getText()));
                        } catch (NumberFormatException e) {
                            bpm = sampleInformation.getBpm();
                        }
                        if (null != this.newDirectory && null != this.newFilename) {
                            // if a file needs to be deleted
                            if (null != sampleInformation.getFileName()) {
                                FileUtils.delete(sampleInformation.getPath());
                            }
                            // groupName and position come from the fields set on this click, which
                            // match sampleInformation's own values.
                            sampleInformation2 = new SampleInformation(
                                    this.groupName,
                                    this.position,
                                    this.newFilename,
                                    this.newDirectory,
                                    bpm);

                        } else {
                            sampleInformation2 = new SampleInformation(
                                    this.groupName,
                                    this.position,
                                    sampleInformation.getFileName(),
                                    sampleInformation.getDir(),
                                    bpm
                            );
                        }
                        // Update, save, then refresh. The list is rebuilt from the settings after
                        // they are written.
                        mAppSettings.addOrUpdateSample(sampleInformation2);
                        // saves the entire settings
                        mAppSettings.saveSettings(SettingsActivity.this);
                        sampleGroupAdapter.setSampleGroups(mAppSettings.getSampleGroups());
                    }).setNeutralButton(R.string.cancel, (dialog, whichButton) -> {
                        // clicking cancel after a file was saved
                        // Cancel discards only a freshly imported file. The sample's existing
                        // file and entry are kept.
                        deleteImportedFile();
                    }).setNegativeButton(R.string.delete, (dialog, whichButton) -> {
                        // clicking delete after a file was saved
                        // Delete removes both a pending import and the sample's existing file,
                        // then drops the entry from the settings.
                        deleteImportedFile();
                        if (null != sampleInformation.getFileName()) {
                            FileUtils.delete(sampleInformation.getPath());
                        }
                        // The slot is found by group and position and removed, whether or not it
                        // had a file.
                        mAppSettings.removeSample(this.groupName, this.position);
                        mAppSettings.saveSettings(SettingsActivity.this);
                        sampleGroupAdapter.setSampleGroups(mAppSettings.getSampleGroups());
                    }).setTitle(sampleInformation.getFileName() == null ? R.string.upload_file : R.string.change_file)
                    .create();
            fileSelector.show();
            // get buttons after creating the alert dialog
            this.deleteFile = fileSelector.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (null != this.deleteFile) {
                // Colors come from theme attributes, so they follow the day or night theme.
                this.deleteFile.setBackgroundColor(Color.getColorFromAttr(this, R.attr.buttonWarning));
            }
            this.cancelFileEdit = fileSelector.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (null != this.cancelFileEdit) {
                this.cancelFileEdit.setBackgroundColor(Color.getColorFromAttr(this, R.attr.buttonNeutral));
            }
            this.saveFile = fileSelector.getButton(DialogInterface.BUTTON_POSITIVE);
            if (null != this.saveFile) {
                this.saveFile.setBackgroundColor(Color.getColorFromAttr(this, R.attr.buttonPositive));
            }
            // Back or an outside tap cancels the dialog and, as Cancel does, discards a freshly
            // imported file. Clearing the flag makes a later import result leave newFilename and
            // newDirectory untouched.
            fileSelector.setOnCancelListener(dialog -> {
                deleteImportedFile();
                this.fileImportIsRunning = false;
                runOnUiThread(this::enable);
            });
            // Returning false reports the child click as not consumed.
            return false;
        });
    }

    /**
     * Deletes the file that the open dialog imported, if any.
     */
    private void deleteImportedFile() {
        if (null != this.newDirectory && null != this.newFilename) {
            // The path is the directory and file name joined by the platform separator, e.g. "dir"
            // and "a.wav" give "dir/a.wav".
            FileUtils.delete(this.newDirectory + File.separator + this.newFilename);
        }
    }

    private void bindResetButton() {
        // A confirmation dialog guards the reset. Yes shows the overlay, resets the settings to
        // the standard samples, refreshes the list and hides the overlay again.
        mViewBinding.resetButton.setOnClickListener(view -> {
            final var builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.settings_reset_alert)
                    .setMessage(R.string.settings_reset_alert_text)
                    .setPositiveButton(android.R.string.yes, (which, i) -> {
                        // Called from a dialog click on the UI thread, so runOnUiThread runs this
                        // at once, before the reset starts.
                        runOnUiThread(() -> this.disable(
                                getString(R.string.resetting_to_standard_samples)));
                        which.dismiss();
                        try {
                            // The reset runs on the UI thread; its IOException is rethrown
                            // unchecked.
                            mAppSettings.reset(this);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        sampleGroupAdapter.setSampleGroups(mAppSettings.getSampleGroups());
                        runOnUiThread(this::enable);
                    })
                    .setNegativeButton(android.R.string.no, null);
            final var dialog = builder.show();
            // Buttons exist only after show(), hence the lookups after it.
            final var positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (null != positive) {
                positive.setTextColor(Color.getColorFromAttr(this, R.attr.recordColor));
            }
            final var negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (null != negative) {
                negative.setBackgroundColor(Color.getColorFromAttr(this, R.attr.buttonNeutral));
            }
        });
    }

    private void bindSaveAndLoadButton() {
        // Export needs no Uri, so null is passed. The exporter gets the current groups and reports
        // through samplePackCallback.
        mViewBinding.exportButton.setOnClickListener(view -> operateInBackground(
                new SamplePackExporter(this, mAppSettings.getSampleGroups(), samplePackCallback()), null));
        mViewBinding.importButton.setOnClickListener(view -> {
            // The overlay is shown before the zip picker opens. onActivityResult hides it again if
            // the pick is cancelled.
            disable(getString(R.string.picking_sample));
            Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            chooseFile.setType("application/zip");
            startActivityForResult(chooseFile, PICK_SAMPLE_PACK);
        });
    }

    private void operateInBackground(SampleContentOperator operator, Uri uri) {
        // Each call builds its own executor, so an export and an import could overlap. FileContent
        // is built on the worker thread from the Uri, the files directory, the resolver and the
        // app context.
        final var executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> operator.operateOnData(
                new FileContent(uri, getFilesDir(), getContentResolver(), getApplicationContext())));
        // The worker thread ends once the operation has run.
        executor.shutdown();
    }

    /**
     * Shows a pack's export or import steps on the loading overlay and its outcome in a dialog.
     */
    private SampleContentCallback samplePackCallback() {
        // A handler on the main looper moves each callback, made from the worker thread, onto the
        // UI thread.
        final var handler = new Handler(Looper.getMainLooper());
        return new SampleContentCallback() {
            @Override
            public void onSuccess(SampleContentOperationResult result) {
                handler.post(() -> samplePackDone(result));
            }

            @Override
            public void onProgress(String step) {
                // Each progress step replaces the overlay text.
                handler.post(() -> disable(step));
            }

            @Override
            public void onError(String errMsg) {
                // The operator's own error text is shown as it is.
                handler.post(() -> showOutcome(errMsg));
            }
        };
    }

    /**
     * An export names its zip. An import wrote the pack's config.json beside its samples, which
     * the settings then take.
     */
    private void samplePackDone(SampleContentOperationResult result) {
        // A file name in the result means an export finished, so only its zip name is reported.
        if (null != result.getFileName()) {
            showOutcome(getString(R.string.file_export_successful, result.getFileName()));
            return;
        }
        try {
            // The import wrote CONFIG_FILE into the files directory. If it is missing or
            // unreadable, the noconfig message is shown and the settings stay unchanged.
            mAppSettings.setSamples(SampleInformation.loadSampleInformation(new File(getFilesDir(), AppSettings.CONFIG_FILE)));
        } catch (IOException e) {
            showOutcome(getString(R.string.sample_import_noconfig));
            return;
        }
        mAppSettings.saveSettings(this);
        sampleGroupAdapter.setSampleGroups(mAppSettings.getSampleGroups());
        // Failed files are comma-joined into the message, e.g. ["a.wav", "b.wav"] gives "a.wav,
        // b.wav".
        showOutcome(result.hasErrors()
                ? getString(R.string.sample_import_missing, String.join(", ", result.getErroredFiles()))
                : getString(R.string.sample_import_done));
    }

    private void showOutcome(String message) {
        // The overlay is hidden before the dialog appears, so the outcome follows a finished
        // operation.
        enable();
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.cancel())
                .show();
    }

    private void createMenu() {
        mViewBinding.actionBar.inflateMenu(R.menu.main);
        // This screen removes the shared menu's Settings entry and keeps About, which opens
        // AboutActivity.
        mViewBinding.actionBar.getMenu().removeItem(R.id.action_settings);
        mViewBinding.actionBar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_bar:
                    // leave current Activity
                    NavUtils.navigateUpFromSameTask(this);
                    return true;
                case R.id.action_about:
                    // User chose the "About" item, show the app AboutActivity
                    final var aboutIntent = new Intent(this, AboutActivity.class);
                    startActivity(aboutIntent);
                    return true;
                default:
                    // Unhandled items are still reported as consumed.
                    return true;
            }
        });
    }

    @SuppressLint("InflateParams")
    private View buildDialogView(SampleInformation sampleInformation) {
        // Inflated without a parent; the AlertDialog takes it as its content through setView.
        final var dialogView = getLayoutInflater().inflate(R.layout.sample_edit_dialog, null);

        if (sampleInformation.getFileName() == null){
            ((TextView) dialogView.findViewById(R.id.sample_name)).setText(R.string.empty);
        } else {
            ((TextView) dialogView.findViewById(R.id.sample_name)).setText(sampleInformation.getFileName());
        }
        ((TextView) dialogView.findViewById(R.id.sample_group)).setText(sampleInformation.getSampleGroup());
        ((TextView) dialogView.findViewById(R.id.sample_position)).setText(Integer.toString(sampleInformation.getPosition()));
        ((TextView) dialogView.findViewById(R.id.bpm)).setText(Integer.toString(sampleInformation.getBpm()));

        // lets the user load from files
        final var chooseFile = dialogView.findViewById(R.id.file_select);
        // The same loadSample listener serves every dialog. It works on the activity's fields, not
        // on this view.
        chooseFile.setOnClickListener(loadSample);
        return dialogView;
    }

    /**
     * Disables the UI and shows a textual representation.
     */
    private void disable(String text) {

        // Called for pick prompts and for every progress step. Each call replaces the text, and
        // enable hides the overlay again.
        mViewBinding.loadingScreen.setVisibility(View.VISIBLE);
        mViewBinding.loadingText.setText(text);
    }

    /**
     *
     * @param args the arguments are needed to edit the file correctly
     */
    public void fileAdded(SampleContentOperationResult args) {
        // If the dialog was cancelled during the copy, the flag is already false. The result is
        // then not recorded and only the controls are restored.
        if (this.fileImportIsRunning) {
            this.newDirectory = args.getDirectory();
            this.newFilename = args.getFileName();
            // The dialog title shows the new file name until Save, Cancel or Delete closes it.
            this.fileSelector.setTitle(args.getFileName());
        }
        setDialogButtonState(true);
        this.fileImportIsRunning = false;
        runOnUiThread(this::enable);
    }

    /**
     * tells the user the file wasn't successfully saved
     */
    public void addFailed() {
        // Fired through the main-looper handler, so the dialog is built on the UI thread.
        final var builder = new AlertDialog.Builder(this)
                .setMessage(R.string.copying_audio_file_failed)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.cancel());
        builder.create().show();
        setDialogButtonState(true);
        this.fileImportIsRunning = false;
        runOnUiThread(this::enable);
    }

    /**
     * Enables or disables the dialog buttons
     *
     * @param state if true the button is enabled if false it is disabled
     */
    private void setDialogButtonState(boolean state) {
        // Acts on the buttons of the most recently shown sample dialog.
        this.cancelFileEdit.setEnabled(state);
        this.saveFile.setEnabled(state);
        this.deleteFile.setEnabled(state);
    }

    private void enable() {
        // GONE hides the overlay and frees its space in the layout.
        mViewBinding.loadingScreen.setVisibility(View.GONE);
    }
}
