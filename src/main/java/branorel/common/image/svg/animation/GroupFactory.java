/*
 * Maps a GroupType to its markup generator through groupType.properties, which is loaded once from
 * this package when the class initializes. The type's string form is the key and a class name is
 * the value. Generators are built with their no-argument constructor on first request and cached
 * by class name, so all groups of a type share one instance. A missing entry yields null silently,
 * while a class that cannot be loaded or built is logged and also yields null.
 */
package branorel.common.image.svg.animation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import branorel.common.image.svg.animation.generator.MarkupGenerator;
import branorel.graphics.animation.GroupType;
import branorel.util.NFDebug;

public class GroupFactory {

    private static Map<String,MarkupGenerator> generators = null;
    private static Properties properties = null;

    static {
        generators = Collections.synchronizedMap(new HashMap<String, MarkupGenerator>());
        properties = new Properties();
        try {
            properties.load(GroupFactory.class.getResource("groupType.properties").openStream());
        } catch (Exception e) {
            NFDebug.print("Unable to load resource: groupType.properties");
        }
    }

    public static MarkupGenerator getGenerator(GroupType groupType){
        String className = properties.getProperty(groupType.toString());
        MarkupGenerator mg = null;
        try{
            if(className != null){
                mg = generators.get(className);
                if(mg == null){
                    Class<?> generatorClass = Class.forName(className);
                    mg = (MarkupGenerator)generatorClass.getConstructor().newInstance();
                    if(mg != null){
                        generators.put(className, mg);
                    }
                }
            }
        }catch(Exception e){
            NFDebug.print("Unable to find group generator "+groupType.toString());
        }

        return mg;
    }
}
