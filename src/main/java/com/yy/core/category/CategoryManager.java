/*
 * Lazily created singleton that keeps an in-memory map of per-category on/off flags, and calls
 * CategoryProtocol.init once when the instance is first built. A category with no stored flag
 * reads as enabled, and setCategoryEnabled replaces any earlier flag for the same id.
 */
package com.yy.core.category;

import com.yy.core.base.BaseApiImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Category管理类
 */
public class CategoryManager extends BaseApiImpl implements ICategoryProtocol {

    private static CategoryManager instance = null;

    private static final String TAG = CategoryManager.class.getSimpleName();

    private CategoryManager() {
        CategoryProtocol.init();
    }

    public static CategoryManager getInstance() {
        if (instance == null)
            instance = new CategoryManager();
        return instance;
    }

    private Map<Long, Boolean> categoryStates = new HashMap<Long, Boolean>();
    /**
     * Example: before any set, isCategoryEnabled(5) returns true; after setCategoryEnabled(5,
     * false) it returns false until set again.
     */
    public boolean isCategoryEnabled(long categoryId) {
        if (categoryStates != null && categoryStates.containsKey(categoryId))   return  categoryStates.get(categoryId);
        return true;
    }

    public void setCategoryEnabled(long categoryId, boolean enabled) {
        if (categoryStates != null) {
            categoryStates.put(categoryId, enabled);
        }
    }

}
