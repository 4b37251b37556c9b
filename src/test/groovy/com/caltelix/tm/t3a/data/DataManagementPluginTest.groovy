/*
 * Tests the generateTestDataCode task of DataManagementPlugin in a Gradle project over a temporary
 * folder; each test writes files into data, runs the task and checks what lands under build.
 */
package com.caltelix.tm.t3a.data

import org.gradle.testfixtures.ProjectBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class DataManagementPluginTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder()

    private task(String values) {
        def project = ProjectBuilder.builder().withProjectDir(folder.root).build()
        project.apply plugin: DataManagementPlugin
        folder.newFolder('data')
        // Null writes no values.yml, the case the second test expects to fail.
        if (values != null) new File(folder.root, 'data/values.yml').text = values
        def task = project.tasks.getByName('generateTestDataCode')
        task.packageName = 'org.example'
        task.searchPackages = ['java.util.concurrent']
        task
    }

    @Test
    void generatesDataAndSourcesFromTemplates() {
        def task = task('names: [a, b]\n')
        new File(folder.root, 'data/Names.java').text = 'package $packageName; // <%= names.join(",") %>'
        // TimeUnit resolves through the star-imported java.util.concurrent; toMillis(1) gives 1000
        // for each name.
        new File(folder.root, 'data/names.txt').text = '<% names.each { %>${it}=${TimeUnit.SECONDS.toMillis(1)}\n<% } %>'
        task.exec()
        assert task.group == 'compileJava'
        assert new File(folder.root, 'build/generatedTestSources/org/example/Names.java').text == 'package org.example; // a,b'
        assert new File(folder.root, 'build/data/names.txt').text == 'a=1000\nb=1000\n'
        // The values file is read, not copied as a template.
        assert !new File(folder.root, 'build/data/values.yml').exists()
    }

    @Test(expected = FileNotFoundException)
    void failsWithoutValuesFile() {
        task(null).exec()
    }
}
