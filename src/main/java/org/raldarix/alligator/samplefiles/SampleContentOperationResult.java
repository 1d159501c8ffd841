/*
 * Carries the outcome of a sample operation, in one of three shapes. A single imported file has a
 * directory, file name, group and position. A pack import has the list of files that could not be
 * used. A reset has no data at all. Every field is final and set through the private constructor.
 */
package org.raldarix.alligator.samplefiles;

import java.util.List;

public class SampleContentOperationResult {
    private final String directory;
    private final String fileName;
    private final String groupName;
    private final int position;
    private final List<String> erroredFiles;

    private SampleContentOperationResult(String directory, String fileName, String groupName, int position, List<String> erroredFiles) {
        this.directory = directory;
        this.fileName = fileName;
        this.groupName = groupName;
        this.position = position;
        this.erroredFiles = erroredFiles;
    }

    /**
     * Used after a single file import; erroredFiles stays null, so hasErrors is false.
     */
    public SampleContentOperationResult(String directory, String fileName, String groupName, int position) {
        this(directory, fileName, groupName, position, null);
    }

    /**
     * Used by the pack importer; the other fields stay null and position is 0.
     */
    public SampleContentOperationResult(List<String> erroredFiles) {
        this(null, null, null, 0, erroredFiles);
    }

    public SampleContentOperationResult() {
        this(null, null, null, 0, null);
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getErroredFiles() {
        return erroredFiles;
    }

    /**
     * Returns false for a null list and for an empty list, so callers need no separate null check.
     */
    public boolean hasErrors() {
        //noinspection SimplifiableConditionalExpression
        return erroredFiles != null ? !erroredFiles.isEmpty() : false;
    }
}
