package branorel.common.image.svg.animation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import branorel.common.image.svg.animation.generator.MarkupGenerator;
import branorel.util.NFDebug;

/**
 * Generator instances are cached per class name and reused for every context, so generators must
 * not keep per-chart state.
 */
public class AnimationFactory {

    private static Map<String,MarkupGenerator> generators = null;
    private static Properties properties = null;

    static {
        generators = Collections.synchronizedMap(new HashMap<String, MarkupGenerator>());
        properties = new Properties();
        try {
            // If the file fails to load, the table stays empty and every lookup returns null.
            properties.load(AnimationFactory.class.getResource("animationElement.properties").openStream());
        } catch (Exception e) {
            NFDebug.print("Unable to load resource: animationElement.properties");
        }
    }
    
    /**
     * This method uses the properties file animationElement.properties to map
     * particular charttype/linetype/datatype combinations to specific classes.
     * If an entry is not found by using the full grouping, it will remove the
     * left most entry and try again, proceeding until there are zero entries left.
     */
    public static MarkupGenerator getGenerator(MarkupContext context){
        List<String> values = LookupValuesUtil.getAnimationLookupValues(context);
        return findGenerator(values, 0);
    }

    /**
     * For values ["a","b","c"] keys are tried in order: "a.b.c", then "b.c", then "c". Lookup
     * failures are swallowed and fall through to the shorter key. Returns null if none match.
     */
    private static MarkupGenerator findGenerator(List<String> values, int level){
        String key = LookupValuesUtil.getAnimationLookupKey(values, level,".");

        String className = properties.getProperty(key);
        MarkupGenerator mg = null;
        try{
            if(className != null ){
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
            //Do nothing
        }

        level++;
        if(mg == null && values.size() > level){
            mg = findGenerator(values, level);
        }
        return mg;
    }
}
