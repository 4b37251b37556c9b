/*
 * Registers a task named generateTestDataCode, of type GenerateTestDataCode in the compileJava
 * group, whenever the plugin is applied.
 */
package com.caltelix.tm.t3a.data

import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * Test data management gradle plugin
 */
class DataManagementPlugin implements Plugin<Project> {

    void apply(Project project) {
        project.task('generateTestDataCode', type: GenerateTestDataCode,
                group: 'compileJava', description: 'Generate test data for t3a data management plugin')
    }
}
