/*
 * Runs the MyBatis-Plus code generator against a MySQL database to produce entity, mapper,
 * service, service implementation and controller sources for chosen tables. main takes the working
 * directory as the project root, builds the table list with getTables and passes it with a module
 * name to generate. generate chains global, package and strategy settings onto one builder and
 * only writes files when execute runs at the end. All output lands under the root's src tree, in
 * packages below com.evronex plus the module name.
 */
package com.evronex.scene.generate;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.generator.FastAutoGenerator;
import com.baomidou.mybatisplus.generator.config.OutputFile;
import com.baomidou.mybatisplus.generator.config.rules.DateType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutoGenerate {

    /**
     * Generates code for t_scene under the current working directory.
     */
    public static void main(String[] args){
        // user.dir is the directory the JVM was started from, so starting it elsewhere writes the
        // sources into a different project tree.
        String path = System.getProperty("user.dir");
        // Module "scene" places classes under com.evronex.scene, so the entity lands in
        // com.evronex.scene.entity.
        generate(path, "scene", getTables(new String[]{"t_scene"}));
    }

    /**
     * Returns a mutable list copy of the given names.
     */
    public static List<String> getTables(String[] tableNames){
        return new ArrayList<>(Arrays.asList(tableNames));
    }

    /**
     * Existing generated files are overwritten. Mapper XML goes to
     * src/main/resources/mapper/<moduleName>, and output paths are joined with backslashes.
     */
    public static void generate(String path, String moduleName, List<String> tables){
        // Table metadata is read from this database when execute runs, so the database must be
        // reachable and hold the named tables at that moment.
        FastAutoGenerator.create("jdbc:mysql://localhost:3307/laser", "root", "PASSWORD")
                .globalConfig(builder -> builder
                        .author("")
                        .outputDir(path + "\\src\\main\\java")
                        .commentDate("yyyy-MM-dd")
                        .dateType(DateType.ONLY_DATE)
                        .fileOverride()
                )
                .packageConfig(builder -> builder
                                .parent("com.evronex")
                                .moduleName(moduleName)
                                .entity("entity")
                                .service("service")
                                .serviceImpl("service.impl")
                                .controller("controller")
                                .mapper("mapper")
                                .xml("test.mapper")
                                .pathInfo(Collections.singletonMap(OutputFile.xml, path + "\\src\\main\\resources\\mapper\\" + moduleName))
                )
                .strategyConfig(builder -> {
                    // With the "t_" prefix dropped, t_scene yields Scene, ISceneService,
                    // SceneServiceImpl, ISceneMapper, SceneMapper.xml and SceneController.
                    builder.addInclude(tables)
                            .addTablePrefix("t_");

                    builder.serviceBuilder()
                            .formatServiceFileName("I%sService")
                            .formatServiceImplFileName("%sServiceImpl");

                    // Entities treat rec_status as the logical delete column.
                    builder.entityBuilder()
                            .enableLombok()
                            .logicDeleteColumnName("rec_status")
                            .enableTableFieldAnnotation()
                    ;

                    // enableRestStyle makes each generated controller a @RestController rather
                    // than a plain @Controller.
                    builder.controllerBuilder()
                            .formatFileName("%sController")
                            .enableRestStyle();

                    // Generated mappers extend BaseMapper and carry @Mapper. The XML name keeps no
                    // "I" prefix, so mapper and XML file names differ.
                    builder.mapperBuilder()
                            .superClass(BaseMapper.class)
                            .formatMapperFileName("I%sMapper")
                            .enableMapperAnnotation()
                            .formatXmlFileName("%sMapper")
                    ;

                })
                .execute();
    }
}
