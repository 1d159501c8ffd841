/*
 * Single entry point through which importers, exporters and resetters act on a FileContent.
 */
package org.raldarix.alligator.samplefiles;

public interface SampleContentOperator {
    void operateOnData(FileContent fileContent);
}
