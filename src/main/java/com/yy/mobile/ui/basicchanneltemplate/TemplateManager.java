/*
 * Keeps templates in a single shared registry keyed by template id, and remembers which template
 * id was applied last. Callers register templates with putTemplate or addTemplate and fetch them
 * with getTemplate. Template.apply reports back through onTemplateApplied, and getTemplateType
 * reads that id.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import android.support.v4.util.LongSparseArray;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;

public class TemplateManager {
    /**
     * Value returned by getTemplateType until some template has been applied.
     */
    public static final int TEMPLATE_TYPE_NONE = -1;
    
    public static final int TEMPLATE_TYPE_0 = 0;
    public static final int TEMPLATE_TYPE_1 = 1;
    public static final int TEMPLATE_TYPE_2 = 2;
    public static final int TEMPLATE_TYPE_3 = 3;
    public static final int TEMPLATE_TYPE_4 = 4;
    public static final int TEMPLATE_TYPE_5 = 5;
    public static final int TEMPLATE_TYPE_6 = 6;
    public static final int TEMPLATE_TYPE_7 = 7;
    public static final int TEMPLATE_TYPE_8 = 8;
    public static final int TEMPLATE_TYPE_9 = 9;
    public static final int TEMPLATE_TYPE_COUNT = 10;
    
    private static TemplateManager instance;
    /**
     * Putting a second template with the same id replaces the first; get returns null for an id
     * never put.
     */
    LongSparseArray<Template> templates = new LongSparseArray<Template>();

    private TemplateManager() { }

    /**
     * Creates the instance lazily on the first call, checking again inside the lock so that racing
     * first calls build one instance.
     */
    public static TemplateManager getInstance() {
        if (instance == null) {
            synchronized (TemplateManager.class) {
                if (instance == null) {
                    instance = new TemplateManager();
                }
            }
        }
        return instance;
    }

    public void putTemplate(Template template){
    	templates.put(template.getTemplateId(), template);
    }
    public void addTemplate(long templateId, Class<? extends IComponentRoot> rootClass) {
    	putTemplate(new Template(templateId, rootClass));
    }
    
    public Template getTemplate(long templateId) {
        return templates.get(templateId);
    }
    
    public Template createDefaultTemplate(Class<? extends IComponentRoot> rootClass) {
        // Builds a template with id 3, the value of TEMPLATE_TYPE_3, without registering it, so
        // getTemplate will not return it.
        return new Template(3, rootClass);
    }

    /**
     * Volatile so an id written on one thread is seen by getTemplateType on another.
     */
    private volatile long appliedTemplateId = TEMPLATE_TYPE_NONE;

    /** Called by a template when it is applied to a channel screen. */
    void onTemplateApplied(Template template) {
        appliedTemplateId = template.getTemplateId();
    }

    /** The type (id) of the template last applied, or TEMPLATE_TYPE_NONE before any. */
    public int getTemplateType() {
        // Narrows the long id to int; an id outside int range keeps only its low 32 bits.
        return (int) appliedTemplateId;
    }
}
