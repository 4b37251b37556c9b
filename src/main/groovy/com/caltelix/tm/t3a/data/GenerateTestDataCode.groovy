/*
 * Generates test data code as a Gradle task from a values file and templates in a source folder,
 * writing into two build folders. Each run creates the output folders and builds a class loader
 * over whichever project class directories exist. It then hands the folders, values file, package
 * name, search packages and loader to a TemplateProcessor.
 */
package com.caltelix.tm.t3a.data

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.OutputDirectory
import org.gradle.api.tasks.TaskAction

/**
 * Gradle task that generates all classes from template files
 */
class GenerateTestDataCode extends DefaultTask {

    /** Source folder that contains the values and template files in the project. */
    @Optional @Input File sourceFolder = new File(project.projectDir, 'data')

    /** File that contains the values used to fill the templates. */
    @Optional @Input File valuesFile = new File(project.projectDir, 'data/values.yml')

    /** Output folder in the build folder. */
    @OutputDirectory File outputFolder = new File(project.buildDir, 'data')

    /** Output folder for the generated test sources. */
    @OutputDirectory File outputSourceFolder = new File(project.buildDir, 'generatedTestSources')

    /** Data access classes will be located in this package */
    @Input String packageName

    /** List of project specific packages that host the test data classes. */
    @Optional @Input List<String> searchPackages

    @TaskAction
    void exec() {
        // mkdirs does nothing for folders that already exist.
        outputFolder.mkdirs()
        outputSourceFolder.mkdirs()
        def processor = new TemplateProcessor(sourceFolder, outputFolder, outputSourceFolder)
        // The loader is built on each run, so it includes class folders that exist by the time the
        // task runs.
        def loader = getClassLoader()
        try {
            processor.generateData(valuesFile, packageName, searchPackages, loader)
        } catch (Exception e) {
            println 'Failed to generate test data code: ' + e.message
            e.printStackTrace()
            // Rethrowing after logging keeps the task, and so the build, marked as failed.
            throw e
        }
    }

    /**
     * Builds a class loader over the existing compiled class folders of the project.
     *
     * @return Class loader with access to project specific classes
     */
    private ClassLoader getClassLoader() {
        def classFolders = new HashSet()
        classFolders.add(new File(project.buildDir, 'classes/java/main'))
        classFolders.add(new File(project.buildDir, 'classes/java/test'))
        classFolders.add(new File(project.buildDir, 'classes/groovy/main'))
        classFolders.add(new File(project.buildDir, 'classes/groovy/test'))
        classFolders.add(new File(project.buildDir, 'classes/kotlin/main'))
        classFolders.add(new File(project.buildDir, 'classes/kotlin/test'))
        def realUrls = new HashSet<URL>()
        // Missing folders are skipped, so a Java-only build yields just the two java URLs; if none
        // exist, the loader has no URLs and only delegates to its parent.
        classFolders.each { if (it.exists() && it.directory) realUrls.add(it.toURI().toURL()) }
        println 'Class Loader complete with ' + realUrls
        // With parent-first delegation, classes visible to the context class loader win over
        // same-named classes in the project folders.
        return URLClassLoader.newInstance(realUrls.toArray(new URL[0]), Thread.currentThread().getContextClassLoader())
    }
}
