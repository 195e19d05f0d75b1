package lgbt.greenhouse.cowponents.block_entities.api.v1;

import lgbt.greenhouse.cowponents.block_entities.api.v1.extension.CowponentsBlockEntityComponentHolder;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A helper for other mods to use to make interacting with block entity components more straightforward.
 */
public class CowponentsBlockEntityHelper {
    /**
     * {@return the block entity's data component map}
     *
     * @see CowponentsBlockEntityComponentHolder#cowponents$getComponents()
     */
    public static DataComponentMap getComponents(BlockEntity source) {
        // The cast relies on the mixin making every BlockEntity implement the holder, so any other
        // instance throws ClassCastException here.
        return ((CowponentsBlockEntityComponentHolder) source).cowponents$getComponents();
    }

    /**
     * {@return the components diff against the block entity type's prototype}
     *
     * @see CowponentsBlockEntityComponentHolder#cowponents$getComponentsPatch()
     */
    public static DataComponentPatch getComponentsPatch(BlockEntity source) {
        // The patch holds only differences from the type's prototype, so it is empty for an
        // untouched block entity.
        return ((CowponentsBlockEntityComponentHolder) source).cowponents$getComponentsPatch();
    }
}
