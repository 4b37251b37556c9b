/*
 * Fills the template files of a source folder with the values of a YAML values file. Source
 * templates (.java, .groovy, .kt) go to the package folder below the source output folder, all
 * other templates to the data output folder.
 */
package com.caltelix.tm.t3a.data

import groovy.text.SimpleTemplateEngine
import org.codehaus.groovy.control.CompilerConfiguration
import org.codehaus.groovy.control.customizers.ImportCustomizer
import org.yaml.snakeyaml.Yaml

/**
 * Generates test data and test source files from templates
 */
class TemplateProcessor {

    File sourceFolder
    File outputFolder
    File outputSourceFolder

    TemplateProcessor(File sourceFolder, File outputFolder, File outputSourceFolder) {
        this.sourceFolder = sourceFolder
        this.outputFolder = outputFolder
        this.outputSourceFolder = outputSourceFolder
    }

    /**
     * Fills every template file directly in the source folder with the values.
     *
     * @param valuesFile YAML file with the values, not itself a template
     * @param packageName package of the generated sources, also given to the templates
     * @param searchPackages packages star-imported into the templates, may be null
     * @param loader class loader over the project classes
     */
    void generateData(File valuesFile, String packageName, List<String> searchPackages, ClassLoader loader) {
        def values = valuesFile.withReader { new Yaml().load(it) } ?: [:]
        values.packageName = packageName
        def imports = new ImportCustomizer()
        searchPackages?.each { imports.addStarImports(it) }
        def config = new CompilerConfiguration()
        config.addCompilationCustomizers(imports)
        def engine = new SimpleTemplateEngine(new GroovyShell(loader, new Binding(), config))
        def sourceOutput = new File(outputSourceFolder, packageName.replace('.', '/'))
        sourceFolder.listFiles().findAll { it.file && it.absoluteFile != valuesFile.absoluteFile }.each {
            def target = it.name ==~ /.*\.(java|groovy|kt)/ ? sourceOutput : outputFolder
            target.mkdirs()
            new File(target, it.name).text = engine.createTemplate(it.text).make(values).toString()
        }
    }
}
